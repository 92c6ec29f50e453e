/*
 * Holds a label string and a selection flag. The flag starts false and changes only through
 * setSelected.
 */
package com.sellenex.bean;

/**
 * 城市标签：显示的文字和是否选中。
 */
public class TagBean2 {
    private String string;
    private boolean selected;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
