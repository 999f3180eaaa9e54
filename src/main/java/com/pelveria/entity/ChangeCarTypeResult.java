/*
 * Adds a departure_time string to BaseResult; the sample shows a date with a time to the second,
 * stored unparsed.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class ChangeCarTypeResult extends BaseResult {


    /**
     * departure_time : 2016-06-22 15:50:16
     */

    private String departure_time;

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getDeparture_time() {
        return departure_time;
    }
}
