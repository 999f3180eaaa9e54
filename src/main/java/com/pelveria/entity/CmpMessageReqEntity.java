/*
 * Carries the user id for the message-count request as a write-only holder.
 */
package com.pelveria.entity;

/**
 * 获取消息数量：请求参数
 */
public class CmpMessageReqEntity {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
