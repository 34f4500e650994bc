/*
 * Runs SDK start-up on a worker thread that has its own Looper. It first fetches a downtime
 * notice; when the current time lies inside its window, it shows a notice whose button exits the
 * app and reports failure to the init callback through the main handler. Otherwise it queries init
 * info and reports -1 on a nonzero code. On success it shows an optional server notice, then sends
 * message 1 to the main handler if the impl is not yet initialized. Every path ends in
 * Looper.loop().
 */
package cn.dalvotor.control;

import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.api.IDataShare;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.LogHelper;
import cn.dalvotor.commonsdk.util.NoticeAdDialogUtil;
import cn.dalvotor.commonsdk.util.NoticeDialogUtil;
import cn.dalvotor.commonsdk.util.ToastHelper;
import cn.dalvotor.commonsdk.util.Utils;
import cn.dalvotor.control.api.ControlApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class InitTask implements Runnable {

	InitTask(CommonSdkImpl commonSdkImpl) {
		this.impl = commonSdkImpl;
	}

	final CommonSdkImpl impl;

	@Override
	public void run() {
		// Prepares a Looper for this worker thread, since the toast and dialogs below are created
		// here. Each exit calls Looper.loop(), which returns only once the looper quits.
		Looper.prepare();
		String downTime = "";
		boolean needDeal = false;
		try {
			downTime = ControlApi.getInstance(CommonSdkImpl.getActivity(impl)).fetchNotifyConfig();

			LogHelper.log("downTime=" + downTime);
			// An empty response, or a JSON error such as a missing start_time, end_time or content
			// key, is only logged and start-up continues as normal.
			if (!TextUtils.isEmpty(downTime)) {
				JSONObject obj = new JSONObject(downTime);
				String startTime = obj.getString("start_time");
				String endTime = obj.getString("end_time");
				if (Utils.isInTimeRange(startTime, endTime)) {
					String content = obj.getString("content");
					LogHelper.log("服务器维护中 content=" + content);
					// needDeal is set before the activity check, so the failure callback still
					// fires when the dialog cannot be shown.
					needDeal = true;
					if (CommonSdkImpl.getActivity(impl)!=null&&!CommonSdkImpl.getActivity(impl).isFinishing()) {
						impl.noticeDialog = NoticeDialogUtil.newNoticeDialog(CommonSdkImpl.getActivity(impl), null,
								"公告", content, "center",
								new ExitClickListener(InitTask.this), null);
						CommonSdkImpl.getNoticeDialog(impl).show();
					}
				}
			} else
				Log.e("commonsdk", "宕机公告出现异常");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("commonsdk", "宕机公告出现异常");
		}
		if (needDeal) {
			CommonSdkImpl.getMainHandler(impl).post(new Runnable() {
				@Override
				public void run() {
					CommonSdkImpl.getInitCallBack(impl).initOnFinish("服务器维护", -1);
				}
			});
			Looper.loop();
			return;
		}

		HashMap<String, String> infoMap = null;
		// infoMap stays null unless the channel implementation offers IDataShare, and the result
		// is passed unchanged to queryInitInfo.
		if (impl.channelImpl instanceof IDataShare) {
			IDataShare iDataShare = (IDataShare) impl.channelImpl;
			infoMap = iDataShare.getDataMap(CommonSdkImpl.getActivity(impl), infoMap);
		}

		ResultInfo initResult = ControlApi.getInstance(CommonSdkImpl.getActivity(impl)).queryInitInfo(infoMap);
		LogHelper.log("initResult" + initResult.toString());
		
		//初始化失败，提示并回调游戏后结束
		if (initResult.code != 0) {
			// The server's message is replaced by a fixed text, which both the toast and the
			// callback then use.
			initResult.msg = "融合sdk初始化失败";

			ToastHelper.showToast(CommonSdkImpl.getActivity(impl), initResult.msg);
			CommonSdkImpl.getMainHandler(impl).post(new Runnable() {
				@Override
				public void run() {
					CommonSdkImpl.getInitCallBack(impl).initOnFinish(initResult.msg, -1);
				}
			});
			Looper.loop();
			return;
		}
		
		// 后台公告处理
		if (!TextUtils.isEmpty(initResult.data)) {
			try {
				JSONObject noticeData = new JSONObject(initResult.data);
				JSONObject initNotice = noticeData.getJSONObject("init_notice");
				if (CommonSdkImpl.getActivity(impl)!=null&&!CommonSdkImpl.getActivity(impl).isFinishing()) {
					// All eight keys must be present; otherwise getString throws and the whole
					// notice is skipped, while start-up still goes on.
					String title = initNotice.getString("title");
					String content = initNotice.getString("content");
					String url_type = initNotice.getString("url_type");
					String url = initNotice.getString("url");
					String image_land = initNotice.getString("image_land");
					String image = initNotice.getString("image");
					String id = initNotice.getString("id");
					String align = initNotice.getString("align");

					// An empty image gives a text notice. Otherwise portrait orientation uses
					// image and landscape uses image_land.
					if (TextUtils.isEmpty(image)) {
						LogHelper.log("newNoticeDialog");
						impl.noticeDialog = NoticeDialogUtil.newNoticeDialog(CommonSdkImpl.getActivity(impl), url, title,
								content, align,null, url_type);
						CommonSdkImpl.getNoticeDialog(impl).show();
					} else {
						LogHelper.log("newNoticeAdDialog");
						if (CommonSdkImpl.getActivity(impl).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							impl.noticeDialog = NoticeAdDialogUtil.newNoticeAdDialog(CommonSdkImpl.getActivity(impl), image, url, title,
									url_type);
						} else {
							impl.noticeDialog = NoticeAdDialogUtil.newNoticeAdDialog(CommonSdkImpl.getActivity(impl), image_land, url, title,
									url_type);
						}
						CommonSdkImpl.getNoticeDialog(impl).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("commonsdk", "融合公告解析出现异常");
			}
		}

		// Message 1 is sent only when the impl is not already marked initialized.
		if (!CommonSdkImpl.isInitialized(impl))
			CommonSdkImpl.getMainHandler(impl).sendEmptyMessage(1);
		Looper.loop();
		return;
	}
}
