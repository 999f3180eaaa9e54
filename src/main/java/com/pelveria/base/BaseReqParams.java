/*
 * Builds xUtils request parameters that copy every entry of the given header map onto the request
 * and attach the string body. A null map throws when keySet is read.
 */
package com.pelveria.base;

import com.lidroid.xutils.http.RequestParams;

import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;

/**
 * 自动添加请求头 确保每次请求都带上请求头
 */
public class BaseReqParams extends RequestParams {

    Map<String, String> mMap;
    private StringEntity strBody;

    public BaseReqParams(Map<String, String> heads, StringEntity body) {
        this.mMap = heads;
        this.strBody = body;
        Set<String> keySet = heads.keySet();
        for (String key : keySet) {
            setHeader(key, heads.get(key));
        }
        setBodyEntity(body);
    }
}
