/*
 * Mirrors a back-end reply with three public fields. Any of them can be reassigned by whoever
 * holds the object.
 */
package cn.dalvotor.commonsdk.entry;

/**
 * 后台接口的返回：code 为 0 表示成功，data 为 JSON 文本
 */
public class ResultInfo {
	public int code;
	public String msg;
	public String data;

	@Override
	public String toString() {
		// A null msg or data prints as "null".
		return "ResultInfo [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
