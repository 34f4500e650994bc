/*
 * Builds the parameter maps that back-end requests carry. buildPostParams copies the caller's map
 * and adds the game, from and channel ids plus the logged-in user id. The add* methods then put
 * role or charge fields into that same map and return it for chaining. buildRoleLogParams builds a
 * JSON object for a role log entry instead. The user id comes from the shared CommonBackLoginInfo
 * singleton, so the results depend on whether login has already stored it.
 */
package cn.dalvotor.control.api;

import android.content.Context;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.util.GameInfoUtils;
import cn.dalvotor.control.util.ChannelUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台请求的公共参数
 */
public class BaseApi {
	/**
	 * Read on every call to look up game and channel configuration through GameInfoUtils and
	 * ChannelUtil.
	 */
	private final Context context;

	public BaseApi(Context context) {
		this.context = context;
	}

	public HashMap buildHeaderParams(HashMap param) {
		// Copies the map, so later puts never reach the caller's map; null gives an empty map.
		return param == null ? new HashMap() : new HashMap(param);
	}

	/** 请求参数加上游戏、渠道和已登录的用户 */
	public HashMap<String, String> buildPostParams(HashMap param) {
		// The fixed keys are put after the copy, so they replace any game_id, from_id or
		// channel_id the caller passed.
		HashMap<String, String> map = param == null ? new HashMap<String, String>() : new HashMap<String, String>(param);
		map.put("game_id", GameInfoUtils.getGameId(context) + "");
		map.put("from_id", GameInfoUtils.getFromId(context) + "");
		// getPlatformChannelId parses meta-data as an int, so a missing or non-numeric value makes
		// this method throw NumberFormatException.
		map.put("channel_id", ChannelUtil.getPlatformChannelId(context) + "");
		String userId = CommonBackLoginInfo.getInstance().userId;
		// Before login the key is left out rather than set empty, so a user_id the caller passed
		// stays.
		if (!TextUtils.isEmpty(userId))
			map.put("user_id", userId);
		return map;
	}

	/**
	 * Writes into and returns the given map; values go in as the getters return them, and a null
	 * value is later encoded as empty by ApiClient.form.
	 */
	public HashMap<String, String> addRoleParams(HashMap<String, String> map, CommonSdkExtendData data) {
		map.put("role_id", data.getRoleId());
		map.put("role_name", data.getRoleName());
		map.put("role_level", data.getRoleLevel());
		map.put("role_ctime", data.getRoleCTime());
		map.put("server_id", data.getServerId());
		map.put("server_name", data.getServerName());
		return map;
	}

	public HashMap<String, String> addChargeParams(HashMap<String, String> map, CommonSdkChargeInfo info) {
		map.put("uid", info.getUid());
		// Numeric amount becomes text, e.g. 600 becomes "600".
		map.put("amount", info.getAmount() + "");
		map.put("product_id", info.getProductId());
		map.put("product_name", info.getProductName());
		map.put("des", info.getDes());
		map.put("server_id", info.getServerId());
		map.put("server_name", info.getServerName());
		map.put("role_id", info.getRoleId());
		map.put("role_name", info.getRoleName());
		map.put("callback_info", info.getCallBackInfoCP());
		return map;
	}

	/**
	 * A subset of the addChargeParams fields, with the same keys and conversions.
	 */
	public HashMap<String, String> addPayWapParams(HashMap<String, String> map, CommonSdkChargeInfo info) {
		map.put("uid", info.getUid());
		map.put("server_id", info.getServerId());
		map.put("server_name", info.getServerName());
		map.put("role_id", info.getRoleId());
		map.put("callback_info", info.getCallBackInfoCP());
		map.put("amount", info.getAmount() + "");
		return map;
	}

	public JSONObject buildRoleLogParams(CommonSdkExtendData data, String type, String orderId, String callBackInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", CommonBackLoginInfo.getInstance().userId);
			json.put("game_id", GameInfoUtils.getGameId(context));
			json.put("server_id", data.getServerId());
			json.put("role_id", data.getRoleId());
			json.put("type", type);
			json.put("order_id", orderId);
			json.put("callback_info", callBackInfo);
			// Seconds since the epoch; the integer division drops the milliseconds.
			json.put("time", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			// The object is returned even when a put failed, holding whatever fields were set
			// before.
			e.printStackTrace();
		}
		return json;
	}
}
