/*
 * Gathers the parameters for paying the property fee through Alipay: the merchant trade number,
 * subject and body, total fee, notification URL, payment type and the returned data. Each is a
 * String that plain accessors store and return unchanged; no formatting or signing is done here.
 * Being Serializable, the whole set can be handed on at once.
 */
package item;

import java.io.Serializable;

/**
 * 物业费支付宝支付参数。
 */
public class WuyeZfbItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * Kept as text exactly as given; nothing here checks that it is a valid amount.
     */
    private String total_fee;
    private String notify_url;
    private String payment_type;
    private String return_data;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getReturn_data() {
        return return_data;
    }

    public void setReturn_data(String return_data) {
        this.return_data = return_data;
    }
}
