/*
 * Hooks a channel uses to report back into the control layer. Login results, order creation,
 * payment completion, payment method and signing queries, and token refresh all pass through here.
 */
package cn.dalvotor.commonsdk.api;

import android.os.Handler;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道实现类回调融合层的接口
 */
public interface ImplCallback {
	void onInit(String flag, HashMap<String, String> maps);

	/**
	 * The Handler lets the control layer post its follow-up work back to the caller's thread.
	 */
	void onLoginSuccess(String userId, String token, JSONObject data, String statusChange, Handler handler);

	void onLoginFail(int callbackType);

	/**
	 * Returns the back-end order result for the given charge, following ResultInfo's
	 * code-0-means-success convention.
	 */
	ResultInfo getOrderId(JSONObject orderData, CommonSdkChargeInfo chargeInfo);

	void onPayFinish(int type);

	void noticeOrder(JSONObject orderData);

	ResultInfo getPayMethod(String channelId, HashMap<String, String> maps);

	JSONObject getPaySign(JSONObject needSignData);

	void refreshToken(HashMap<String, String> maps);
}
