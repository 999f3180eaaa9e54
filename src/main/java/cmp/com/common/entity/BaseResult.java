/*
 * Base response with a string status code and a message, both read-only through getters, with no
 * setters here.
 */
package cmp.com.common.entity;

import java.io.Serializable;

/**
 * 接口返回基类: code "200" 为成功, msg 为提示信息
 */
public class BaseResult implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
