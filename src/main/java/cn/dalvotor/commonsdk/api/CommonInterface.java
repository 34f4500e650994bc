/*
 * The contract every channel implementation has to meet. The control layer loads one
 * implementation reflectively and hands it each game request, passing an ImplCallback so the
 * channel can report login, order and payment events back.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;

/**
 * 渠道实现类的接口
 */
public interface CommonInterface {
	/**
	 * Called when the game releases the SDK, after any notice dialog has been dismissed.
	 */
	void DoRelease(Activity activity);

	/**
	 * CommonSdkImpl calls this only after its back-end init finishes, on the main thread.
	 */
	void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack, ImplCallback implCallback);

	void login(Activity activity, CommonSdkLoginInfo loginInfo);

	void reLogin(Activity activity, CommonSdkLoginInfo loginInfo);

	/**
	 * The ResultInfo uses code 0 for success and carries JSON text in data.
	 */
	ResultInfo getOderId(CommonSdkChargeInfo chargeInfo, Activity activity);

	String getUserId();

	void submitExtendData(Activity activity, CommonSdkExtendData extendData);

	void charge(Activity activity, CommonSdkChargeInfo chargeInfo);

	boolean showPersonView(Activity activity);

	String getChannelID();

	void setDebug(boolean flag);

	boolean getAdult(Activity activity);

	boolean showExitView(Activity activity);

	boolean hasExitView();

	/**
	 * The second argument carries the game's resume or pause state.
	 */
	void controlFlow(Activity activity, boolean isShowPayFloatView);

	/**
	 * Read once when the channel class is loaded, to fill CommonSdkImpl.VersionName.
	 */
	String getVersionName();
}
