package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.List;

/**
 * Element type is open; the sample returns an empty list, so handle zero items.
 */
public class FeedBackResEntity extends BaseResult {

    /**
     * variety : null
     * list_result : []
     * str_result : null
     * obj_result : null
     * state_result : null
     */


    private List<?> list_result;

    public void setList_result(List<?> list_result) {
        this.list_result = list_result;
    }

    public List<?> getList_result() {
        return list_result;
    }
}
