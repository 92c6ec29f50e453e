/*
 * Carries three values: a from String, an int position and one ActivityBean.ReturnDataBean. pos is
 * 0 until set, and the bean stores the reference given, so later changes to that object show
 * through getReturnDataBean.
 */
package com.sellenex.bean;

import com.sellenex.bean.bean.ActivityBean;

/**
 * 社区活动变化的 EventBus 消息：from 是发出的页面，pos 是活动在列表中的位置，returnDataBean 是变化后的活动。
 */
public class EvenbusBean {
    private String from;
    private int pos;
    private ActivityBean.ReturnDataBean returnDataBean;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public ActivityBean.ReturnDataBean getReturnDataBean() {
        return returnDataBean;
    }

    public void setReturnDataBean(ActivityBean.ReturnDataBean returnDataBean) {
        this.returnDataBean = returnDataBean;
    }
}
