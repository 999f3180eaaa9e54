/*
 * Result carrying one departure_time string; toString prints only that field, e.g. "abc" gives
 * ReCallCarResult{departure_time='abc'}, and an unset value prints as 'null'.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class ReCallCarResult extends BaseResult {

    private String departure_time;  //当前时间


    @Override
    public String toString() {
        return "ReCallCarResult{" +
                "departure_time='" + departure_time + '\'' +
                '}';
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }


}
