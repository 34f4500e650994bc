// Stand-in for the platform login SDK's login callback, which is not served by any registry: just the members this project calls.
package cn.dalvotor.sdk.api;

public interface LoginCallBack {
	void callback(int code, String uid, String timestamp, String state, String extra);
}
