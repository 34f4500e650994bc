/*
 * Writes debug-level logs under "commonsdk" every time, with no switch.
 */
package cn.dalvotor.commonsdk.util;

import android.util.Log;

public class Logger {
	public static void d(String msg) {
		Log.d("commonsdk", msg);
	}
}
