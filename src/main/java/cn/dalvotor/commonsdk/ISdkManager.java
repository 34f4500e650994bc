/*
 * The whole SDK surface a game calls. Results come back through the CommonSdkCallBack passed to
 * initCommonSdk. The example uses this order: initPluginInAppcation first, then initCommonSdk,
 * then showLoginView after init reports 0, then showChargeView after a successful login, and
 * finally sendExtendData.
 */
package cn.dalvotor.commonsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;

/**
 * 融合SDK对游戏提供的接口
 */
public interface ISdkManager {
	/**
	 * Asynchronous: the result arrives later through callBack.initOnFinish. The other result
	 * callbacks go to the same object.
	 */
	void initCommonSdk(Activity context, CommonSdkInitInfo commonSdkInitInfo, CommonSdkCallBack callBack);
	void showLoginView(Activity activity, CommonSdkLoginInfo commonSdkLoginInfo);
	void showChargeView(Activity activity, CommonSdkChargeInfo commonSdkChargeInfo);
	/**
	 * The boolean is returned at once. The user's final choice arrives through exitViewOnFinish.
	 */
	boolean showExitView(Activity activity);
	void controlFlowView(Activity activity, boolean isOnResume);
	void showReLogionView(Activity activity, CommonSdkLoginInfo commonSdkLoginInfo);
	void onDestroy(Activity activity);
	/**
	 * The sendExtendData variants differ only in which role event is reported. All of them take
	 * the same CommonSdkExtendData.
	 */
	void sendExtendData(Activity activity, CommonSdkExtendData extendData);
	void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData extendData);
	void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData extendData);
	void sendExtendDataRoleMsg(Activity activity, CommonSdkExtendData extendData);
	void sendExtendDataRoleTask(Activity activity, CommonSdkExtendData extendData);
	void sendExtendDataRoleHonor(Activity activity, CommonSdkExtendData extendData);
	void updateApk(Context context, boolean flag, Handler handler);
	/**
	 * The lifecycle methods from here down let the game forward its Activity events.
	 */
	void onStop(Activity activity);
	void onWindowFocusChanged();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onPause(Activity activity);
	void onResume(Activity activity);
	void onRestart(Activity activity);
	void onStart(Activity activity);
	void onNewIntent(Intent intent);
	void onConfigurationChanged(Configuration newConfig);
	int getPlatformChanleId(Context context);
	String getKKKChanleId(Context context);
	String getCurrentChannelName();
	String getCurrentVersionName();
	String getCurrentCommonSdkVersionName();
	/**
	 * The example reads this inside loginOnFinish to print the logged-in id.
	 */
	String getCurrentUserId(Activity activity);
	void initPluginInAppcation(Context context);
	/**
	 * The example calls this overload from onCreate with the Application and the activity.
	 */
	void initPluginInAppcation(Application application, Context context);
	void initGamesApi(Application application);
	boolean hasExitView(Context context);
	/**
	 * Takes an id supplied by the game. The companion reset is showReLoginBefore.
	 */
	void sysUserId(String userId);
	void postGiftCode(String giftCode);
	void showReLoginBefore(Activity activity);
	void openGmPage(Context context, String gm_url);
	int getUserAge();
	void getVipGrade(DALVOTORCallback callback);
	void initWelcomeActivity(Activity activity, DALVOTORCallback callback);
	void openImmersive();
}
