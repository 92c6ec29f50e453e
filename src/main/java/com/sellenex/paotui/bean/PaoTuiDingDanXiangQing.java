package com.sellenex.paotui.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The user's errand orders of one state (a page of the order list).
 */
public class PaoTuiDingDanXiangQing {

    private int state;
    private List<ReturnDataBean> return_data;

    public static PaoTuiDingDanXiangQing objectFromData(String str) {

        return new Gson().fromJson(str, PaoTuiDingDanXiangQing.class);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One errand order (leg_type: kind of errand; status: order state; prices and coordinates as
     * the server sends them, as text).
     */
    public static class ReturnDataBean extends DingDanBean.ReturnDataBean {
    }
}
