// Stand-in for the Samsung channel SDK's login callback, which is not served by any registry: just the members this project calls.
package com.samsung.interfaces.callback;

import java.util.Map;

public interface ILoginResultCallback {
	void onSuccess(String gameAuthSign, Map<String, String> extends2);

	void onFaild(String errorCode, String errorMessage);

	void onCanceled();
}
