/*
 * Lets a channel add entries to the init request's parameter map and return the map to be used.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;

import java.util.HashMap;

/**
 * 渠道向初始化请求补充参数
 */
public interface IDataShare {
	HashMap<String, String> getDataMap(Activity activity, HashMap<String, String> map);
}
