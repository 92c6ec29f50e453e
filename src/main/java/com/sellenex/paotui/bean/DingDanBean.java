/*
 * Holds a single errand order from the server, parsed by Gson with field names equal to the JSON
 * keys. return_data is one object here, not a list. PaoDingBean reuses this parsing, and the order
 * list's entry type extends the nested class, so a field changed there reaches both screens.
 */
package com.sellenex.paotui.bean;

import com.google.gson.Gson;

/**
 * One errand order with its start and end points, for the order detail map.
 */
public class DingDanBean {

    private int state;
    /**
     * Holds a single order, so a reply with an array under this key fails to parse.
     */
    private ReturnDataBean return_data;

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException rather than return a partial object.
     */
    public static DingDanBean objectFromData(String str) {

        return new Gson().fromJson(str, DingDanBean.class);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * One errand order (leg_type: kind of errand; status: order state; prices and coordinates as
     * the server sends them, as text).
     */
    public static class ReturnDataBean {

        /**
         * Same key name as the extra that OnlinePaymentRun reads to label the payment.
         */
        private String legwork_id;
        /**
         * Kept apart from legwork_id as its own field.
         */
        private String leg_no;
        private String leg_type;
        /**
         * Start point: text address plus longitude and latitude, each kept as text.
         */
        private String address_start;
        /**
         * Longitude comes before latitude here. Map code usually wants latitude first, so keep the
         * pair straight when building a point.
         */
        private String start_lng;
        /**
         * Double.parseDouble throws NumberFormatException on an empty string and
         * NullPointerException on null, so check before converting.
         */
        private String start_lat;
        /**
         * End point, laid out the same way as the start.
         */
        private String address_end;
        private String end_lng;
        private String end_lat;
        /**
         * Distance is kept as text; convert before doing arithmetic.
         */
        private String distance;
        /**
         * Contact phones for the pick-up and drop-off ends.
         */
        private String tel_start;
        private String tel_end;
        private String legwork_time;
        /**
         * Price of the goods as text, separate from the fee paid for the errand.
         */
        private String good_price;
        /**
         * Goods type as sent by the server.
         */
        private String leg_item;
        private String remarks;
        /**
         * Order state as text. Compare it with equals, not ==, since it is a String.
         */
        private String status;
        private String post_time;
        /**
         * Fee as text.
         */
        private String pay_fee;
        /**
         * Paid flag kept as text rather than a boolean, so test its value as a string.
         */
        private String is_paid;

        public String getLegwork_id() {
            return legwork_id;
        }

        public void setLegwork_id(String legwork_id) {
            this.legwork_id = legwork_id;
        }

        public String getLeg_no() {
            return leg_no;
        }

        public void setLeg_no(String leg_no) {
            this.leg_no = leg_no;
        }

        public String getLeg_type() {
            return leg_type;
        }

        public void setLeg_type(String leg_type) {
            this.leg_type = leg_type;
        }

        public String getAddress_start() {
            return address_start;
        }

        public void setAddress_start(String address_start) {
            this.address_start = address_start;
        }

        public String getStart_lng() {
            return start_lng;
        }

        public void setStart_lng(String start_lng) {
            this.start_lng = start_lng;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public String getAddress_end() {
            return address_end;
        }

        public void setAddress_end(String address_end) {
            this.address_end = address_end;
        }

        public String getEnd_lng() {
            return end_lng;
        }

        public void setEnd_lng(String end_lng) {
            this.end_lng = end_lng;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getTel_start() {
            return tel_start;
        }

        public void setTel_start(String tel_start) {
            this.tel_start = tel_start;
        }

        public String getTel_end() {
            return tel_end;
        }

        public void setTel_end(String tel_end) {
            this.tel_end = tel_end;
        }

        public String getLegwork_time() {
            return legwork_time;
        }

        public void setLegwork_time(String legwork_time) {
            this.legwork_time = legwork_time;
        }

        public String getGood_price() {
            return good_price;
        }

        public void setGood_price(String good_price) {
            this.good_price = good_price;
        }

        public String getLeg_item() {
            return leg_item;
        }

        public void setLeg_item(String leg_item) {
            this.leg_item = leg_item;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getPay_fee() {
            return pay_fee;
        }

        public void setPay_fee(String pay_fee) {
            this.pay_fee = pay_fee;
        }

        public String getIs_paid() {
            return is_paid;
        }

        public void setIs_paid(String is_paid) {
            this.is_paid = is_paid;
        }
    }
}
