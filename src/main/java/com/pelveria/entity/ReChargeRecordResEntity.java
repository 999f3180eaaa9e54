/*
 * Result wrapping a list of RechargeRecordEntity; the list starts empty, and the getter returns
 * that same list object, so a caller's changes to it affect this result.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Class 充值记录结果
 **/

public class ReChargeRecordResEntity extends BaseResult {

    private List<RechargeRecordEntity> result = new ArrayList<RechargeRecordEntity>();

    public List<RechargeRecordEntity> getResult() {
        return result;
    }

    public void setResult(List<RechargeRecordEntity> result) {
        this.result = result;
    }

}
