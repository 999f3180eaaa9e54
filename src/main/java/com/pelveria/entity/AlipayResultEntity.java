/*
 * Holds a payment call's reply as two strings, a code and a message; the sample shows code 0 with
 * a success message.
 */
package com.pelveria.entity;

public class AlipayResultEntity {
//  code : 0
//  msgStr : 调用成功

  private String Code;
  private String MsgStr;

  public String getCode() {
    return Code;
  }

  public void setCode(String code) {
    this.Code = code;
  }

  public String getMsgStr() {
    return MsgStr;
  }

  public void setMsgStr(String msgStr) {
    this.MsgStr = msgStr;
  }

}
