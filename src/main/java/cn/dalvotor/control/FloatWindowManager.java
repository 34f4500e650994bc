/*
 * Opens an account or settings screen from the floating window, with repeated clicks filtered out
 * by one static timestamp shared across all activities.
 */
package cn.dalvotor.control;

import android.app.Activity;

import cn.dalvotor.commonsdk.util.LogHelper;

import com.uucun.android.passport.openApi.SdkOpenApi;

import net.ouwan.umipay.android.api.UmipaySDKManager;

public class FloatWindowManager {
    private static int state=0;
    private static Object lock = new Object();
    private static long lastClickTime = 0;
    private static int useSdkSetting;

    public static void showAccountManager(Activity activity) {
        long newTime = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (newTime - lastClickTime > 500) {
            // Example: after a click at 1000 ms, a click at 1300 ms is ignored, and so is one at
            // exactly 1500 ms, because the test is strict. A click at 1501 ms opens the screen and
            // becomes the new reference time.
            lastClickTime = newTime;
            // A value of 1 opens the passport SDK settings screen. Any other value, including the
            // default 0, opens the Umipay account manager view.
            if(useSdkSetting == 1) {
                SdkOpenApi.openSdkSetting(new SdkSettingCallback());
            }else {
                UmipaySDKManager.showAccountManagerView(activity);
            }
        } else {
            LogHelper.logTagged("FloatWindowManager","");
        }
    }

}
