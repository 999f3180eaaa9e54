/*
 * Request bean adding an enterprise id, user phone and page number to the BaseParamEntity
 * parameters, all held as text.
 */
package com.pelveria.entity;

public class UnFinishedOrderReqEntity extends BaseParamEntity {


    private String ent_id;
    private String user_phone;
    private String page_num;

    /**
     * The accessors use a lowercase letter after get and set; java.beans.Introspector still
     * derives the property names ent_id, user_phone and page_num from them.
     */
    public String getent_id() {
        return ent_id;
    }

    public void setent_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public String getuser_phone() {
        return user_phone;
    }

    public void setuser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getpage_num() {
        return page_num;
    }

    public void setpage_num(String page_num) {
        this.page_num = page_num;
    }
}
