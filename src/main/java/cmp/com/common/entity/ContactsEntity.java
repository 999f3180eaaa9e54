/*
 * Holds one phone contact and orders contacts by a cached uppercase first letter of the name's
 * pinyin. Since '#' sorts before 'A', names that do not start with a letter come first.
 */
package cmp.com.common.entity;

import java.io.Serializable;

import cmp.com.common.helper.CommonMethods;

/**
 * 通讯录联系人：姓名、手机号、邀请状态；按姓名拼音首字母排序
 */
public class ContactsEntity implements Serializable, Comparable<ContactsEntity> {

    private String name;
    private String phone;
    private String state;
    /**
     * 姓名拼音首字母(大写)，不是字母时为"#"
     */
    private String firstLetter;

    public ContactsEntity() {
    }

    /**
     * Copies the cached letter too, so the copy needs no pinyin lookup.
     */
    public ContactsEntity(ContactsEntity entity) {
        this.name = entity.name;
        this.phone = entity.phone;
        this.state = entity.state;
        this.firstLetter = entity.firstLetter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Clears the cache so the next getFirstLetter recomputes it from the new name.
        this.firstLetter = null;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFirstLetter() {
        if (firstLetter == null) {
            // Takes the full pinyin. A null or empty name yields "" and so "#"; "Anna" gives
            // "anna" and so "A"; "123" gives "123" and so "#".
            String pinyin = CommonMethods.getShortPinYin(name)[0];
            char letter = pinyin.length() > 0 ? Character.toUpperCase(pinyin.charAt(0)) : '#';
            firstLetter = (letter >= 'A' && letter <= 'Z') ? String.valueOf(letter) : "#";
        }
        return firstLetter;
    }

    @Override
    public int compareTo(ContactsEntity another) {
        // Compares only the letters, so names under the same letter compare equal and keep their
        // relative order in a stable sort.
        return getFirstLetter().compareTo(another.getFirstLetter());
    }
}
