package cn.dalvotor.commonsdk.util;

import java.util.HashMap;

public class JNIProcess {

    static {
        System.loadLibrary("dalvotor");
    }

    /**
     * Sets "key" from the millisecond timestamp plus the key salt, and "sign" from that same
     * key, so the two always belong together.
     */
    public static void addSignedParams(HashMap params) {
        String timestamp = System.currentTimeMillis() + "";
        String key = CryptoUtil.hash(timestamp + Utils.getKeySalt());
        params.put("key", key);
        params.put("sign", signPayload(key));
    }

    public static String signPayload(String payload) {
        return getInfo(payload + getCode(payload));
    }

    public static native String getCode(String data);

    public static native String getInfo(String data);
}
