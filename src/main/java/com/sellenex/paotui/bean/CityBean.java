/*
 * Holds the reply listing cities as parsed by Gson. Field names match the JSON keys.
 */
package com.sellenex.paotui.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Cities the errand service runs in. The select flag is local: it marks the city the user is in.
 */
public class CityBean {

    private int state;
    /**
     * One entry per city, in the order the server sent them.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static CityBean objectFromData(String str) {

        return new Gson().fromJson(str, CityBean.class);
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
         * Region id and name are kept as text, just as received.
         */
        private String region_id;
        private String region_name;
        /**
         * Gson leaves this false when the reply has no such key, so it starts unset until the app
         * marks a city.
         */
        private boolean select;

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
