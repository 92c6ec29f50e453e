/*
 * Holds a community's map position, wrapped in return_data like the other responses. Latitude and
 * longitude are text, so callers parse them. Double.parseDouble throws NullPointerException for
 * null and NumberFormatException for text such as an empty string.
 */
package com.sellenex.bean.bean;

/**
 * 小区位置（用于周边交通）。
 */
public class ResidentialTrafficBean {
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private String map_lat;
        private String map_lng;

        public String getMap_lat() {
            return map_lat;
        }

        public void setMap_lat(String map_lat) {
            this.map_lat = map_lat;
        }

        public String getMap_lng() {
            return map_lng;
        }

        public void setMap_lng(String map_lng) {
            this.map_lng = map_lng;
        }
    }
}
