// Stand-in for the Samsung channel's order/sign helper, which is not served by any registry: just the members this project calls.
package com.samsung.sdk.main;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAppPayOrderUtils {
	private String appid;
	private int waresid;
	private String cporderid;
	private String appuserid;
	private double price;
	private String waresname;
	private String cpprivateinfo;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setWaresid(int waresid) {
		this.waresid = waresid;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public void setAppuserid(String appuserid) {
		this.appuserid = appuserid;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setWaresname(String waresname) {
		this.waresname = waresname;
	}

	public void setCpprivateinfo(String cpprivateinfo) {
		this.cpprivateinfo = cpprivateinfo;
	}

	/** The order fields as JSON, signed with key. */
	public String getTransdata(String key) {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", appid);
			json.put("waresid", waresid);
			json.put("cporderid", cporderid);
			json.put("appuserid", appuserid);
			json.put("price", price);
			json.put("waresname", waresname);
			json.put("cpprivateinfo", cpprivateinfo);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return sign(json.toString(), key);
	}

	/** The app id and package name as JSON, signed with appKey. */
	public static String getLoginParams(String appId, String packageName, String appKey) {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", appId);
			json.put("packagename", packageName);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return sign(json.toString(), appKey);
	}

	/** True only when resultInfo is signed with platformKey and its data says paid. */
	public static boolean checkPayResult(String resultInfo, String platformKey) {
		Map<String, String> fields = parse(resultInfo);
		JSONObject data = data(fields);
		return data != null && platformKey != null
				&& md5(fields.get("transdata") + platformKey).equals(fields.get("sign"))
				&& "paid".equals(data.optString("state"));
	}

	/** "transdata=<url-encoded data>&sign=<md5(data + key)>&signtype=MD5" */
	static String sign(String data, String key) {
		return unsigned(data) + "&sign=" + md5(data + key) + "&signtype=MD5";
	}

	static String unsigned(String data) {
		try {
			return "transdata=" + URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The name=value pairs of a signed text, values url-decoded; undecodable pairs are left out. */
	static Map<String, String> parse(String text) {
		Map<String, String> fields = new HashMap<String, String>();
		if (text == null) {
			return fields;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			try {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// leave the pair out
			}
		}
		return fields;
	}

	/** The transdata JSON, or null when missing or not JSON. */
	static JSONObject data(Map<String, String> fields) {
		String text = fields.get("transdata");
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/** Whether the text carries an MD5 sign (the key is the app's, so only its form can be checked). */
	static boolean hasSign(Map<String, String> fields) {
		String sign = fields.get("sign");
		return sign != null && sign.matches("[0-9a-f]{32}") && "MD5".equals(fields.get("signtype"));
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
