/*
 * Asks for runtime permissions on API 23 and above, at most once per stored flag: both methods
 * share the "permission_audio" preference, so whichever runs first sets it and later calls of
 * either method request nothing. Requests go through ActivityCompat with code 153, so results
 * arrive in the activity's onRequestPermissionsResult.
 */
package cn.dalvotor.commonsdk.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionRequester {
    private Activity activity;
    private int requestCode = 153;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void requestAudioAndPhonePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Boolean bool = PreferenceHelper.getBoolean(activity, "permission_audio");
            // The flag is written before the request, so it stays set whether the user grants or
            // denies.
            if (!bool) {
                PreferenceHelper.putBoolean(activity, "permission_audio", true);
                ActivityCompat.requestPermissions(activity,
                        new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_PHONE_STATE
                        },
                        requestCode);
            }
        }
    }

    public void requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Boolean bool = PreferenceHelper.getBoolean(activity, "permission_audio");
            if (!bool) {
                PreferenceHelper.putBoolean(activity, "permission_audio", true);
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
            }
        }
    }
}
