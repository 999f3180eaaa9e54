/*
 * Request bean for listing orders, adding an enterprise id, page number, status filter and inner
 * car model to the parameters inherited from CarBaseParamEntity.
 */
package com.pelveria.entity;

/**
 * 订单实体请求
 */
public class PCarOrderListEntity extends CarBaseParamEntity {

    private String ent_id;
    /**
     * page_num is text; nothing here parses it or limits it to a positive number.
     */
    private String page_num;
    private String order_status;
    private String inner_car_model;

    public String getEnt_id() {
        return ent_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getInner_car_model() {
        return inner_car_model;
    }

    public void setInner_car_model(String inner_car_model) {
        this.inner_car_model = inner_car_model;
    }

}
