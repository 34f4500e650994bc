/*
 * Connects the common SDK interface to the Samsung game platform SDK for login, payment and exit.
 * init reads the channel keys into fields and starts IAppPay; login, charge and the pay callback
 * all read those keys, so init must run first. A login gets a gameAuthSign from the SDK and sends
 * it to the server on a worker thread. If the server accepts it, the returned uid becomes userId,
 * the game is told of the login, and the login notice is shown. charge builds order data from the
 * charge info and userId; payResultCallback checks the result with platformKey before it reports
 * success.
 */
package cn.dalvotor.commonsdk.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.futils.FLogger;
import cn.dalvotor.commonsdk.util.ChannelConfig;
import cn.dalvotor.commonsdk.util.GameInfoUtils;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.ToastHelper;
import cn.dalvotor.commonsdk.util.Utils;
import cn.dalvotor.control.UrlConfig;
import cn.dalvotor.control.api.ControlApi;
import cn.dalvotor.control.util.CallbackHelper;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;
import com.samsung.sdk.main.IAppPay;
import com.samsung.sdk.main.IAppPayOrderUtils;
import com.samsung.sdk.notice.SamsungNoticeSdk;
import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;
import com.samsung.sdk.notice.main.SamsungNoticeSignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三星游戏平台
 */
public class CommonsdkImplSamSungYX implements CommonInterface {

	private Activity activity;
	private CommonSdkCallBack callBack;
	protected ImplCallback implCallback;
	int orientation;
	/**
	 * init fills appId, appKey, platformKey, clientId and clientSecret from the first five entries
	 * of ChannelConfig.getSamsungParams.
	 */
	private String appId;
	private String appKey;
	private String platformKey;
	private String clientId;
	private String clientSecret;
	/**
	 * Set from the "uid" in the server's verify reply and cleared by reLogin; charge sends it as
	 * the app user id, so a charge made before verification sends null.
	 */
	private String userId;
	private int waresId;

	@Override
	public void DoRelease(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack, ImplCallback implCallback) {
		this.activity = activity;
		this.callBack = callBack;
		this.implCallback = implCallback;
		String[] arr = ChannelConfig.getSamsungParams(activity);
		appId = arr[0];
		appKey = arr[1];
		platformKey = arr[2];
		clientId = arr[3];
		clientSecret = arr[4];
		Logger.d("AB_APP_ID = " + appId);
		Logger.d("clientID = " + clientId);

		// 0 means landscape and 1 means portrait; the value is passed to IAppPay.init.
		orientation = 0;
		if (initInfo.isLandScape()) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		IAppPay.init(activity, orientation, appId, "999", clientId, clientSecret);
		// Success is reported as soon as IAppPay.init returns, without waiting for any result from
		// it.
		this.callBack.initOnFinish("初始化成功", 0);
	}

	@Override
	public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
		this.activity = activity;
		// Built from appId, the package name and appKey; the SDK then calls exactly one of the
		// three callbacks below.
		String params = IAppPayOrderUtils.getLoginParams(appId, activity.getPackageName(), appKey);
		IAppPay.startLogin(activity, params, new ILoginResultCallback() {

			@Override
			public void onSuccess(String gameAuthSign, Map<String, String> extras) {
				Logger.d("三星游戏startLogin.onSuccess   " );
				// appid and gameAuthSign are passed both as this JSON object and as map entries to
				// CallbackHelper.fillLoginParams.
				JSONObject object = new JSONObject();
				try {
					object.put("appid", appId);
					object.put("gameAuthSign", gameAuthSign);
					//登录成功回调
					samsungOnLoginSuccess(appId, gameAuthSign, object, null, null, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFaild(String errorCode, String errorMessage) {
				Logger.d("三星游戏startLogin.onFaild  errorCode=" + errorCode + " errorMessage=" + errorMessage);
				// Failure and cancel both report -1, so the caller cannot tell them apart.
				implCallback.onLoginFail(-1);
			}

			@Override
			public void onCanceled() {
				Logger.d("三星游戏startLogin.onCanceled");
				implCallback.onLoginFail(-1);
			}
		});


		Logger.d("三星游戏登陆开始--");
	}

	//登录成功回调
	public void samsungOnLoginSuccess(String appid, String gameAuthSign, JSONObject obj, String uin, Handler handler, final CommonSdkCallBack gameCallBack) {
		Logger.d("实现类回调发送登录");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", appid);
		map.put("gameAuthSign", gameAuthSign);
		CallbackHelper.fillLoginParams(activity, appid, gameAuthSign, GameInfoUtils.getGameId(activity) + "", obj, map);

		if (uin == null) {
			CommonBackLoginInfo.getInstance().isChangeUser = false;
			//verify 验证
			samsungUserLoginVerify(activity, GameInfoUtils.getGameId(activity) + "", map, handler, gameCallBack, null);
		}
	}

	/**
	 * Runs on a thread of its own, which ends once its looper quits. The handler, gameCallBack
	 * and channelImpl arguments are not read in this body.
	 */
	public void samsungUserLoginVerify(final Activity activity, final String gameId, final HashMap<String, String> params, final Handler handler, final CommonSdkCallBack gameCallBack, final CommonInterface channelImpl) {
		//1.验证登录结果
		new Thread(new Runnable() {

			@Override
			public void run() {
				Logger.d("onLoginSuccess");
				// prepare() lets this worker thread host the toast and the notice SDK. loop() at
				// the end returns once the notice has closed, or once the toast has had its time.
				Looper.prepare();
				final Looper looper = Looper.myLooper();
				// This network call blocks only this worker thread; the URL is baseUrl with the
				// verifysign query appended.
				ResultInfo resultInfo = ControlApi.getInstance(activity).samsungGetUserId(UrlConfig.baseUrl + "?ct=user&ac=verifysign", params);
				// 2.处理验证结果
				if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
					try {
						JSONObject obj = new JSONObject(resultInfo.data);
						// If "uid" is missing, getString throws, and the catch reports a login
						// failure of -1 and quits the looper.
						userId = obj.getString("uid");
						//登录回调到游戏
						implCallback.onLoginSuccess(userId, userId, null, null, null);

						FLogger.d("dalvotor_common", "准备公告...");
						String extraInfo = SamsungNoticeSignUtils.getNoticeParams(appId, activity.getPackageName(), appKey);
						// The looper quits only when this notice callback fires, so the thread
						// stays alive while the notice is open.
						SamsungNoticeSdk.showLoginNotice(activity, appId, extraInfo, new SamsungNoticeLoginCallback() {
							@Override
							public void noticeLoginCallBack(int code, String reason) {
								FLogger.e("dalvotor_common", "code=" + code + " notice reson :" + reason);
								looper.quit();
							}
						});

					} catch (JSONException e) {
						e.printStackTrace();
						implCallback.onLoginFail(-1);
						looper.quit();
					}
				} else {
					Log.e("commonsdk", "login err " + resultInfo.msg);
					ToastHelper.showToast(activity, resultInfo.msg);
					implCallback.onLoginFail(-1);
					// the toast is shown and hidden through this looper
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							looper.quit();
						}
					}, 3500);
				}
				Looper.loop();// 进入loop中的循环，查看消息队列
			}
		}).start();
	}

	@Override
	public void reLogin(Activity activity, final CommonSdkLoginInfo loginInfo) {
		this.activity = activity;
		// Clearing userId first means that a charge made before the new verification finishes
		// sends a null user.
		userId = null;
		login(activity, loginInfo);
	}

	@Override
	public ResultInfo getOderId(CommonSdkChargeInfo chargeInfo, Activity activity) {
		return null;
	}

	@Override
	public String getUserId() {
		// Reads the shared CommonBackLoginInfo singleton, not the userId field that this class
		// sets.
		return CommonBackLoginInfo.getInstance().userId;
	}

	@Override
	public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
	}

	@Override
	public void charge(Activity activity, CommonSdkChargeInfo chargeInfo) {
		this.activity = activity;
		// Every charge uses ware id 1, whatever product is bought.
		waresId = 1;
		String des = Utils.getProductDesc(chargeInfo);
		if (waresId == 0) {
			waresId = 1;
		}
		waresId = 1;
		Logger.d("appid:" + appId + " sdkuid:" + userId + " chargeInfo.getCallBackInfo()" + chargeInfo.getCallBackInfo()
				+ "waresid" + waresId + "ChargeInfo.getAmount() / 100d:" + chargeInfo.getAmount() / 100d
				+ "ChargeInfo.getOrderId()" + chargeInfo.getOrderId() + "des" + des);
		// The amount is divided by 100d, so an amount of 648 gives a price of 6.48.
		String params = buildTransData(userId, chargeInfo.getCallBackInfo(), waresId,
				chargeInfo.getAmount() / 100d, chargeInfo.getOrderId(), des);
		IAppPay.startPay(activity, params, payResultCallback);

		Logger.d("调用支付--");
	}

	/**
	 * Fills an IAppPayOrderUtils order and returns its transdata made with appKey; des becomes the
	 * ware name, and callBackInfo becomes the private info.
	 */
	private String buildTransData(String sdkUid, String callBackInfo, int waresId, double price, String orderId, String des) {
		IAppPayOrderUtils orderUtils = new IAppPayOrderUtils();
		orderUtils.setAppid(appId);
		orderUtils.setWaresid(waresId);
		orderUtils.setCporderid(orderId);
		orderUtils.setAppuserid(sdkUid);
		orderUtils.setPrice(price);
		orderUtils.setWaresname(des);
		orderUtils.setCpprivateinfo(callBackInfo);

		return orderUtils.getTransdata(appKey);
	}

	// 支付结果监听。
	IPayResultCallback payResultCallback = new IPayResultCallback() {

		@Override
		public void onPayResult(int resultCode, String resultInfo, String errorInfo) {
			Logger.d("onPayResult resultCode = " + resultCode);
			switch (resultCode) {
				case 0:
					// Only code 0 is verified: a valid signature reports 0 and an invalid one -2.
					// Other codes (cancel, failure) report -2.
					if (IAppPayOrderUtils.checkPayResult(resultInfo, platformKey)) {
						implCallback.onPayFinish(0);
					} else {
						implCallback.onPayFinish(-2);
					}
					break;

				default:
					implCallback.onPayFinish(-2);
					break;
			}
			Logger.d("requestCode:" + resultCode + ",signvalue:" + resultInfo + ",resultInfo:" + errorInfo);
		}

	};

	@Override
	public boolean showPersonView(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public String getChannelID() {
		return "samsungyx";
	}

	@Override
	public void setDebug(boolean flag) {
	}

	@Override
	public boolean getAdult(final Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public boolean showExitView(Activity activity) {
		this.activity = activity;
		// Returns false at once; the outcome arrives later through exitViewOnFinish.
		SamsungNoticeSdk.showQuitNotice(activity, new SamsungNoticeQuitCallback() {
			@Override
			public void noticeQuitCallBack(int code, String reason) {
				FLogger.d("dalvotor_common", "code=" + code + " reason=" + reason);
				switch (code) {
					// Code 2 reports a quit with 0; any other code reports -1 so that the game
					// continues.
					case 2:
						callBack.exitViewOnFinish("游戏退出", 0);
						break;

					default:
						callBack.exitViewOnFinish("继续游戏", -1);
						break;
				}
			}
		});
		return false;
	}

	@Override
	public boolean hasExitView() {
		// true tells the caller that this channel shows its own exit view through showExitView.
		return true;
	}

	@Override
	public void controlFlow(Activity activity, boolean isShowPayFloatView) {
		this.activity = activity;
	}

	@Override
	public String getVersionName() {
		return "4.3.0";
	}

}
