/*
 * Pairs a display name with a phone number string. Both start null and are stored without any
 * checks.
 */
package com.sellenex.bean;

/**
 * 一个电话号码及其名称。
 */
public class Phone {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
