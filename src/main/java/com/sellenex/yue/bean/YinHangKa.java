/*
 * Models the bank-card list reply: a state code and a list of cards, each card a Serializable bean
 * of String fields. Only the nested card type is Serializable, which is enough to put one card
 * into an Intent as an extra; the outer list holder is not.
 */
package com.sellenex.yue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bank cards (user/bank_list).
 */
public class YinHangKa {

    private int state;
    /**
     * Stays null until set, so a reply without return_data leaves no list rather than an empty
     * one.
     */
    private List<ReturnDataBean> return_data;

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
     * One bank card; passed to the edit and withdraw screens as an extra.
     */
    public static class ReturnDataBean implements Serializable {

        /**
         * Every field is a String, so a whole card serializes with default Java serialization;
         * with no serialVersionUID declared, one is derived from the class's shape.
         */
        private String bank_id;
        private String bank_name;
        private String bank_no;
        private String bank_address;
        private String true_name;
        private String phone;
        private String remarks;

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_no() {
            return bank_no;
        }

        public void setBank_no(String bank_no) {
            this.bank_no = bank_no;
        }

        public String getBank_address() {
            return bank_address;
        }

        public void setBank_address(String bank_address) {
            this.bank_address = bank_address;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
