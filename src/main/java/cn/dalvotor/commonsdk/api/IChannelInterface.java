/*
 * Extra channel hooks that CommonSdkImpl answers itself: update checks, window focus and the reset
 * before a re-login.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public interface IChannelInterface {
	void updateApk(Context context, boolean flag, Handler handler);

	void onWindowFocusChanged();

	void showReLoginBefore(Activity activity);
}
