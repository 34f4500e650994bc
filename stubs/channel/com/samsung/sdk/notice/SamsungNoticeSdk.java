// Stand-in for the Samsung channel's notice SDK, which is not served by any registry: just the members this project calls.
package com.samsung.sdk.notice;

import android.app.Activity;
import android.app.AlertDialog;

import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungNoticeSdk {

	/**
	 * Shows the "公告" dialog on the calling thread when extraInfo is signed notice params for appId,
	 * and answers 0 once it is closed; bad params answer -1 at once.
	 */
	public static void showLoginNotice(Activity activity, String appId, String extraInfo, final SamsungNoticeLoginCallback cb) {
		JSONObject data = noticeData(appId, extraInfo);
		if (data == null) {
			cb.noticeLoginCallBack(-1, "bad notice params");
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("公告")
				.setMessage("欢迎进入游戏（" + data.optString("packagename") + "）")
				.setPositiveButton("确定", null)
				.setOnDismissListener(dialog -> cb.noticeLoginCallBack(0, "notice closed"))
				.show();
	}

	/** Asks whether to quit: "退出" answers 2, "继续游戏" answers 1. */
	public static void showQuitNotice(Activity activity, final SamsungNoticeQuitCallback cb) {
		new AlertDialog.Builder(activity)
				.setMessage("确定要退出游戏吗？")
				.setCancelable(false)
				.setPositiveButton("退出", (dialog, which) -> cb.noticeQuitCallBack(2, "quit"))
				.setNegativeButton("继续游戏", (dialog, which) -> cb.noticeQuitCallBack(1, "stay"))
				.show();
	}

	/** The transdata JSON of extraInfo when it carries appId and an MD5 sign, else null. */
	private static JSONObject noticeData(String appId, String extraInfo) {
		if (appId == null || extraInfo == null) {
			return null;
		}
		Map<String, String> fields = new HashMap<String, String>();
		try {
			for (String pair : extraInfo.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String sign = fields.get("sign");
			String text = fields.get("transdata");
			if (sign == null || !sign.matches("[0-9a-f]{32}") || text == null) {
				return null;
			}
			JSONObject data = new JSONObject(text);
			return appId.equals(data.optString("appid")) ? data : null;
		} catch (UnsupportedEncodingException | IllegalArgumentException | JSONException e) {
			return null;
		}
	}
}
