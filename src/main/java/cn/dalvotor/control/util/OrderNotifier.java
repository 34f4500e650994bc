/*
 * Flattens a channel order JSON object into a string map and passes it, with the channel id, to
 * ControlApi.sendOrderNotice.
 */
package cn.dalvotor.control.util;

import android.content.Context;

import cn.dalvotor.control.api.ControlApi;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class OrderNotifier {
	/** 渠道订单通知后台 */
	public static void noticeOrder(Context context, String channelId, JSONObject order) {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = order.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString turns each value into text, e.g. 600 becomes "600" and a nested object
			// becomes its JSON.
			map.put(key, order.optString(key));
		}
		ControlApi.getInstance(context).sendOrderNotice(channelId, map);
	}
}
