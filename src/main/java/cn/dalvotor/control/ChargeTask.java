/*
 * Runs one charge request: it checks that a user is logged in, gets an order id and signature from
 * either the channel implementation or CommonSdkImpl, and writes the outcome into the shared
 * CommonSdkChargeInfo. It then posts that info to the charge handler as message 0. If
 * chargeFinished is still false after 9000 ms, a ChargeTimeoutTask on this task's own Timer posts
 * -1 to the charge handler instead.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.LogHelper;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeTask implements Runnable {

	private final CommonSdkChargeInfo chargeInfo;

	private final Activity activity;

	final CommonSdkImpl impl;

	final Timer timer = new Timer();

	ChargeTask(CommonSdkImpl commonSdkImpl, CommonSdkChargeInfo info,
			Activity ctx) {
		this.impl = commonSdkImpl;
		this.chargeInfo = info;
		this.activity = ctx;
	}

	@Override
	public void run() {
		// The flag is reset before the 9000 ms timeout is scheduled, so the timeout judges this
		// run. Each run has its own Timer thread, cancelled once the run finishes or the timeout fires.
		impl.chargeFinished = false;	//流程结束标记
		timer.schedule(new ChargeTimeoutTask(this), 9000);
		LogHelper.log(chargeInfo.toString());

		boolean loginStatus = true;
		String uid = CommonBackLoginInfo.getInstance().userId;
		if (TextUtils.isEmpty(uid)) {
			loginStatus = false;
			uid = "用户信息过期，请重新登录";
		}

		// On this path no message is sent and chargeFinished stays false, so the timeout later
		// reports -1 to the charge handler.
		if (!loginStatus) {
			chargeInfo.setState(false);
			chargeInfo.setMsg(uid);
			LogHelper.log(uid);
		} else {
			chargeInfo.setUid(uid);
			// State false with a generic message is the default. Only a code 0 result whose data
			// parses as JSON with both order_id and order_sign turns it true.
			chargeInfo.setState(false);
			chargeInfo.setMsg("获取充值信息失败，请稍后再试");
			
			ResultInfo orderInfo=null;
			// Channel ids 9, 22, 53, 33, 86, 20 and 128 get their order from the channel
			// implementation; every other id uses CommonSdkImpl.getOderId.
			if (CommonSdkImpl.chanleId == 9 || CommonSdkImpl.chanleId == 22||CommonSdkImpl.chanleId == 53|| CommonSdkImpl.chanleId ==33
					||CommonSdkImpl.chanleId ==86 ||CommonSdkImpl.chanleId ==20
					||CommonSdkImpl.chanleId ==128) {
				orderInfo = impl.channelImpl.getOderId(chargeInfo, this.activity);
			}else{
				orderInfo = impl.getOderId(chargeInfo, this.activity);
			}
			
			// A null result, or code 0 with empty data, keeps the default failure message; a
			// nonzero code replaces it with the result's msg.
			if (orderInfo != null) {
				if (orderInfo.code == 0) {
					if (!TextUtils.isEmpty(orderInfo.data)) {
						try {
							JSONObject o = new JSONObject(orderInfo.data);
							chargeInfo.setOrderId(o.getString("order_id"));
							chargeInfo.setOrderSign(o.getString("order_sign"));
							chargeInfo.setState(true);
						} catch (JSONException e) {
							// A missing key or bad JSON keeps the default message, but an order id
							// already set before the failure stays on the info.
							chargeInfo.setState(false);
							e.printStackTrace();
						}
					}
				} else {
					chargeInfo.setState(false);
					chargeInfo.setMsg(orderInfo.msg);
				}
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = chargeInfo;
			CommonSdkImpl.getChargeHandler(impl).sendMessage(msg);
			// Set only after the message is posted; cancelling the timer then drops the pending
			// timeout for this finished charge.
			impl.chargeFinished = true;	//流程正常走完标记
			timer.cancel();
		}
	}
}
