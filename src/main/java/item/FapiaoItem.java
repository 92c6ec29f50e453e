/*
 * Serializable holder of seven String properties describing one invoice request, each null until
 * set. Serializable lets it pass between screens as an Intent or Bundle extra.
 */
package item;

import java.io.Serializable;

/**
 * 物业费发票信息。
 */
public class FapiaoItem implements Serializable {
    /**
     * Fixed at 1, so an incompatible change to the fields should change this value too. Otherwise,
     * reading old serialized copies can fail or misread.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The identifier is kept as a String, so comparisons must use equals rather than numeric
     * operators.
     */
    private String cost_id;
    private String invoice_type;
    private String invoice_top;
    private String send_type;
    private String send_name;
    private String send_phone;
    /**
     * Like the other send fields, it is free text with no format check.
     */
    private String send_time;

    public String getCost_id() {
        return cost_id;
    }

    public void setCost_id(String cost_id) {
        this.cost_id = cost_id;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_top() {
        return invoice_top;
    }

    public void setInvoice_top(String invoice_top) {
        this.invoice_top = invoice_top;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getSend_phone() {
        return send_phone;
    }

    public void setSend_phone(String send_phone) {
        this.send_phone = send_phone;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
