/*
 * Holds a row's name and press value as plain strings. XiuItemAdapter parses press as a double and
 * treats empty as 0.00.
 */
package com.sellenex.xiuxiu.bean;

public class XiuItemBean {

    private String press;
    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getPress() {
        return press;
    }

    public void setPress(String press) {
        this.press = press;
    }
}
