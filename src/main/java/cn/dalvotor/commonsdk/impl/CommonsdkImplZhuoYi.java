/*
 * Connects the common SDK interface to the ZYGameManager payment SDK and to SdkCenterManger, which
 * handles login. init starts ZYGameManager first, and only if that succeeds does it start
 * SdkCenterManger, whose result becomes the init outcome. login and reLogin show the center
 * manager's views and pass the uid, timestamp and sign to the game. charge sends the order to
 * ZYGameManager.pay and maps the result to 0 or -2. DoRelease releases the center manager and
 * blanks the stored uid.
 */
package cn.dalvotor.commonsdk.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.GameInfoUtils;
import cn.dalvotor.commonsdk.util.LogUtil;
import cn.dalvotor.sdk.SdkCenterManger;
import cn.dalvotor.sdk.api.InitCallBack;
import cn.dalvotor.sdk.api.LoginCallBack;
import cn.dalvotor.sdk.entry.GowaninitInfo;

import com.zhuoyou.pay.sdk.ZYGameManager;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         实现类
 */
public class CommonsdkImplZhuoYi implements CommonInterface {
	Activity activity;
	CommonSdkCallBack callBack;
	protected ImplCallback implCallback;
	String uid;

	@Override
	public void DoRelease(Activity activity) {
		// 游戏退出
		this.activity = activity;
		// Releases the center manager and then overwrites the stored "dalvotor_uid" with an empty
		// string.
		SdkCenterManger.getInstance().DoRelease(activity);
		// commit writes synchronously; the empty string replaces the previous uid rather than
		// removing the key.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putString("dalvotor_uid", "");
		editor.commit();
	}

	@Override
	public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack, ImplCallback implCallback) {
		this.activity = activity;
		this.callBack = callBack;
		this.implCallback = implCallback;

		// initOnFinish is reported only from these callbacks: -1 if ZY init fails, otherwise
		// whatever SdkCenterManger init returns.
		ZYGameManager.init(this.activity, new ZYInitListener() {
			@Override
			public void iniFail(String msg) {
				LogUtil.log("初始化失败 ZYGameManager");
				CommonsdkImplZhuoYi.this.callBack.initOnFinish("初始化失败,获取参数失败", -1);
			}

			@Override
			public void iniSuccess() {
				GowaninitInfo initinfo = new GowaninitInfo();
				// A fromId3k of -1 means none was given, so the id from GameInfoUtils is used; for
				// example, 25 gives fromId "25".
				if (initInfo.getFromId3k() != -1) {
					initinfo.setFromId(initInfo.getFromId3k() + "");
				} else {
					initinfo.setFromId(GameInfoUtils.getFromId(CommonsdkImplZhuoYi.this.activity) + "");
				}
				LogUtil.log("chanleId " + initinfo.getFromId());
				//设置是否打印日志
				setDebug(initInfo.isDebug());
				initinfo.setGameId(GameInfoUtils.getGameId(CommonsdkImplZhuoYi.this.activity) + "");
				initinfo.setLandS(initInfo.isLandScape());
				SdkCenterManger.getInstance().init(CommonsdkImplZhuoYi.this.activity, initinfo, new InitCallBack() {
					@Override
					public void callback(int code, String desc) {
						LogUtil.log("code: " + code + " ,desc: " + desc);
						if (code == 0) {
							CommonsdkImplZhuoYi.this.callBack.initOnFinish("初始化成功", 0);
						} else {
							CommonsdkImplZhuoYi.this.callBack.initOnFinish("初始化失败", -1);
						}
					}
				});
			}
		});
		// Runs right after ZYGameManager.init returns, possibly before its listener fires, so the
		// debug flag is applied at once.
		GowaninitInfo initinfo = new GowaninitInfo();
		if (initInfo.getFromId3k() != -1) {
			initinfo.setFromId(initInfo.getFromId3k() + "");
		} else {
			initinfo.setFromId(GameInfoUtils.getFromId(activity) + "");
		}
		LogUtil.log("chanleId " + initinfo.getFromId());
		//设置是否打印日志
		setDebug(initInfo.isDebug());
		initinfo.setGameId(GameInfoUtils.getGameId(activity) + "");
		initinfo.setLandS(initInfo.isLandScape());
	}

	@Override
	public void login(Activity activity, final CommonSdkLoginInfo loginInfo) {
		this.activity = activity;
		LogUtil.log("登陆开始--");
		SdkCenterManger.getInstance().showloginView(activity, new LoginCallBack() {

			@Override
			public void callback(int code, String uid, String timestamp, String state, String extra) {
				LogUtil.log("arg0 " + code + "arg1 " + uid);
				if (code == 0) {
					CommonsdkImplZhuoYi.this.uid = uid;
					// timestamp and state travel as "time" and "sign" in the extend object, and
					// the uid is reported with an empty second id.
					JSONObject extend = new JSONObject();
					try {
						extend.put("uid", uid);
						extend.put("time", timestamp);
						extend.put("sign", state);
						implCallback.onLoginSuccess(CommonsdkImplZhuoYi.this.uid, "", extend, null, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					implCallback.onLoginFail(-1);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, final CommonSdkLoginInfo loginInfo) {
		this.activity = activity;
		// Same reporting as login, but through the center manager's relogin view.
		SdkCenterManger.getInstance().showReloginView(activity, new LoginCallBack() {

			@Override
			public void callback(int code, String uid, String timestamp, String state, String extra) {
				LogUtil.log("callback" + code);
				if (code == 0) {
					CommonsdkImplZhuoYi.this.uid = uid;
					JSONObject extend = new JSONObject();
					try {
						extend.put("uid", uid);
						extend.put("time", timestamp);
						extend.put("sign", state);
						implCallback.onLoginSuccess(CommonsdkImplZhuoYi.this.uid, "", extend, null, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					implCallback.onLoginFail(-1);
				}
			}
		});
	}

	@Override
	public ResultInfo getOderId(CommonSdkChargeInfo chargeInfo, Activity activity) {
		return null;
	}

	@Override
	public String getUserId() {
		return CommonBackLoginInfo.getInstance().userId;
	}

	@Override
	public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
	}

	@Override
	public void charge(Activity activity, CommonSdkChargeInfo chargeInfo) {
		this.activity = activity;
		PayParams params = new PayParams();
		// Product name, order id and callback info are copied unchanged from chargeInfo; only the
		// amount is divided by 100.
		params.setAmount(chargeInfo.getAmount() / 100);
		params.setPropsName(chargeInfo.getProductName());
		params.setOrderId(chargeInfo.getOrderId());
		params.setExtraParam(chargeInfo.getCallBackInfo());
		ZYGameManager.pay(params, this.activity, new ZYRechargeListener() {
			@Override
			public void fail(PayParams payParams, String msg) {
				// fail maps to -2 and success to 0, the same codes the Samsung payment callback
				// reports.
				implCallback.onPayFinish(-2);
			}

			@Override
			public void success(PayParams payParams, String msg) {
				implCallback.onPayFinish(0);
			}
		});

	}

	@Override
	public boolean showPersonView(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public String getChannelID() {
		return "zysc";
	}

	@Override
	public void setDebug(boolean flag) {
		// Keeps the center manager's debug flag and LogUtil.debug in step.
		if (flag) {
			SdkCenterManger.getInstance().setDebuggable(true);
			LogUtil.debug = true;
		} else {
			SdkCenterManger.getInstance().setDebuggable(false);
			LogUtil.debug = false;
		}

	}

	@Override
	public boolean getAdult(final Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public boolean showExitView(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public boolean hasExitView() {
		// false means this channel has no exit view, and showExitView only stores the activity.
		return false;
	}

	@Override
	public void controlFlow(Activity activity, boolean isShowPayFloatView) {
		this.activity = activity;
		// Always passes false, whatever isShowPayFloatView holds.
		SdkCenterManger.getInstance().controlFlowView(activity, false);
	}

	@Override
	public String getVersionName() {
		return "1.1.6";
	}

}
