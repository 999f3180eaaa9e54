/*
 * Carries one value, old_order_id, which holds an earlier order's id as text.
 */
package com.pelveria.entity;

public class GetCarOrderIdEntity {
    private String old_order_id;

    public String getOld_order_id() {
        return old_order_id;
    }

    public void setOld_order_id(String old_order_id) {
        this.old_order_id = old_order_id;
    }
}
