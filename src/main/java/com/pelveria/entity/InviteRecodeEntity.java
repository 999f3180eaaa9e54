/*
 * Pairs the ent_id of an invited member with the invite_user_id of the inviter.
 */
package com.pelveria.entity;

public class InviteRecodeEntity {
    private String ent_id;
    private String invite_user_id;

    /**
     * Wraps each value in single quotes. A null field prints as 'null', which looks the same as
     * the literal text "null".
     */
    @Override
    public String toString() {
        return "InviteRecodeEntity{" +
                "ent_id='" + ent_id + '\'' +
                ", invite_user_id='" + invite_user_id + '\'' +
                '}';
    }

    public String getEnt_id() {
        return ent_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public String getInvite_user_id() {
        return invite_user_id;
    }

    public void setInvite_user_id(String invite_user_id) {
        this.invite_user_id = invite_user_id;
    }
}
