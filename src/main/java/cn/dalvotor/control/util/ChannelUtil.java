/*
 * Reads game configuration from the application's manifest meta-data. getMetaData returns "" when
 * the bundle or the key is missing, and the channel getters build on it.
 */
package cn.dalvotor.control.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 游戏的配置：AndroidManifest.xml 中 application 的 meta-data
 */
public class ChannelUtil {
	/** 读取一个 meta-data 的值，没有时为 "" */
	public static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the application declares none, so it is checked before get.
			Object value = metaData == null ? null : metaData.get(key);
			// Non-string values such as integers become their String.valueOf text.
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getPlatformChannelId(Context context) {
		// A missing key gives "", which makes parseInt throw NumberFormatException, as does any
		// non-integer value.
		return Integer.parseInt(getMetaData(context, "DALVOTOR_PLATFORM_ID"));
	}

	public static String getKkkChannelId(Context context) {
		return getMetaData(context, "DALVOTOR_KKK_CHANNEL");
	}
}
