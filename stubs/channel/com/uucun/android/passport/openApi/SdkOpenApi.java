// Stand-in for the uucun passport SDK's open API, which is not served by any registry: just the members this project calls.
package com.uucun.android.passport.openApi;

public class SdkOpenApi {

	/** The stand-in has no settings page, so it answers -1. */
	public static void openSdkSetting(SdkCallback cb) {
		if (cb != null) {
			cb.onResult(-1, "no sdk settings page");
		}
	}
}
