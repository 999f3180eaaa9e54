/*
 * One contact phone number: the constructor sets name, number and type, and only getters follow,
 * so the values cannot change afterward except through reflection. Serializable lets an instance
 * be passed whole.
 */
package com.pelveria.entity;

import java.io.Serializable;

/**
 * 通讯录联系人的一个电话号码
 */
public class ContactsPhone implements Serializable {

    private String phoneName;
    private String phoneNumber;
    private String phoneType;

    public ContactsPhone(String phoneName, String phoneNumber, String phoneType) {
        this.phoneName = phoneName;
        this.phoneNumber = phoneNumber;
        this.phoneType = phoneType;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneType() {
        return phoneType;
    }
}
