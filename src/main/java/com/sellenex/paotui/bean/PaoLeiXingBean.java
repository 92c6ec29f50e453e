/*
 * Holds the reply listing errand goods types parsed by Gson. Field names match the JSON keys.
 */
package com.sellenex.paotui.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Goods types an errand can carry (documents, food, flowers, ...). The selected flag is local:
 * it marks the type chosen in the picker.
 */
public class PaoLeiXingBean {

    private int state;
    /**
     * One entry per goods type, in server order.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static PaoLeiXingBean objectFromData(String str) {

        return new Gson().fromJson(str, PaoLeiXingBean.class);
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

    public static class ReturnDataBean {

        /**
         * Id and name of the type as text, just as received.
         */
        private String item_id;
        private String item_name;
        /**
         * Gson leaves this false when the reply has no such key, so no type starts selected until
         * the picker sets one.
         */
        private boolean selected;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
