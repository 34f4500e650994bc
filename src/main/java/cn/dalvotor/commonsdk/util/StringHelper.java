/*
 * Two string transforms that catch every exception, including one from a null input, and return
 * null instead.
 */
package cn.dalvotor.commonsdk.util;

public class StringHelper {

    /**
     * 每隔两个字符取一个，最多16位
     **/
    public static String sampleEveryThird(String s) {
        int len;
        int i = 0;
        String s1 = null;
        try {
            s1 = new String();
            len = s.length();
            // Takes indexes 0, 3, 6 and so on until 16 characters are kept, so "abcdefg" gives
            // "adg" and any string of 46 or more characters gives 16.
            while (i <= len - 1) {
                if (s1.length() >= 16) break;
                s1 += s.charAt(i);
                i = i + 3;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            s1 = null;
        }
        return s1;
    }

    /**
     * 反序
     **/
    public static String reverse(String s) {
        String s1 = null;
        try {
            s1 = new String();
            int len = s.length();
            int i = 0;
            while (i < len) {
                // Copies from the last index down, so "abc" gives "cba".
                s1 += s.charAt(len - 1 - i);
                i++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            s1 = null;
        }
        return s1;
    }
}
