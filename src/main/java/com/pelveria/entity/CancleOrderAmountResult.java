/*
 * Holds a reply about cancelling an order: the order id, whether cancelling is allowed, the cancel
 * amount and an explanation, added to BaseResult.
 */
package com.pelveria.entity;

import cmp.com.common.entity.BaseResult;

public class CancleOrderAmountResult extends BaseResult {

    /**
     * order_id : string
     * allow_cancel : true
     * cancel_order_amount : 20
     * cancel_explain : 取消费用说明
     */

    private String order_id;
    /**
     * Typed Object although the sample shows true, so it may arrive as a Boolean, a String or
     * another type; check its type before casting.
     */
    private Object allow_cancel;
    /**
     * The cancel amount is text, e.g. 20 in the sample, and needs parsing before any arithmetic.
     */
    private String cancel_order_amount;
    private String cancel_explain;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setAllow_cancel(Object allow_cancel) {
        this.allow_cancel = allow_cancel;
    }

    public void setCancel_order_amount(String cancel_order_amount) {
        this.cancel_order_amount = cancel_order_amount;
    }

    public void setCancel_explain(String cancel_explain) {
        this.cancel_explain = cancel_explain;
    }

    public String getOrder_id() {
        return order_id;
    }

    public Object getAllow_cancel() {
        return allow_cancel;
    }

    public String getCancel_order_amount() {
        return cancel_order_amount;
    }

    public String getCancel_explain() {
        return cancel_explain;
    }
}
