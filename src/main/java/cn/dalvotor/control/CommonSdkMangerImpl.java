/*
 * Gives the game one shared manager, via getInstance, whose calls go almost all to a single
 * CommonSdkImpl; a few go to ChannelUtil or CommomsdkImplgowan instead. The first initCommonSdk
 * stores the activity and context that later calls reuse. onStop, onPause, onResume, onRestart,
 * onActivityResult and onNewIntent hand that stored activity to the impl rather than their own
 * argument, so initCommonSdk has to run before these lifecycle forwards. initPluginInAppcation is
 * meant for the Application, before any activity exists.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.GmPageActivity;
import cn.dalvotor.commonsdk.ISdkManager;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.api.IChannelInterface;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.impl.CommomsdkImplgowan;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.ToastHelper;
import cn.dalvotor.control.util.ChannelUtil;

import java.util.List;

/**
 * CommonSdkMangerImpl:融合commonSdk中控管理类
 * 
 * 
 * 用户必读：
 * 
 * 		在Application的onCreate里调用
 * 		cn.dalvotor.control.CommonSdkMangerImpl.getInstance().initPluginInAppcation(Application,Context);
 * 		在Activity中创建实例对象
 * 		ISdkManager iSdkManager=cn.dalvotor.control.CommonSdkMangerImpl.getInstance();
 *      在onCreate(Bundle savedInstanceState)调用sdk初始化
 *      iSdkManager.initCommonSdk(activity, commonSdkInitInfo, callBack);
 *      在你需要登录的地方调用登录，需自己绑定事件
 * 		iSdkManager.showLoginView(activity, commonSdkLoginInfo);
 * 		在你需要充值的地方调用充值，需自己绑定事件
 * 		iSdkManager.showChargeView(activity, commonSdkChargeInfo);
 * 		在activity的生命周期中添加生命周期的接口
 * 		ISdkManager方法接口中有生命周期函数提供，统一在生命周期中调用。
 *     
 * 		当activity被销毁的时候调用,主要是释放资源的操作 
 * 		iSdkManager.onDestroy(activity);
 *     
 *      在需要切换登录的地方调用切换登录，需自己绑定事件
 *      iSdkManager.showReLogionView(activity , commonSdkLoginInfo);
 */
public class CommonSdkMangerImpl implements ISdkManager {
	/**
	 * Created lazily by the synchronized getInstance, so all callers share one manager and one
	 * CommonSdkImpl.
	 */
	private  static CommonSdkMangerImpl instance=null;
	/**
	 * Built with the manager and not reassigned anywhere in this class; every forwarding method
	 * below relies on it.
	 */
	private CommonSdkImpl impl = new CommonSdkImpl();
	/**
	 * Set only by the first initCommonSdk and kept after that; it is null until then, and the
	 * stored-activity lifecycle forwards read it.
	 */
	private Activity activity;
	/**
	 * Set by the first initCommonSdk while still null, and overwritten by initGamesApi with the
	 * Application; the ChannelUtil lookups in this class read it.
	 */
	private Context context;
	/**
	 * 初始化操作
	 * 
	 * @param context			绑定activity
	 * @param commonSdkInitInfo 不定参数的初始化信息
	 * @param callBack			初始化结果回调接口的实现
	 */
	@Override
	public void initCommonSdk(Activity context, CommonSdkInitInfo commonSdkInitInfo, CommonSdkCallBack callBack) {
		// The activity and context are stored before the parameters are checked, so a call that
		// fails validation still fixes them for later calls.
		if(this.context==null){
			this.context=context;
		}
		if(this.activity==null){
			this.activity=context;
		}
		// Rejects a negative rate or an empty product name. For example, rate -1 shows a toast and
		// reports code -1 to the callback without calling impl.init, while rate 0 passes.
		if(commonSdkInitInfo.getRate()<0||TextUtils.isEmpty(commonSdkInitInfo.getProductName())){
			ToastHelper.showToast(context,"初始化参数错误！");
			callBack.initOnFinish("初始化失败", -1);
			return;
		}
		if(impl==null){
			Logger.d("mImpl == null");
		}
		impl.init(context, commonSdkInitInfo, callBack,null);
	}

	/**
	 * 获取且唯一当前MangerImpl实例对象
	 * 
	 * @return 联运中控implementImp对象
	 */
	public static synchronized CommonSdkMangerImpl getInstance(){
		// Synchronized so two threads calling it at the same moment cannot each build their own
		// instance.
		if(instance==null)
			instance=new CommonSdkMangerImpl();
		return instance;
	}
/**
 * 处理登录
 * 
 * @param activity 绑定的activity
 * @param commonSdkLoginInfo 登录请求参数携带的登录信息 
 */
	@Override
	public void showLoginView(Activity activity, CommonSdkLoginInfo commonSdkLoginInfo) {
		Log.i("commonsdk", "showLoginView");
		impl.login(activity, commonSdkLoginInfo);
	}
	
/**
 *  处理充值
 * @param activity 绑定的activity
 * @param commonSdkChargeInfo 充值请求参数携带的充值信息
 */
	@Override
	public void showChargeView(Activity activity, CommonSdkChargeInfo commonSdkChargeInfo) {
		System.out.println("进行充值");
		ToastHelper.showToast(activity,"进行充值！");
		if(commonSdkChargeInfo.getDes()!=null)
			System.out.println(commonSdkChargeInfo.getDes());
		if(commonSdkChargeInfo.getProductId()!=null)
			System.out.println(commonSdkChargeInfo.getProductId());
		// The game's callBackInfo is moved into CallBackInfoCP and the original field is cleared
		// to an empty string before the impl sees the info. getCallBackInfo() must not return
		// null, since the String copy constructor throws NullPointerException on null.
		commonSdkChargeInfo.setCallBackInfoCP(new String(commonSdkChargeInfo.getCallBackInfo()));
		commonSdkChargeInfo.setCallBackInfo("");
		impl.charge(activity, commonSdkChargeInfo);
	}
/**
 * 处理退出
 * 
 * @param activity
 * 
 * @return 返回当前渠道是否实现退出接口
 */
	@Override
	public boolean showExitView(Activity activity) {
		return impl.showExitView(activity);
	}
	
	public boolean showPersonView(Activity activity) {
		return impl.showPersonView(activity);
	}
	/**
	 * onResume,onPause方法统一调用
	 */
	@Override
	public void controlFlowView(Activity activity, boolean isOnResume) {
		// impl.controlFlow runs first, and then onResume or onPause forwards to the impl again
		// with the stored activity, so one call reaches the impl twice.
		impl.controlFlow(activity, isOnResume);
		if(isOnResume){
			Log.i("commonsdk","onResume");
			onResume(activity);
		}
		else {
			Log.i("commonsdk","onPause");
			onPause(activity);
		}
	}
/**
 * 登出主方法，注意和 showExitView(activity)区别
 * 
 */
	@Override
	public void showReLogionView(Activity activity, CommonSdkLoginInfo commonSdkLoginInfo) {
		Log.i("commonsdk", "showReLogionView");
		impl.reLogin(activity,commonSdkLoginInfo);
	}
	
/**
 * 关闭应用时，在onDestroy()里调用此方法
 */
	@Override
	public void onDestroy(Activity activity) {
		System.out.println("*********释放接口调用*******");
		// A null activity skips impl.DoRelease entirely.
		if(activity!=null){
			impl.DoRelease(activity);
		}
	}
/**
 * 统一收集角色信息接口
 */
	@Override
	public void sendExtendData(final Activity activity, final CommonSdkExtendData extendData) {
		Log.d("commonsdk", "****角色进入统计接口**");
		// Both userMoney and vipLevel must be non-empty for the data to be submitted. Otherwise
		// nothing is sent, and the toast goes through runOnUiThread so it shows on the UI thread
		// whichever thread calls this.
		if(!TextUtils.isEmpty(extendData.getUserMoney())&&!TextUtils.isEmpty(extendData.getVipLevel()))
			impl.submitExtendData(activity, extendData);
		else
			activity.runOnUiThread(new Runnable() {
				public void run() {
					ToastHelper.showToast(activity, "缺少必要参数，请参考运营统计接口文档");
				}
			});
	}
/**
 * 创建角色接口
 */
	@Override
	public void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData extendData) {
		Log.d("commonsdk", "****角色创建统计接口**");
		impl.sendExtendDataRoleCreate(activity, extendData);
	}
/**
 * 角色升级接口
 */
	@Override
	public void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData extendData) {
		Log.d("commonsdk", "****角色升级统计接口**");
		impl.sendExtendDataRoleLevelUpdate(activity, extendData);
	}
/**
 * 角色信息接口
 */
	@Override
	public void sendExtendDataRoleMsg(Activity activity, CommonSdkExtendData extendData) {
		Log.d("commonsdk", "****角色信息统计接口**");
		impl.sendExtendDataRoleMsg(activity, extendData);
	}
/**
 * 角色任务接口
 */
	@Override
	public void sendExtendDataRoleTask(Activity activity, CommonSdkExtendData extendData) {
		Log.d("commonsdk", "****角色信息统计接口**");
		impl.sendExtendDataRoleTask(activity, extendData);
	}
/**
 * 触发角色事件
 */
	@Override
	public void sendExtendDataRoleHonor(Activity activity, CommonSdkExtendData extendData) {
		Log.d("commonsdk", "****角色信息统计接口**");
		impl.sendExtendDataRoleHonor(activity, extendData);
	}
/**
 * 更新apk接口
 */
	@Override
	public void updateApk(Context context,boolean flag ,final Handler handler) {
		Log.d("commonsdk", "****升级apk接口**");
		//更新apk
		if(impl instanceof IChannelInterface){
			// Reached only when the CommonSdkImpl object also implements IChannelInterface; the
			// same runtime check guards onWindowFocusChanged and showReLoginBefore, which
			// otherwise do nothing.
			IChannelInterface ci=(IChannelInterface) impl;
			ci.updateApk(context,flag,handler);
		}
		getPlatformChanleId(context);
	}
/**
 * 全局统一onStop()方法
 */
	@Override
	public void onStop(Activity activity) {
		// Passes the activity stored by initCommonSdk, not the argument, as do onActivityResult,
		// onPause, onResume, onRestart and onNewIntent; onStart is the one that passes its own
		// argument.
		impl.onStop(this.activity);
	}
/**
 * 全局统一onWindowFocusChanged()方法
 */
	@Override
	public void onWindowFocusChanged() {
		if(impl instanceof IChannelInterface){
			IChannelInterface ci=(IChannelInterface) impl;
			ci.onWindowFocusChanged();
		}
	}
/**
 * 全局统一onActivityResult()方法
 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("commonsdk", "onActivityResult");
		impl.onActivityResult(this.activity, requestCode, resultCode, data);
	}
	@Override
	public void onPause(Activity activity) {
		impl.onPause(this.activity);
	}
	@Override
	public void onResume(Activity activity) {
		impl.onResume(this.activity);
	}
/**
 * 全局统一onRestart()方法
 */
	@Override
	public void onRestart(Activity activity) {
		impl.onRestart(this.activity);
	}
/**
 * 全局统一onStart()方法
 */
	@Override
	public void onStart(Activity activity) {
		impl.onStart(activity);
	}
/**
 * 全局统一onNewIntent()方法
 */
	@Override
	public void onNewIntent(Intent intent) {
		impl.onNewIntent(activity, intent);
	}
/**
 * 全局统一onConfigurationChanged()方法
 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ChannelUtil.getPlatformChannelId(context);
		impl.onConfigurationChanged(newConfig);
	}
/**
 * 获取当前游戏版本对应的影子渠道号
 */
	@Override
	public int getPlatformChanleId(Context context) {
		// Both channel lookups use the caller's context rather than the stored one.
		return ChannelUtil.getPlatformChannelId(context);
	}
/**
 * 获取当前游戏版本对应的影子渠道号
 */
	@Override
	public String getKKKChanleId(Context context) {
		return ChannelUtil.getKkkChannelId(context);
	}
/**
 * 获取加载联运的渠道id
 */
	@Override
	public String getCurrentChannelName() {
		// Returns the impl's channel id string.
		return impl.getChannelID();
	}
	@Override
	public String getCurrentVersionName() {
		return impl.VersionName;
	}
/**
 * 获取自定义融合SDK版本号
 */
	@Override
	public String getCurrentCommonSdkVersionName() {
		return "1.0.1";
	}
/**
 * 获取当前游戏用户的uid，需要先登录之后才会返回对应的值
 */
	@Override
	public String getCurrentUserId(Activity activity) {
		String uid=CommonBackLoginInfo.getInstance().userId;
		// Prefers the user id in the shared login info and falls back to impl.getUserId() when
		// that is null or empty.
		return TextUtils.isEmpty(uid)?impl.getUserId():uid;
				
	}
/**
 * 在Application里调用
 */
	@Override
	public void initPluginInAppcation(Context context) {
		impl.initPluginInAppcation(context);
	}
	@Override
	public void initPluginInAppcation(Application application,Context context) {
		impl.initPluginInAppcation(application,context);
	}
	@Override
	public void initGamesApi(Application application) {
		Logger.d("commonsdkmangerImpl line:380");
		// Replaces any context stored by initCommonSdk with the Application, which the later
		// ChannelUtil lookups then use.
		this.context=application;
		impl.initGamesApi(application);
	}
	
	@Override
	public boolean hasExitView(Context context) {
		return impl.hasExitView();
	}
	
	@Override
	public void sysUserId(String userId) {
		impl.sysUserId(userId);
	}
	
	@Override
	public void postGiftCode(String giftCode){
		int currentChanleId=ChannelUtil.getPlatformChannelId(context);	
		if(currentChanleId==120){
			if(TextUtils.isEmpty(giftCode))
				return;
		}
	}
	
	@Override
	public void showReLoginBefore(Activity activity) {
		if(impl instanceof IChannelInterface){
			IChannelInterface ci=(IChannelInterface) impl;
			ci.showReLoginBefore(activity);
		}
	}

	@Override
	public void openGmPage(Context context,String gm_url) {
		// A null context does nothing, and an empty url only shows a toast.
		if(context!=null){
			if(TextUtils.isEmpty(gm_url))
				ToastHelper.showToast(context, "url为空");
			else{
				Intent intent=new Intent();
				intent.setClass(context, GmPageActivity.class);
				PackageManager manager=context.getPackageManager();
				// With an explicit class, queryIntentActivities returns an empty list when
				// GmPageActivity is not declared in the manifest. Checking first avoids the
				// ActivityNotFoundException that startActivity would throw.
				List<ResolveInfo> list=manager.queryIntentActivities(intent, 0);
				if(list.size()==0){
					ToastHelper.showToast(context, "GmPageActivity未配置");
				}else{
				    // The address travels to the page as the gm_url extra.
				    intent.putExtra("gm_url", gm_url);
					context.startActivity(intent);
				}
			}
		}
	}

	@Override
	public int getUserAge() {
		// Only platform channel id 0 delegates to CommomsdkImplgowan; any other channel returns 0.
		if(ChannelUtil.getPlatformChannelId(context)==0){
			return CommomsdkImplgowan.getUserAge();
		}
		return 0;
	}

	@Override
	public void getVipGrade(DALVOTORCallback callback) {
		ChannelUtil.getPlatformChannelId(context);
	}

	@Override
	public void initWelcomeActivity(Activity activity,DALVOTORCallback callback) {
		Logger.d("initWelcomeActivity");
		impl.initWelcomeActivity(activity,callback);
	}

	@Override
	public void openImmersive() {
		impl.openImmersive();
	}
}
