/*
 * Hands channel login and payment results to the game's CommonSdkCallBack, always by posting to
 * the main looper. requestLogin runs the back-end login check on the shared ThreadManager pool. It
 * then stores the returned user_id in CommonBackLoginInfo and reports the result. fillLoginParams
 * prepares the map that requestLogin sends. The failure and pay paths report at once with fixed
 * messages.
 */
package cn.dalvotor.control.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.control.api.ControlApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道结果转给游戏：登录到后台验证，结果都在主线程回调
 */
public class CallbackHelper {
	/**
	 * Bound to the main looper, so every callback runs on the UI thread whichever thread reported.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Writes into the caller's map; extend is added as JSON text only when it is non-null.
	 */
	public static void fillLoginParams(Activity activity, String userId, String token, String channelId,
			JSONObject extend, HashMap map) {
		map.put("uid", userId);
		map.put("token", token);
		map.put("channel", channelId);
		if (extend != null)
			map.put("extend", extend.toString());
	}

	public static void requestLogin(final Activity activity, String channelId, final HashMap map, Handler handler,
			final CommonSdkCallBack callBack, CommonInterface commonInterface) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ResultInfo result = ControlApi.getInstance(activity).userLoginVerify(map);
				String msg = result.msg;
				int code = result.code;
				// Only code 0 counts as success; any other code reaches the game with the back
				// end's msg unchanged.
				if (code == 0) {
					try {
						// The user id is stored before the callback is posted, and the game gets
						// the whole data JSON as msg. If data has no user_id (e.g. ""), this
						// throws and the result becomes -1 with 登录失败.
						CommonBackLoginInfo.getInstance().userId = new JSONObject(result.data).getString("user_id");
						msg = result.data;
					} catch (JSONException e) {
						msg = "登录失败";
						code = -1;
					}
				}
				loginOnFinish(callBack, msg, code);
			}
		});
	}

	public static void onLoginFail(Activity activity, CommonSdkCallBack callBack, int code) {
		loginOnFinish(callBack, "登录失败", code);
	}

	public static void onPayFinish(final CommonSdkCallBack callBack, final int code) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only the code picks the message: 0 gives 支付成功, and anything else gives 支付失败 with
				// that code.
				callBack.chargeOnFinish(code == 0 ? "支付成功" : "支付失败", code);
			}
		});
	}

	private static void loginOnFinish(final CommonSdkCallBack callBack, final String msg, final int code) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.loginOnFinish(msg, code);
			}
		});
	}
}
