/*
 * Reply to the call-car submission: the fields of BaseResult plus orderId, which this class only
 * exposes through a getter and never sets itself.
 */
package com.pelveria.ui.activity.self_drive.entities;

import cmp.com.common.entity.BaseResult;

/**
 * 公务车 提交叫车申请接口：返回结果
 */
public class SelfDriveCarCallCarResult extends BaseResult {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
