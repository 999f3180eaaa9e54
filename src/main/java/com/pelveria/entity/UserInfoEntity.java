/*
 * User profile holder covering identity, enterprise, contact, team, role and several status
 * fields, all as Strings. Only entId and realName have setters. Every other field is read-only and
 * stays null unless filled from outside, so edits to a loaded profile are limited to those two
 * fields.
 */
package com.pelveria.entity;

/**
 * 用户信息
 */
public class UserInfoEntity {

    private String entId;
    private String userId;
    private String phone;
    private String realName;
    /**
     * authentication and authenticate are two separate fields with their own getters, and nothing
     * here links their values.
     */
    private String authentication;
    private String entName;
    private String address;
    private String telePhone;
    private String linkUser;
    private String linkUserPhone;
    private String email;
    private String teamName;
    private String teamId;
    private String authenticate;
    private String role;
    /**
     * sxstatus, locked and deleteStatus are Strings, so callers compare text rather than booleans
     * or numbers.
     */
    private String sxstatus;
    private String contrac;
    private String cityCode;
    private String insideUseCar;
    private String locked;
    private String deleteStatus;

    public String getEntId() {
        return entId;
    }

    /**
     * One of only two setters here; it lets the enterprise id change on an existing profile.
     */
    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getEntName() {
        return entName;
    }

    public String getAddress() {
        return address;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public String getLinkUser() {
        return linkUser;
    }

    public String getLinkUserPhone() {
        return linkUserPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getAuthenticate() {
        return authenticate;
    }

    public String getRole() {
        return role;
    }

    public String getSxstatus() {
        return sxstatus;
    }

    public String getContrac() {
        return contrac;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getInsideUseCar() {
        return insideUseCar;
    }

    public String getLocked() {
        return locked;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }
}
