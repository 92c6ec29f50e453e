/*
 * Models a response holding a list of parcel records: each ReturnDataBean has an express id, room
 * id, courier company name and logo, tracking number, posting time, signed flag, sign time and
 * remarks, all as strings. The outer holder adds a numeric state, data_ver and an ico string
 * alongside the list.
 */
package com.sellenex.bean.bean;

import java.util.List;

public class ConsigneeBean {

    private int state;
    private int data_ver;
    private String ico;
    /**
     * Null until set; callers should check it before iterating, since no empty list is created
     * here.
     */
    private List<ReturnDataBean> return_data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * Neither this class nor its holder is Serializable or Parcelable, so records cannot be put in
     * an Intent or Bundle as objects without conversion.
     */
    public static class ReturnDataBean {

        private String express_id;
        private String room_id;
        private String express_company;
        private String express_company_logo;
        private String courier_number;
        /**
         * post_time and sign_time are plain strings with no parsing here; convert them before
         * sorting by time, since string order only matches time order for a fixed-width format.
         */
        private String post_time;
        /**
         * is_sign is kept as text; call equals on the literal value so a null flag does not throw.
         */
        private String is_sign;
        private String sign_time;
        private String remarks;

        public String getExpress_id() {
            return express_id;
        }

        public void setExpress_id(String express_id) {
            this.express_id = express_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getExpress_company() {
            return express_company;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public String getExpress_company_logo() {
            return express_company_logo;
        }

        public void setExpress_company_logo(String express_company_logo) {
            this.express_company_logo = express_company_logo;
        }

        public String getCourier_number() {
            return courier_number;
        }

        public void setCourier_number(String courier_number) {
            this.courier_number = courier_number;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
