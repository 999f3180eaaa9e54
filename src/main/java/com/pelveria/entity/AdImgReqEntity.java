/*
 * Request parameters that add a single targetTo string to the inherited BaseParamEntity fields.
 */
package com.pelveria.entity;

public class AdImgReqEntity extends BaseParamEntity {
    private String targetTo;

    public String getTargetTo() {
        return targetTo;
    }

    public void setTargetTo(String targetTo) {
        this.targetTo = targetTo;
    }
}
