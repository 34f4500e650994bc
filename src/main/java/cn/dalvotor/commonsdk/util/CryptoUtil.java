/*
 * Builds lowercase hex MD5 digests and signs data by hashing it with a key appended.
 */
package cn.dalvotor.commonsdk.util;

import java.security.MessageDigest;

public class CryptoUtil {
	/** MD5，小写十六进制 */
	public static String hash(String data) {
		// The digest is 16 bytes, so the result is always 32 hex characters. The & 0xff makes byte
		// -1 print as "ff" instead of a negative value.
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// Any failure surfaces as an unchecked exception, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static String sign(String key, String data) {
		// The key is appended after the data: for data "x" and key "k", the hash input is "xk".
		return hash(data + key);
	}
}
