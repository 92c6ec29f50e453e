/*
 * Carries the red-dot state between components as one object with plain fields and no logic.
 * Defaults matter: num starts at 0 and chartNum at false. By the flag's meaning, an object sent
 * without setChartNum(true) therefore reports unread chat messages.
 */
package com.sellenex.bean.bean;

/**
 * 消息红点的 EventBus 粘性消息：通知提醒文字、已读标记("Y"/"N")、通知数，
 * chartNum 为 true 表示没有未读聊天消息。
 */
public class RedDotBean {
    private String alert;
    private String isRead;
    private int num;
    private boolean chartNum;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChartNum() {
        return chartNum;
    }

    public void setChartNum(boolean chartNum) {
        this.chartNum = chartNum;
    }
}
