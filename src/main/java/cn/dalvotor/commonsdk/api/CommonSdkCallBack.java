/*
 * The four result hooks a game implements. Each reports a message and an int code, where 0 means
 * success and -1 is used for failed or timed-out charges.
 */
package cn.dalvotor.commonsdk.api;

/**
 * 游戏实现的结果回调，code 为 0 表示成功
 */
public interface CommonSdkCallBack {
	void initOnFinish(String msg, int code);

	void loginOnFinish(String msg, int code);

	void chargeOnFinish(String msg, int code);

	void exitViewOnFinish(String msg, int code);
}
