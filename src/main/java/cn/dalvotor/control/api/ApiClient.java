/*
 * Sends HTTP requests to the back end through HttpURLConnection and turns every failure into a
 * return value instead of an exception. All public methods go through send. send sets the headers
 * and timeouts, posts a UTF-8 body when one is given (otherwise it makes a GET), and returns the
 * whole response text only for status 200. request parses that text as a {"code","msg","data"}
 * envelope into a ResultInfo. requestString, requestText and postJson return the raw text. form
 * builds the URL-encoded body from a map in its iteration order, and every failure is logged under
 * the tag commonsdk.
 */
package cn.dalvotor.control.api;

import android.util.Log;

import cn.dalvotor.commonsdk.entry.ResultInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * 后台的 HTTP 请求
 */
public class ApiClient {
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds, so an unresponsive
	 * server can hold a call for about 10 s in each phase.
	 */
	private static final int TIMEOUT = 10000;

	/** 表单 POST，应答 {"code","msg","data"}；请求失败时 code 为 -1 */
	public static ResultInfo request(String url, Map headers, Map post) {
		ResultInfo info = new ResultInfo();
		try {
			// getInt throws when code is missing or not numeric; that lands in the catch below and
			// gives code -1.
			JSONObject json = new JSONObject(send(url, headers, "application/x-www-form-urlencoded", form(post)));
			info.code = json.getInt("code");
			info.msg = json.optString("msg");
			Object data = json.opt("data");
			// data is kept as JSON text, so an object such as {"user_id":"u1"} arrives as that
			// string; a missing or JSON-null data becomes "", never null.
			info.data = data == null || data == JSONObject.NULL ? "" : data.toString();
		} catch (Exception e) {
			Log.e("commonsdk", "request " + url + " failed", e);
			info.code = -1;
			// String.valueOf keeps msg non-null even when the exception carries no message.
			info.msg = String.valueOf(e.getMessage());
			info.data = "";
		}
		return info;
	}

	/** GET，应答正文；失败时为 "" */
	public static String requestString(String url, Map headers) {
		try {
			return send(url, headers, null, null);
		} catch (Exception e) {
			Log.e("commonsdk", "request " + url + " failed", e);
			return "";
		}
	}

	/** 表单 POST，应答正文；失败时为 "" */
	public static String requestText(String url, Map headers, Map post) {
		try {
			return send(url, headers, "application/x-www-form-urlencoded", form(post));
		} catch (Exception e) {
			Log.e("commonsdk", "request " + url + " failed", e);
			return "";
		}
	}

	/** JSON POST，签名放在 sign 头 */
	public static String postJson(String url, String json, String sign) {
		try {
			return send(url, Collections.singletonMap("sign", sign), "application/json", json);
		} catch (Exception e) {
			Log.e("commonsdk", "request " + url + " failed", e);
			return "";
		}
	}

	private static String form(Map post) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (post != null) {
			for (Object o : post.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				if (sb.length() > 0)
					sb.append('&');
				// Keys go through String.valueOf and a null value encodes as an empty value, so
				// {a=null, b="x y"} gives "a=&b=x+y" (order follows the map).
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(entry.getValue() == null ? "" : URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String send(String url, Map headers, String contentType, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Object o : headers.entrySet()) {
					Map.Entry entry = (Map.Entry) o;
					conn.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
				}
			}
			// Only a non-null body turns the request into a POST; an empty form "" still posts,
			// with zero bytes written.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 throws, so callers get -1 or "" even when the server sent
			// a body with, say, 500.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// In finally, so the connection is released on timeouts and errors as well.
			conn.disconnect();
		}
	}
}
