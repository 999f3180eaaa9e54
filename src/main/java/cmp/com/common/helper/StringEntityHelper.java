/*
 * Wraps a JSON string as an HTTP request body with content type application/json and UTF-8
 * encoding.
 */
package cmp.com.common.helper;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;

public class StringEntityHelper {

    /** 生成UTF-8编码的json请求体 */
    public static StringEntity CreateStringEntity(String json) throws UnsupportedEncodingException {
        return new StringEntity(json, ContentType.APPLICATION_JSON);
    }
}
