// Stand-in for the Zhuoyou channel SDK's init listener, which is not served by any registry: just the members this project calls.
package com.zhuoyou.pay.sdk.listener;

public interface ZYInitListener {
	void iniFail(String msg);

	void iniSuccess();
}
