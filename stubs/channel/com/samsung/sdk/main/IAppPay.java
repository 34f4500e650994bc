// Stand-in for the Samsung channel's pay/login SDK, which is not served by any registry: just the members this project calls.
package com.samsung.sdk.main;

import android.app.Activity;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAppPay {
	private static String appId;
	private static String paidKey;

	/** Initialised when appId is non-empty. */
	public static void init(Activity activity, int orientation, String appId, String acid, String clientId, String clientSecret) {
		IAppPay.appId = appId == null || appId.isEmpty() ? null : appId;
	}

	/** Signs in with a token derived from the app id and package name carried by params. */
	public static void startLogin(Activity activity, String params, ILoginResultCallback cb) {
		Map<String, String> fields = IAppPayOrderUtils.parse(params);
		JSONObject data = IAppPayOrderUtils.data(fields);
		if (appId == null) {
			cb.onFaild("-1", "not initialised");
		} else if (data == null || !appId.equals(data.optString("appid"))) {
			cb.onFaild("-1", "login params do not carry the initialised appid");
		} else if (!IAppPayOrderUtils.hasSign(fields)) {
			cb.onFaild("-1", "login params are not signed");
		} else {
			String packageName = data.optString("packagename");
			Map<String, String> extras = new HashMap<String, String>();
			extras.put("packagename", packageName);
			cb.onSuccess(IAppPayOrderUtils.md5(appId + packageName), extras);
		}
	}

	/**
	 * Answers code 0 with the order data, "paid" and signed with the key given to setPaid. With no
	 * key the payer leaves without paying: code 2, cancelled.
	 */
	public static void startPay(Activity activity, String transdata, IPayResultCallback cb) {
		Map<String, String> fields = IAppPayOrderUtils.parse(transdata);
		JSONObject order = IAppPayOrderUtils.data(fields);
		if (order == null || !IAppPayOrderUtils.hasSign(fields)) {
			cb.onPayResult(0, IAppPayOrderUtils.unsigned("{\"state\":\"unpaid\"}"), "malformed transdata");
			return;
		}
		String key = paidKey;
		if (key == null) {
			cb.onPayResult(2, null, "cancelled");
			return;
		}
		try {
			order.put("state", "paid");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		cb.onPayResult(0, IAppPayOrderUtils.sign(order.toString(), key), null);
	}

	/** Test hook: later payments are paid and signed with platformKey; null makes them unpaid again. */
	public static void setPaid(String platformKey) {
		paidKey = platformKey;
	}
}
