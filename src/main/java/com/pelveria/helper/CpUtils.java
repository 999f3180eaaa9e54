/*
 * Static string helpers: one takes the last path segment of an image path, and three check strings
 * against whitelist regular expressions. Each helper catches its own exceptions, so a null input
 * gives "" or false instead of throwing.
 */
package com.pelveria.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拼车用到的一些常用方法
 */
public class CpUtils {
    /**
     * 得到图片名称
     */
    public static String getImageName(String imgPath) {
        String imgname = "";
        try {
            // Commas are removed before splitting on "/", so "a/b/c,d.png" gives "cd.png"; a
            // trailing slash, as in "a/b/", gives "b" because split drops trailing empty strings.
            String tempImgname = imgPath.replace(",", "");
            String[] tempImgnameArr = tempImgname.split("/");
            if (tempImgnameArr.length > 0) {
                imgname = tempImgnameArr[tempImgnameArr.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgname;
    }

    /**
     * 校验是否只包含英文，中文和下划线
     */
    public static boolean engAndCn(String s) {
        boolean flag = false;
        try {
            Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z]+$");
            Matcher m = p.matcher(s);
            flag = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 校验是否只包含英文，中文，数字和下划线
     */
    public static boolean engAndCnAndNum(String s) {
        boolean flag = false;
        try {
            // Adds digits to the previous set, so "abc_123" passes and a space or hyphen fails.
            Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");
            Matcher m = p.matcher(s);
            flag = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 校验英文和数字
     */
    public static boolean engAndNum(String s) {
        boolean flag = false;
        try {
            // ASCII letters and digits only; underscore, CJK characters and empty strings all
            // fail.
            Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
            Matcher m = p.matcher(s);
            flag = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
