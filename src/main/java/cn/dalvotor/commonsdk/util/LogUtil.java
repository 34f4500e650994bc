/*
 * Sends debug logs under "commonsdk" only while the public debug switch is true, which it is not
 * by default.
 */
package cn.dalvotor.commonsdk.util;

import android.util.Log;

public class LogUtil {
	/** 仅在打开时打印日志 */
	public static boolean debug = false;

	public static void log(String msg) {
		if (debug)
			Log.d("commonsdk", msg);
	}
}
