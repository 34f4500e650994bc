/*
 * The control core between the game and one channel. loadChannel creates the channel class named
 * in meta-data. init stores the activity, settings and callback, then runs InitTask on a new
 * thread, and mainHandler then initializes the channel on the main thread. A charge creates its
 * order on a worker thread and returns through chargeHandler, which either starts the channel
 * charge or reports failure. Role events go to the back end on background threads, while login,
 * exit and other UI calls go straight to the channel. The static accessors expose private state to
 * the task classes, which each receive this instance.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.api.IChannelInterface;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.ToastHelper;
import cn.dalvotor.control.api.ControlApi;
import cn.dalvotor.control.reco.ReInfo;
import cn.dalvotor.control.util.ChannelUtil;
import cn.dalvotor.control.util.ThreadManager;

import org.json.JSONObject;

/**
 * 融合中控：加载游戏配置的渠道实现类，初始化、充值、角色统计走后台，其余转给渠道
 */
public class CommonSdkImpl implements IChannelInterface {
	/** 平台渠道号 */
	static int chanleId;
	/**
	 * Stays null if loadChannel fails, and the methods that forward to it do not check for null.
	 */
	CommonInterface channelImpl;
	/**
	 * Read by tasks through isChargeFinished and never written in this class.
	 */
	boolean chargeFinished;
	Dialog noticeDialog;
	public String VersionName;

	/**
	 * Set only by init. The handlers and applyImmersive use it, so init has to run before them.
	 */
	private Activity activity;
	/**
	 * Set in charge before the worker thread starts, so chargeHandler sees the activity of the
	 * latest charge.
	 */
	private Activity chargeActivity;
	private CommonSdkInitInfo initInfo;
	private CommonSdkCallBack callBack;
	private ImplCallback implCallback;
	/**
	 * Becomes true only when mainHandler receives message 1. Tasks read it through isInitialized.
	 */
	private boolean initialized;
	private boolean immersive;

	/** message 1：后台初始化完成，初始化渠道 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is expected only after the back-end init. The channel init runs here on
			// the main thread, with a new ImplCallbackHandler built from the stored activity,
			// callback and channel.
			if (msg.what == 1) {
				initialized = true;
				channelImpl.init(activity, initInfo, callBack, new ImplCallbackHandler(activity, callBack, channelImpl));
			}
		}
	};

	/** what 0：下单结果；what -1：充值超时 */
	private final Handler chargeHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// For what 0, obj has to be the CommonSdkChargeInfo the order step filled.
			if (msg.what == 0) {
				CommonSdkChargeInfo info = (CommonSdkChargeInfo) msg.obj;
				// state true hands the filled charge to the channel. false shows msg as a toast
				// and ends the charge with code -1.
				if (info.isState()) {
					channelImpl.charge(chargeActivity, info);
				} else {
					ToastHelper.showToast(chargeActivity, info.getMsg());
					callBack.chargeOnFinish(info.getMsg(), -1);
				}
			} else if (msg.what == -1) {
				// The timeout also reports -1, so the game sees the same code for a failed order
				// and for a timeout.
				callBack.chargeOnFinish("充值超时，请稍后再试", -1);
			}
		}
	};

	/**
	 * These static getters let the task classes reach private state. They do no copying or
	 * locking.
	 */
	static Activity getActivity(CommonSdkImpl impl) {
		return impl.activity;
	}

	static Dialog getNoticeDialog(CommonSdkImpl impl) {
		return impl.noticeDialog;
	}

	static CommonSdkCallBack getInitCallBack(CommonSdkImpl impl) {
		return impl.callBack;
	}

	static boolean isInitialized(CommonSdkImpl impl) {
		return impl.initialized;
	}

	static Handler getMainHandler(CommonSdkImpl impl) {
		return impl.mainHandler;
	}

	static Handler getChargeHandler(CommonSdkImpl impl) {
		return impl.chargeHandler;
	}

	static boolean isChargeFinished(CommonSdkImpl impl) {
		return impl.chargeFinished;
	}

	/** 按 meta-data 加载渠道实现类 */
	private void loadChannel(Context context) {
		// The platform channel id is stored in a static, so every instance shares the last value
		// loaded.
		chanleId = ChannelUtil.getPlatformChannelId(context);
		try {
			// The class named in DALVOTOR_CHANNEL needs a public no-argument constructor and has
			// to implement CommonInterface. Otherwise newInstance or the cast throws, and the
			// catch below logs the failure.
			channelImpl = (CommonInterface) Class.forName(ChannelUtil.getMetaData(context, "DALVOTOR_CHANNEL")).newInstance();
			// Runs only when loading succeeded, so VersionName stays null after a failure.
			VersionName = channelImpl.getVersionName();
		} catch (Exception e) {
			Log.e("commonsdk", "渠道实现类加载失败", e);
		}
	}

	public void initPluginInAppcation(Context context) {
		loadChannel(context);
	}

	public void initPluginInAppcation(Application application, Context context) {
		// Loads from the Application. The second argument is not used.
		loadChannel(application);
	}

	public void initGamesApi(Application application) {
		loadChannel(application);
	}

	public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack, ImplCallback implCallback) {
		this.activity = activity;
		this.initInfo = initInfo;
		this.callBack = callBack;
		this.implCallback = implCallback;
		// Loads the channel here only if no earlier initPluginInAppcation or initGamesApi call
		// already did.
		if (channelImpl == null)
			loadChannel(activity);
		// The fields are assigned before the thread starts, so InitTask and later mainHandler
		// messages read the new values.
		new Thread(new InitTask(this)).start();
	}

	public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
		channelImpl.login(activity, loginInfo);
	}

	public void reLogin(Activity activity, CommonSdkLoginInfo loginInfo) {
		channelImpl.reLogin(activity, loginInfo);
	}

	public void charge(Activity activity, CommonSdkChargeInfo info) {
		chargeActivity = activity;
		// A new thread per charge. The result comes back as a chargeHandler message.
		new Thread(new ChargeTask(this, info, activity)).start();
	}

	ResultInfo getOderId(CommonSdkChargeInfo info, Activity activity) {
		// Creates the order through ControlApi and passes null as its second argument.
		return ControlApi.getInstance(activity).createOrder(info, null);
	}

	public boolean showExitView(Activity activity) {
		return channelImpl.showExitView(activity);
	}

	public boolean showPersonView(Activity activity) {
		return channelImpl.showPersonView(activity);
	}

	public void controlFlow(Activity activity, boolean isOnResume) {
		channelImpl.controlFlow(activity, isOnResume);
	}

	public boolean hasExitView() {
		return channelImpl.hasExitView();
	}

	public String getChannelID() {
		return channelImpl.getChannelID();
	}

	public String getUserId() {
		return channelImpl.getUserId();
	}

	public void DoRelease(Activity activity) {
		// The notice dialog is dismissed first and only if it is showing, then the channel
		// releases.
		if (noticeDialog != null && noticeDialog.isShowing())
			noticeDialog.dismiss();
		channelImpl.DoRelease(activity);
	}

	/** 角色进入 */
	public void submitExtendData(Activity activity, CommonSdkExtendData data) {
		// The back-end report runs on its own thread, while the channel submit below runs on the
		// caller's thread. Which one finishes first is not fixed.
		new Thread(new RoleLoginTask(this, activity, data)).start();
		channelImpl.submitExtendData(activity, data);
	}

	public void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData data) {
		// runOnUiThread runs immediately when the caller is already on the UI thread, so in that
		// case the time check runs before the create task starts.
		activity.runOnUiThread(new RoleCreateTimeCheckTask(this, data, activity));
		new Thread(new RoleCreateTask(this, activity, data)).start();
	}

	public void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData data) {
		new Thread(new RoleLevelTask(this, activity, data)).start();
	}

	public void sendExtendDataRoleMsg(final Activity activity, final CommonSdkExtendData data) {
		// Message, task and honor reports go through the shared ThreadManager instead of a new
		// Thread each.
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ControlApi.getInstance(activity).uploadRoleLevel(data, "", "");
			}
		});
	}

	public void sendExtendDataRoleTask(final Activity activity, final CommonSdkExtendData data) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ControlApi.getInstance(activity).uploadRoleTask(data, "", "");
			}
		});
	}

	public void sendExtendDataRoleHonor(final Activity activity, final CommonSdkExtendData data) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ControlApi.getInstance(activity).uploadRoleHonor(data, "", "");
			}
		});
	}

	public void sysUserId(String userId) {
		// Overwrites the shared login record's user id. showReLoginBefore clears it back to null.
		CommonBackLoginInfo.getInstance().userId = userId;
	}

	@Override
	public void showReLoginBefore(Activity activity) {
		CommonBackLoginInfo.getInstance().userId = null;
	}

	/** 查询后台的新版本：有比已安装版本新的，handler 收到 what 1 和 ReInfo，否则 what 0 */
	@Override
	public void updateApk(final Context context, final boolean flag, final Handler handler) {
		// Exactly one message always reaches handler. It starts as what 0 and changes to 1 only
		// when the back end returns code 0 and a version_code above the installed versionCode.
		// Example: 12 against an installed 11 gives what 1, while 11 against 11 stays 0. arg1
		// carries flag as 1 or 0. A missing JSON key or package lookup failure is logged and still
		// sends what 0.
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(0);
				ResultInfo result = ControlApi.getInstance(context).queryServerConfig();
				try {
					if (result.code == 0) {
						JSONObject release = new JSONObject(result.data);
						int versionCode = release.getInt("version_code");
						if (versionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
							ReInfo reInfo = new ReInfo(release.getString("package_name"), release.getString("apk_name"), versionCode);
							// The status report is sent before what changes to 1, so an exception
							// thrown from it leaves the message at 0.
							ControlApi.getInstance(context).reportUpdateStatus(1, reInfo);
							msg.what = 1;
							msg.obj = reInfo;
							msg.arg1 = flag ? 1 : 0;
						}
					}
				} catch (Exception e) {
					Log.e("commonsdk", "更新信息解析出现异常", e);
				}
				handler.sendMessage(msg);
			}
		});
	}

	public void openImmersive() {
		// The flag is remembered so onWindowFocusChanged can reapply the flags, which the system
		// can clear when focus changes.
		immersive = true;
		applyImmersive();
	}

	@Override
	public void onWindowFocusChanged() {
		if (immersive)
			applyImmersive();
	}

	private void applyImmersive() {
		// Hides the status and navigation bars and lays the content out under them. The sticky
		// flag makes bars revealed by a swipe hide again by themselves.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/** 两个渠道都没有闪屏 */
	public void initWelcomeActivity(Activity activity, DALVOTORCallback callback) {
		// Answers synchronously with code 0 on the caller's thread.
		callback.callback(0, "无闪屏");
	}

	// 两个渠道都不接生命周期，以下为空
	public void onStop(Activity activity) {
	}

	/**
	 * These lifecycle hooks are deliberately empty.
	 */
	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
