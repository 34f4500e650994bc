/*
 * Shows a toast with the given text only when the device runs API 24 or lower; on newer versions
 * the call does nothing.
 */
package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String msg) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {  // 仅在 API 24 及以下弹出
            int duration = 2000;
            Toast toast = Toast.makeText(context, msg, duration);
            toast.show();
        }
    }
}
