// Stand-in for the Samsung notice SDK's quit-notice callback, which is not served by any registry: just the members this project calls.
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeQuitCallback {
	void noticeQuitCallBack(int code, String reason);
}
