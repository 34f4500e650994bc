// Stand-in for the uucun passport SDK's callback base class, which is not served by any registry: just the members this project calls.
package com.uucun.android.passport.openApi;

public class SdkCallback {

	public SdkCallback() {
	}

	/** Called with the result of an SdkOpenApi request; does nothing unless overridden. */
	public void onResult(int code, String msg) {
	}
}
