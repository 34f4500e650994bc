/*
 * Receives callbacks from a channel implementation and routes them. Login results go to
 * CallbackHelper with the channel id from the CommonInterface. Order creation, pay methods,
 * signing and token refresh go to the ControlApi for the stored activity. Order notices go to
 * OrderNotifier on a new thread. The activity, game callback and interface given to the
 * constructor are the context for all of these routes.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.os.Handler;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.control.api.ControlApi;
import cn.dalvotor.control.util.CallbackHelper;
import cn.dalvotor.control.util.OrderNotifier;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * SDK实现类的回调类
 */
public class ImplCallbackHandler implements ImplCallback {
	public ImplCallbackHandler(Activity activity,CommonSdkCallBack callBack,CommonInterface iface) {
		this.activity=activity;
		this.commonInterface=iface;
		this.callBack=callBack;
	}
	
	/**
	 * Supplies getChannelID() for login requests and order notices.
	 */
	CommonInterface commonInterface;
	CommonSdkCallBack callBack;
	Activity activity;

	@Override
	public void onInit(String flag, HashMap<String, String> maps) {
	}

	@Override
	public void onLoginSuccess(String userId, String token, JSONObject data, String statusChange,Handler handler) {
		Logger.d("实现类回调发送登录");
		HashMap<String, String> infoMap = new HashMap<String, String>();
		// The login params are filled the same way for every statusChange value, before the branch
		// below decides whether to send them.
		CallbackHelper.fillLoginParams(this.activity, userId, token, this.commonInterface.getChannelID(), data, infoMap);
		// A null statusChange is a normal login and "1" is an account switch. Any other value
		// builds the params but sends no login request. isChangeUser is set before requestLogin so
		// that the login flow sees it.
		if (statusChange==null) {
			CommonBackLoginInfo.getInstance().isChangeUser = false;
			CallbackHelper.requestLogin(this.activity, this.commonInterface.getChannelID(), infoMap,handler,this.callBack,commonInterface);
			return;
		}
		if (statusChange.equals("1")) {
			CommonBackLoginInfo.getInstance().isChangeUser = true;
			CallbackHelper.requestLogin(this.activity, this.commonInterface.getChannelID(), infoMap,handler,this.callBack,commonInterface);
		}
	}

	@Override
	public void onLoginFail(int callbackType) {
		CallbackHelper.onLoginFail(this.activity, this.callBack, callbackType);
	}

	@Override
	public ResultInfo getOrderId(JSONObject orderData,
			CommonSdkChargeInfo chargeInfo) {
		// Returns the ControlApi result directly, on the calling thread.
		return ControlApi.getInstance(activity).createOrder(chargeInfo, orderData);
	}

	@Override
	public void onPayFinish(int type) {
		CallbackHelper.onPayFinish(this.callBack, type);

	}

	@Override
	public void noticeOrder(final JSONObject orderData) {
		// A null orderData is dropped. Otherwise each notice starts its own thread, so the caller
		// does not wait for OrderNotifier.
		if(orderData!=null){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Logger.d("notice order to service...");
					OrderNotifier.noticeOrder(ImplCallbackHandler.this.activity, commonInterface.getChannelID(), orderData);
				}
			}).start();
		}
	}
	
	@Override
	public ResultInfo getPayMethod(String channelId,HashMap<String, String> maps) {
		return ControlApi.getInstance(activity).getPayMethod(maps);
	}
	@Override
	public JSONObject getPaySign(JSONObject needSignData) {
		return ControlApi.getInstance(activity).addSign(needSignData);
	}

	@Override
	public void refreshToken(HashMap<String, String> maps) {
		ControlApi.getInstance(activity).refreshToken(maps);
	}

}
