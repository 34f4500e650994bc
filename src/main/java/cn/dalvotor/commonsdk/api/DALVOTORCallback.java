/*
 * A single code-and-message hook, used for the welcome-screen step and the VIP grade query.
 */
package cn.dalvotor.commonsdk.api;

public interface DALVOTORCallback {
	void callback(int code, String msg);
}
