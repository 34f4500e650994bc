/*
 * Logs at info level, either under the fixed "commonsdk" tag or under a tag the caller supplies.
 */
package cn.dalvotor.commonsdk.util;

import android.util.Log;

public class LogHelper {
	public static void log(String msg) {
		Log.i("commonsdk", msg);
	}

	public static void logTagged(String tag, String msg) {
		Log.i(tag, msg);
	}
}
