// Stand-in for the Samsung notice SDK's signing helper, which is not served by any registry: just the members this project calls.
package com.samsung.sdk.notice.main;

import com.samsung.sdk.main.IAppPayOrderUtils;

public class SamsungNoticeSignUtils {

	/** Notice params use the same signed text as the login params. */
	public static String getNoticeParams(String appId, String packageName, String appKey) {
		return IAppPayOrderUtils.getLoginParams(appId, packageName, appKey);
	}
}
