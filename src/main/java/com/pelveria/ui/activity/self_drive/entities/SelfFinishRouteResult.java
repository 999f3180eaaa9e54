/*
 * Result object for a finished route order: order id and status name, actual distance, and a fee
 * breakdown of estimate, normal and far fees, road toll, parking, discount, activity amount and
 * pay amount. Every value is a String with plain accessors, so nothing here computes or checks
 * payAmount against the other parts.
 */
package com.pelveria.ui.activity.self_drive.entities;

import cmp.com.common.entity.BaseResult;

public class SelfFinishRouteResult extends BaseResult {
    /**
     * Kept as text like every field here; callers must parse before summing or comparing, and
     * handle null for any field never set.
     */
    private String actualDistance;
    private String farFee;
    private String orderId;
    private String orderStatusName;
    private String estimate;
    private String normalFee;
    /**
     * Stored independently; no code here derives it from the fees, discountAmount or
     * activityAmount, so it may differ from any sum of them.
     */
    private String payAmount;
    private String discountAmount;
    private String roadTollFee;
    private String parkingFee;
    private String activityAmount;

    public String getActualDistance() {
        return actualDistance;
    }

    public void setActualDistance(String actualDistance) {
        this.actualDistance = actualDistance;
    }

    public String getFarFee() {
        return farFee;
    }

    public void setFarFee(String farFee) {
        this.farFee = farFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getNormalFee() {
        return normalFee;
    }

    public void setNormalFee(String normalFee) {
        this.normalFee = normalFee;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getRoadTollFee() {
        return roadTollFee;
    }

    public void setRoadTollFee(String roadTollFee) {
        this.roadTollFee = roadTollFee;
    }

    public String getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(String parkingFee) {
        this.parkingFee = parkingFee;
    }

    public String getActivityAmount() {
        return activityAmount;
    }

    public void setActivityAmount(String activityAmount) {
        this.activityAmount = activityAmount;
    }
}
