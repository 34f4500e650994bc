/*
 * Small helpers: a fixed salt string, a charge description with a fallback, and a check that the
 * current time lies inside a text date window.
 */
package cn.dalvotor.commonsdk.util;

import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	private static final String KEY_SALT = "dalvotor_commonsdk";

	public static String getKeySalt() {
		return KEY_SALT;
	}

	/** 商品描述，没有时用商品名 */
	public static String getProductDesc(CommonSdkChargeInfo info) {
		// An empty or null description falls back to the product name, so "" and null behave the
		// same.
		return TextUtils.isEmpty(info.getDes()) ? info.getProductName() : info.getDes();
	}

	/** 当前时间是否在 start 与 end 之间（yyyy-MM-dd HH:mm:ss），解析失败时为 false */
	public static boolean isInTimeRange(String start, String end) {
		// A new format is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			Date now = new Date();
			// Both ends are inclusive: when now equals start exactly, now.before(start) is false
			// and the result is true. A parse failure in either string gives false.
			return !now.before(format.parse(start)) && !now.after(format.parse(end));
		} catch (ParseException e) {
			return false;
		}
	}
}
