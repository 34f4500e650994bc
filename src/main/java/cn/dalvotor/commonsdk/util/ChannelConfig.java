/*
 * Reads the comma-separated Samsung parameters from app meta-data.
 */
package cn.dalvotor.commonsdk.util;

import android.content.Context;

import cn.dalvotor.control.util.ChannelUtil;

public class ChannelConfig {
	/** appId, appKey, platformKey, clientId, clientSecret */
	public static String[] getSamsungParams(Context context) {
		// String.split drops trailing empty entries: "a,b,,," gives a two-element array, so a
		// caller indexing up to four can fail.
		return ChannelUtil.getMetaData(context, "DALVOTOR_SAMSUNG_PARAMS").split(",");
	}
}
