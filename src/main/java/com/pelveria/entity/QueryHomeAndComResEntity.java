/*
 * Result holding a list of Place_dataEntity items; the list starts empty, so getResult gives a
 * usable list until setResult replaces it, possibly with null.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class QueryHomeAndComResEntity extends BaseResult {

    private List<Place_dataEntity> result = new ArrayList<Place_dataEntity>();

    public void setResult(List<Place_dataEntity> result) {
        this.result = result;
    }

    public List<Place_dataEntity> getResult() {
        return result;
    }

}
