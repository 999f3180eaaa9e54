/*
 * Signs request parameters with an MD5 digest of their sorted key=value string, giving 32
 * lowercase hex characters.
 */
package cmp.com.common.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    /**
     * 签名：参数按key排序，拼成key=value&key=value(跳过空值)，取MD5小写十六进制
     */
    public static String getSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders keys by String order, uppercase before lowercase, and leaves the
        // caller's map untouched.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // A null or empty value drops its key as well, so {b=2, a=1, c=} signs "a=1&b=2".
            if (entry.getValue() == null || entry.getValue().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x keeps
                // leading zeros.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
