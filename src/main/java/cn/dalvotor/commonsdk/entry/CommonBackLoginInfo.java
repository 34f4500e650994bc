/*
 * Holds one process-wide record of the logged-in back-end user. It is created lazily under a class
 * lock, and its public fields are read and written without locks.
 */
package cn.dalvotor.commonsdk.entry;

/**
 * 后台登录后的用户信息
 */
public class CommonBackLoginInfo {
	private static CommonBackLoginInfo instance;
	/** 后台的用户id，登录成功后设置 */
	public String userId;
	/**
	 * Public and never set in this class, so it stays false until other code writes it.
	 */
	public boolean isChangeUser;

	/**
	 * The lock only guards creation, so all callers share one instance.
	 */
	public static synchronized CommonBackLoginInfo getInstance() {
		if (instance == null)
			instance = new CommonBackLoginInfo();
		return instance;
	}
}
