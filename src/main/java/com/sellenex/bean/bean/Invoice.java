/*
 * Carries the invoice choices for a bill as plain strings. These are whether an invoice is wanted,
 * its type and title, a contact and telephone, an address_id for the mailing address, and how and
 * when it is delivered. It implements Serializable with a fixed serialVersionUID, so the whole
 * object can be handed between screens in an Intent or Bundle. No field is checked or defaulted
 * here, so the accepted values of is_need_invoice are set by the code that writes and reads it.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;

/**
 * 账单的发票信息：是否需要发票、类型、抬头、联系人和电话、寄送地址、配送方式和时间。
 */
public class Invoice implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Every field starts null; a caller that builds the invoice step by step sees null for any
     * choice not yet made.
     */
    private String is_need_invoice;
    private String invoice_type;
    private String invoice_title;
    private String contacts;
    private String telephone;
    private String address_id;
    private String delivery_way;
    private String delivery_time;

    public String getIs_need_invoice() {
        return is_need_invoice;
    }

    public void setIs_need_invoice(String is_need_invoice) {
        this.is_need_invoice = is_need_invoice;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getDelivery_way() {
        return delivery_way;
    }

    public void setDelivery_way(String delivery_way) {
        this.delivery_way = delivery_way;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }
}
