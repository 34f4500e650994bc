/*
 * Builds an image notice dialog. It downloads the picture synchronously, so the caller has to be
 * off the main thread. The image click goes to LinkClickListener and the close button to
 * DismissClickListener.
 */
package cn.dalvotor.commonsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片公告：点图片打开链接，关闭按钮只关闭对话框。
 */
public class NoticeAdDialogUtil {

	/** 在工作线程调用：图片同步下载，失败时图片留空 */
	public static Dialog newNoticeAdDialog(Activity activity, String image, String url, String title, String urlType) {
		// The layout and view ids are looked up by name in the host package, so the host app has
		// to ship these resource names.
		NoticeDialog dialog = new NoticeDialog(activity, "dalvotor_layout_notice_ad");

		ImageView imageView = (ImageView) dialog.find("dalvotor_notice_image");
		imageView.setContentDescription(title);
		// A failed download leaves the ImageView without a bitmap, but the dialog is still
		// returned and clickable.
		Bitmap bitmap = loadBitmap(image);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new LinkClickListener(dialog, url, urlType, activity));

		View close = dialog.find("dalvotor_notice_close");
		close.setOnClickListener(new DismissClickListener(dialog));
		return dialog;
	}

	/**
	 * Connecting and reading each have a 5000 ms limit. Any exception is logged and returns null,
	 * and BitmapFactory also returns null for data it cannot decode. The finally block closes the
	 * stream on every path.
	 */
	private static Bitmap loadBitmap(String image) {
		InputStream in = null;
		try {
			URLConnection conn = new URL(image).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.w("commonsdk", "公告图片加载失败 " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
