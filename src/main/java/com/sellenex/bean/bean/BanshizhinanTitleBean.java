/*
 * Category title paired with a selected flag, for marking which guide category is chosen.
 */
package com.sellenex.bean.bean;

/**
 * 办事指南分类标题，selector 表示是否选中。
 */
public class BanshizhinanTitleBean {
    private String title;
    private boolean selector;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The boolean getter is named getSelector, not isSelector, so callers must use this name.
     */
    public boolean getSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
