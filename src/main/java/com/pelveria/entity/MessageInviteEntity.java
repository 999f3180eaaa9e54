/*
 * Identifies one message or invitation by id, together with an audit status and ent_id, all as
 * text.
 */
package com.pelveria.entity;

public class MessageInviteEntity {
    private String id;
    private String audi_status;
    private String ent_id;

    /**
     * Prints all three fields in single quotes; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "MessageInviteEntity{" +
                "id='" + id + '\'' +
                ", audi_status='" + audi_status + '\'' +
                ", ent_id='" + ent_id + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudi_status() {
        return audi_status;
    }

    public void setAudi_status(String audi_status) {
        this.audi_status = audi_status;
    }

    public String getEnt_id() {
        return ent_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }
}
