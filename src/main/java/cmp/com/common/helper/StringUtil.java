/*
 * Null-or-empty check; a string of only spaces counts as non-empty.
 */
package cmp.com.common.helper;

public class StringUtil {

    /** 为null或长度为0时返回true */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
