/*
 * Reads and writes booleans in the private "dalvotor_commonsdk_sp" preferences file; a key never
 * written reads as false.
 */
package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("dalvotor_commonsdk_sp", Context.MODE_PRIVATE);
    }

    public static Boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, Boolean b) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, b);
        // commit writes synchronously on the calling thread; its success result is not checked.
        ed.commit();
    }
}
