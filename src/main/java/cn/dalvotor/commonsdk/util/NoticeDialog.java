/*
 * A title-less Dialog whose layout and child views are resolved by resource name, so the calling
 * code needs no generated R ids.
 */
package cn.dalvotor.commonsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 公告对话框：无标题栏，布局和控件 id 都按名字在宿主包里查找。
 */
class NoticeDialog extends Dialog {
	/**
	 * Kept so find can search inside the inflated layout.
	 */
	private final View root;

	NoticeDialog(Context context, String layoutName) {
		super(context);
		// 必须在 setContentView 之前调用
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getIdentifier returns 0 for an unknown name, and inflating id 0 throws
		// Resources.NotFoundException.
		int layoutId = getContext().getResources().getIdentifier(layoutName, "layout", getContext().getPackageName());
		root = LayoutInflater.from(getContext()).inflate(layoutId, null);
		setContentView(root);
	}

	/** 按名字找控件，找不到返回 null */
	View find(String idName) {
		int id = getContext().getResources().getIdentifier(idName, "id", getContext().getPackageName());
		// An unknown id name yields null here without calling findViewById.
		return id == 0 ? null : root.findViewById(id);
	}
}
