/*
 * Carries one int list position, pos, which stays 0 until setPos is called.
 */
package com.sellenex.bean;

/**
 * 优惠券被删除的 EventBus 消息，pos 是它在列表中的位置。
 */
public class DeleteBean {
    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
