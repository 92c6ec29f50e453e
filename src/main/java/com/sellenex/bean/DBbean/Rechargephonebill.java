/*
 * Holds one recharge record as three Strings, pay type, amount and post time, with no parsing:
 * amounts like "30.00" and times stay text for the reader to convert.
 */
package com.sellenex.bean.DBbean;

/**
 * 话费充值记录。
 */
public class Rechargephonebill {
    private String pay_type;
    private String pay_amount;
    private String post_time;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
}
