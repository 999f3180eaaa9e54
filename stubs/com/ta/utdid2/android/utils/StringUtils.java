// A small working replacement of utdid2's StringUtils for this project: only isEmpty.
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
