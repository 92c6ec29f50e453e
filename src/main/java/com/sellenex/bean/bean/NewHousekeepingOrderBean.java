/*
 * Models one housekeeping or courier order as Gson reads it from JSON. The wrapper's return_data
 * holds a ReturnDataBean with the order number, contact, telephone, address, remarks, status and
 * post time, plus an update_time list of progress entries. objectFromData is the entry point. Gson
 * fills fields by matching JSON keys to these exact field names, so renaming a field leaves it
 * null with no error.
 */
package com.sellenex.bean.bean;

import com.google.gson.Gson;
import com.sellenex.bean.ListBean;

import java.util.List;

/**
 * 家政/快递服务订单详情。
 */
public class NewHousekeepingOrderBean {
    private ReturnDataBean return_data;

    /**
     * Creates a new Gson on each call and maps str onto this class. A null str gives null, JSON of
     * the wrong shape throws JsonSyntaxException, and keys with no matching field are ignored.
     */
    public static NewHousekeepingOrderBean objectFromData(String str) {
        return new Gson().fromJson(str, NewHousekeepingOrderBean.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private String order_no;
        private String contacts;
        private String tel;
        private String address_info;
        private String remarks;
        private String status;
        private String post_time;
        /**
         * Holds a list, not a single time: each entry has its own info text and post_time. It
         * stays null when the JSON has no update_time key.
         */
        private List<UpdateTimeBean> update_time;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAddress_info() {
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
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

        public List<UpdateTimeBean> getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(List<UpdateTimeBean> update_time) {
            this.update_time = update_time;
        }

        /**
         * One progress entry. Gson also fills any fields declared in ListBean, because it reads
         * inherited fields too.
         */
        public static class UpdateTimeBean extends ListBean {
            private String info;
            private String post_time;

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getPost_time() {
                return post_time;
            }

            public void setPost_time(String post_time) {
                this.post_time = post_time;
            }
        }
    }
}
