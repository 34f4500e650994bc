/*
 * Returns the log and pay signing keys from manifest meta-data through ChannelUtil.getMetaData,
 * giving "" when a key is not set.
 */
package cn.dalvotor.control.util;

import android.content.Context;

public class ConfigHelper {
	public static String getLogSignKey(Context context) {
		return ChannelUtil.getMetaData(context, "DALVOTOR_LOG_SIGN_KEY");
	}

	public static String getPaySignKey(Context context) {
		return ChannelUtil.getMetaData(context, "DALVOTOR_PAY_SIGN_KEY");
	}
}
