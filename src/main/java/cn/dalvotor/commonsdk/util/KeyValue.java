/*
 * Mutable pair of two public strings, set by the constructor and writable afterwards.
 */
package cn.dalvotor.commonsdk.util;

public class KeyValue {
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;

}
