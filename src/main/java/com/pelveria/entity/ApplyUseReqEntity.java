/*
 * Collects the fields of an application: enterprise name, city, type, contacts and phones, invite
 * code, expected amount, device data and an optional File. Nearly every string starts empty, and
 * platForm starts as Android, so most getters never return null. Only appVersion, userPhone and
 * the file begin null. It implements Serializable, so the whole object, the File included, can be
 * written with Java serialization.
 */
package com.pelveria.entity;

import java.io.File;
import java.io.Serializable;

public class ApplyUseReqEntity implements Serializable {
  /**
   * inviteCode : 123qwe
   * expectAmount : 10空间金额
   * platForm : ios
   * deviceToken : oiuwer
   * appVersion : 1.0
   */

  private String entName = "";

  private String cityCode = "";

  private String applyType = "";

  /**
   * java.io.File is itself Serializable, so this field does not stop the object from being
   * serialized; it stays null until setFile is called.
   */
  private File file;

  private String phone = "";

  private String address = "";

  private String email = "";

  private String linkUser = "";

  private String linkUserPhone = "";

  private String inviteCode = "";

  private String telePhone = "";

  /**
   * expectAmount is free text; the sample shows a number followed by words, so nothing here parses
   * it as a number.
   */
  private String expectAmount = "";

  /**
   * Defaults to Android, while the sample above shows ios, which a caller would have to set
   * explicitly.
   */
  private String platForm = "Android";

  private String deviceToken = "";

  /**
   * appVersion and userPhone, unlike the other strings, have no default and read null until set.
   */
  private String appVersion;

  private String userPhone;

  /**
   * entId defaults to an empty string, so an unset enterprise id reads as "" rather than null.
   */
  private String entId="";


  public String getEntName() {
    return entName;
  }

  public void setEntName(String entName) {
    this.entName = entName;
  }

  public String getCityCode() {
    return cityCode;
  }

  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
  }

  public String getApplyType() {
    return applyType;
  }

  public void setApplyType(String applyType) {
    this.applyType = applyType;
  }

  public File getFile() {
    return file;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getLinkUser() {
    return linkUser;
  }

  public void setLinkUser(String linkUser) {
    this.linkUser = linkUser;
  }


  public String getInviteCode() {
    return inviteCode;
  }

  public void setInviteCode(String inviteCode) {
    this.inviteCode = inviteCode;
  }

  public String getTelePhone() {
    return telePhone;
  }

  public void setTelePhone(String telePhone) {
    this.telePhone = telePhone;
  }

  public String getExpectAmount() {
    return expectAmount;
  }

  public void setExpectAmount(String expectAmount) {
    this.expectAmount = expectAmount;
  }

  public String getPlatForm() {
    return platForm;
  }

  public void setPlatForm(String platForm) {
    this.platForm = platForm;
  }

  public String getDeviceToken() {
    return deviceToken;
  }

  public void setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public String getLinkUserPhone() {
    return linkUserPhone;
  }

  public void setLinkUserPhone(String linkUserPhone) {
    this.linkUserPhone = linkUserPhone;
  }

  public String getUserPhone() {
    return userPhone;
  }

  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }

  public String getEntId() {
    return entId;
  }

  public void setEntId(String entId) {
    this.entId = entId;
  }
}
