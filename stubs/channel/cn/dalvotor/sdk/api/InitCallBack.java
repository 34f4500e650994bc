// Stand-in for the platform login SDK's init callback, which is not served by any registry: just the members this project calls.
package cn.dalvotor.sdk.api;

public interface InitCallBack {
	void callback(int code, String desc);
}
