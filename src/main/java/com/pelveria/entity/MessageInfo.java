/*
 * Request parameters for a paged message query. Only pageindex can be set freely, while page size
 * and cmp are fixed by the accessors.
 */
package com.pelveria.entity;

public class MessageInfo extends BaseParamEntity {
    private String pagesize ;
    private String pageindex;
    private String cmp;

    public String getCmp() {
        return "1";
    }

    public void setCmp(String cmp) {
        this.cmp = "1";
    }

    public String getPagesize() {
        return "10";
    }

    public void setPagesize(String pagesize) {
        this.pagesize = "10";
    }

    public String getPageindex() {
        return pageindex;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    /**
     * Reads the fields, not the getters. With only setPageindex("2") called, it prints
     * pagesize='null' and cmp='null', although getPagesize() returns "10".
     */
    @Override
    public String toString() {
        return "MessageInfo{" +
                "pagesize='" + pagesize + '\'' +
                ", pageindex='" + pageindex + '\'' +
                ", cmp='" + cmp + '\'' +
                '}';
    }
}
