/*
 * Paged message-list request: current page, message type and user id, all strings stored unchecked
 * and readable only through reflection.
 */
package com.pelveria.entity;

/**
 * 获取消息列表：请求参数
 */
public class MessageListReqEntity {

    private String current;
    private String msgType;
    private String userId;

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
