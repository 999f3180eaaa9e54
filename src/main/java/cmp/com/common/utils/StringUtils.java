/*
 * Parses a trimmed long, returning 0 for null input, decimals such as "1.5", and values out of
 * range.
 */
package cmp.com.common.utils;

public class StringUtils {

    /** 字符串转long,不是数字时返回0 */
    public static long parseLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
