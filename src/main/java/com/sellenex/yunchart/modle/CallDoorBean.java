package com.sellenex.yunchart.modle;

/**
 * EventBus event of the door-call signalling: close holds the signal received (HANGUP,
 * CALLCAMERASUC, CALLCAMERABUSY ...), content what came with it (for CALLCAMERASUC the room id).
 */
public class CallDoorBean {
    private String close;
    private String content;

    public static CallDoorBean obtain(String close) {
        CallDoorBean bean = new CallDoorBean();
        bean.close = close;
        return bean;
    }

    public String getClose() {
        return close;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
