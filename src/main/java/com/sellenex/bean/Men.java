/*
 * Carries one selection flag that starts false and is read and written through isTag and setTag.
 */
package com.sellenex.bean;

/**
 * 商家分类标签栏的一个按钮，tag 表示是否选中。
 */
public class Men {
    private boolean tag;

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
