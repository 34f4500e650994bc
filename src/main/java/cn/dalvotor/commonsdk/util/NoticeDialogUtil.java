/*
 * Builds a text notice dialog with a title, content text and one button. The button's action comes
 * from the caller or is chosen from the url.
 */
package cn.dalvotor.commonsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 文字公告：标题、内容和一个确定按钮。
 */
public class NoticeDialogUtil {

	/**
	 * listener 为空时：有 url 则按 urlType 打开链接，否则只关闭对话框。
	 * align 为 "center" 时内容居中。
	 */
	public static Dialog newNoticeDialog(Activity activity, String url, String title, String content, String align,
			View.OnClickListener listener, String urlType) {
		// Uses the shared NoticeDialog, so the resource names below have to exist in the host
		// package.
		NoticeDialog dialog = new NoticeDialog(activity, "dalvotor_layout_notice");

		TextView titleView = (TextView) dialog.find("dalvotor_notice_title");
		titleView.setText(title);
		TextView contentView = (TextView) dialog.find("dalvotor_notice_content");
		contentView.setText(content);
		// Only the exact lowercase "center" matches. null or any other value keeps the layout's
		// own gravity.
		if ("center".equals(align))
			contentView.setGravity(Gravity.CENTER);

		// A listener from the caller always wins. Without one, a non-empty url means
		// LinkClickListener with urlType, and an empty or null url means the button only
		// dismisses.
		if (listener == null) {
			if (!TextUtils.isEmpty(url))
				listener = new LinkClickListener(dialog, url, urlType, activity);
			else
				listener = new DismissClickListener(dialog);
		}
		dialog.find("dalvotor_notice_btn").setOnClickListener(listener);
		return dialog;
	}
}
