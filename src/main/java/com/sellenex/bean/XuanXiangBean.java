/*
 * Plain mutable holder pairing one boolean with one string, with a getter and setter for each and
 * no other logic.
 */
package com.sellenex.bean;

public class XuanXiangBean {
    private boolean mBoolean;
    private String mString;

    public boolean isBoolean() {
        return mBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        mBoolean = aBoolean;
    }

    public String getString() {
        return mString;
    }

    public void setString(String string) {
        mString = string;
    }
}
