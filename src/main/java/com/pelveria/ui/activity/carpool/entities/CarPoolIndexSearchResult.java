/*
 * Carries a search response: on top of the shared result fields it holds the list of demand order
 * entries. That list stays null until setResult is called, and toString prints it for logging.
 */
package com.pelveria.ui.activity.carpool.entities;

import cmp.com.common.entity.BaseResult;

import com.pelveria.entity.carpool.PsgDemandOrderListResEntity;

import java.util.List;

public class CarPoolIndexSearchResult extends BaseResult {
    private List<PsgDemandOrderListResEntity.ResultBean> result;

    public List<PsgDemandOrderListResEntity.ResultBean> getResult() {
        return result;
    }

    public void setResult(List<PsgDemandOrderListResEntity.ResultBean> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CarPoolIndexSearchResult{" +
                "result=" + result +
                '}';
    }
}
