/*
 * Gives the platform's own login SDK access to the logged-in user's age through SdkCenterManger's
 * shared instance.
 */
package cn.dalvotor.commonsdk.impl;

import cn.dalvotor.sdk.SdkCenterManger;

/**
 * 平台自有登录SDK
 */
public class CommomsdkImplgowan {
	/** 平台登录SDK中已登录用户的年龄 */
	public static int getUserAge() {
		return SdkCenterManger.getInstance().getUserAge();
	}
}
