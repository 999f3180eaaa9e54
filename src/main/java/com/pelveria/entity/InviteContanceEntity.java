/*
 * Holds one invitation that links an inviter to an invitee by entId and phone, together with the
 * invitee's name and a role code. Getters and setters store values unchanged, and toString prints
 * the invitation fields for logging.
 */
package com.pelveria.entity;

public class InviteContanceEntity {
    private String entId;       //被邀请人entId
    private String inviteUserId;//邀请人的entId
    private String inviteUserPhone;//邀请人手机号码
    private String inviteedUserPhone;//被邀请人电话号码
    private String inviteedUserName;//被邀请人名字
    /**
     * The role is text, so compare with "1".equals(role); any other value, including null, matches
     * neither listed code.
     */
    private String role;//1 owner 2 member

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Prints five fields but leaves out role, so two entries that differ only in role print the
     * same.
     */
    @Override
    public String toString() {
        return "InviteContanceEntity{" +
                "entId='" + entId + '\'' +
                ", inviteUserId='" + inviteUserId + '\'' +
                ", inviteUserPhone='" + inviteUserPhone + '\'' +
                ", inviteedUserPhone='" + inviteedUserPhone + '\'' +
                ", inviteedUserName='" + inviteedUserName + '\'' +
                '}';
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getInviteUserPhone() {
        return inviteUserPhone;
    }

    public void setInviteUserPhone(String inviteUserPhone) {
        this.inviteUserPhone = inviteUserPhone;
    }

    public String getInviteedUserPhone() {
        return inviteedUserPhone;
    }

    public void setInviteedUserPhone(String inviteedUserPhone) {
        this.inviteedUserPhone = inviteedUserPhone;
    }

    public String getInviteedUserName() {
        return inviteedUserName;
    }

    public void setInviteedUserName(String inviteedUserName) {
        this.inviteedUserName = inviteedUserName;
    }
}
