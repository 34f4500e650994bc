// Stand-in for the Samsung channel SDK's pay callback, which is not served by any registry: just the members this project calls.
package com.samsung.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String resultInfo, String errorInfo);
}
