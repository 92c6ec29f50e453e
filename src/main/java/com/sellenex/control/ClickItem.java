package com.sellenex.control;

/**
 * Click on the item at a position of a list. Overriders may call super.onClick, which does
 * nothing.
 */
public class ClickItem {

    public void onClick(int position) {
    }
}
