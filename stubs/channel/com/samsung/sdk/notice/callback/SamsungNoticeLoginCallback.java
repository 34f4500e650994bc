// Stand-in for the Samsung notice SDK's login-notice callback, which is not served by any registry: just the members this project calls.
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeLoginCallback {
	void noticeLoginCallBack(int code, String reason);
}
