/*
 * Runs the SDK's full call sequence once from a single activity. onCreate loads the channel, then
 * asks for init. Each CommonSdkCallBack result starts the next step: a successful init opens
 * login, a successful login opens a charge, and any charge result sends one role report. The
 * finished flag marks the end of that chain, so code on another thread can stop waiting.
 */
package cn.dalvotor.example;

import android.app.Activity;
import android.os.Bundle;

import cn.dalvotor.commonsdk.ISdkManager;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.control.CommonSdkMangerImpl;

/**
 * 示例游戏：初始化，结果回来后登录，再充值，最后上报角色；每个回调结果都打印出来
 */
public class ExampleGameActivity extends Activity implements CommonSdkCallBack {
	/**
	 * Written on the main thread inside the callbacks and polled from the test thread in
	 * ExampleRun. Being volatile makes the true value visible there without locking. It becomes
	 * true after a failed init, a failed login or any charge result, and never after an exit
	 * result.
	 */
	volatile boolean finished;
	private ISdkManager sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 游戏的 Application.onCreate 里做的
		CommonSdkMangerImpl.getInstance().initPluginInAppcation(getApplication(), this);

		// The same instance loaded the channel one line above, and every later step calls it
		// through the ISdkManager interface.
		sdk = CommonSdkMangerImpl.getInstance();
		CommonSdkInitInfo initInfo = new CommonSdkInitInfo();
		initInfo.setRate(10);
		initInfo.setProductName("元宝");
		initInfo.setLandScape(true);
		// This activity is both the host activity and the callback, so results come back to the
		// four methods below.
		sdk.initCommonSdk(this, initInfo, this);
	}

	@Override
	public void initOnFinish(String msg, int code) {
		System.out.println("[example] init: code=" + code + " msg=" + msg);
		// 0 means success. Any other code ends the run here, so login is never shown.
		if (code == 0)
			sdk.showLoginView(this, new CommonSdkLoginInfo());
		else
			finished = true;
	}

	@Override
	public void loginOnFinish(String msg, int code) {
		// The user id is read before the code is checked, so it is printed even when login failed.
		System.out.println("[example] login: code=" + code + " msg=" + msg + " uid=" + sdk.getCurrentUserId(this));
		if (code != 0) {
			finished = true;
			return;
		}
		// These order fields only run after a successful login, so a charge always follows a login
		// that returned 0.
		CommonSdkChargeInfo chargeInfo = new CommonSdkChargeInfo();
		chargeInfo.setAmount(600);
		chargeInfo.setProductId("gold60");
		chargeInfo.setProductName("60元宝");
		chargeInfo.setServerId("1");
		chargeInfo.setServerName("一区");
		chargeInfo.setRoleId("r1");
		chargeInfo.setRoleName("勇者");
		// This value is handed through unchanged so the game can match the charge result to its
		// own order.
		chargeInfo.setCallBackInfo("example-order-1");
		sdk.showChargeView(this, chargeInfo);
	}

	@Override
	public void chargeOnFinish(String msg, int code) {
		// The role report below runs whether the charge succeeded or failed. Only the printed code
		// shows the outcome.
		System.out.println("[example] charge: code=" + code + " msg=" + msg);
		CommonSdkExtendData role = new CommonSdkExtendData();
		role.setRoleId("r1");
		role.setRoleName("勇者");
		role.setRoleLevel("1");
		role.setServerId("1");
		role.setServerName("一区");
		role.setUserMoney("0");
		role.setVipLevel("0");
		// The report is sent from the calling thread and only prints a line, so "role reported"
		// means the request was handed off, not that it completed.
		sdk.sendExtendData(this, role);
		System.out.println("[example] role reported");
		finished = true;
	}

	@Override
	public void exitViewOnFinish(String msg, int code) {
		// Only logs. An exit result does not end the run.
		System.out.println("[example] exit: code=" + code + " msg=" + msg);
	}
}
