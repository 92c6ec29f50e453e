/*
 * A single property bill, Serializable, so it can be passed as a whole along with its nested
 * charge items and invoice. Amounts, flags and times are all kept as Strings, so no arithmetic or
 * date handling happens here.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一张物业账单：账单号、名称、账期、金额、是否已缴、缴费时间和方式、房屋与业主、收费明细和发票信息。
 */
public class Bill_data implements Serializable {
    /**
     * Fixed serial version, so serialized copies stay compatible while the class changes
     * compatibly.
     */
    private static final long serialVersionUID = 1L;
    /**
     * bills_id and bill_no are two separate strings, and nothing here relates one to the other.
     */
    private String bills_id;
    private String bill_no;
    private String bill_name;
    private String bill_data;
    /**
     * A String, so any sum or comparison across bills has to parse it first.
     */
    private String amount;
    /**
     * is_paid and is_pay_all are raw strings whose meaning is decided by the code that reads them.
     */
    private String is_paid;
    private String paid_time;
    private String pay_type;
    private String is_pay_all;
    private String building_area;
    private String owner_name;
    private String room_address;
    private String community_id;
    private String community_name;
    private String property_id;
    private String property_full_name;
    /**
     * Java serialization writes this list and its elements with the bill, so the list's runtime
     * class and Bill_content must be serializable or writing the bill throws
     * NotSerializableException.
     */
    private List<Bill_content> bill_contents;
    /**
     * Serialized together with the bill, so Invoice must also be serializable; a null invoice is
     * written as null.
     */
    private Invoice invoice;

    public String getBills_id() {
        return bills_id;
    }

    public void setBills_id(String bills_id) {
        this.bills_id = bills_id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getBill_name() {
        return bill_name;
    }

    public void setBill_name(String bill_name) {
        this.bill_name = bill_name;
    }

    public String getBill_data() {
        return bill_data;
    }

    public void setBill_data(String bill_data) {
        this.bill_data = bill_data;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getPaid_time() {
        return paid_time;
    }

    public void setPaid_time(String paid_time) {
        this.paid_time = paid_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getIs_pay_all() {
        return is_pay_all;
    }

    public void setIs_pay_all(String is_pay_all) {
        this.is_pay_all = is_pay_all;
    }

    public String getBuilding_area() {
        return building_area;
    }

    public void setBuilding_area(String building_area) {
        this.building_area = building_area;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getRoom_address() {
        return room_address;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getProperty_full_name() {
        return property_full_name;
    }

    public void setProperty_full_name(String property_full_name) {
        this.property_full_name = property_full_name;
    }

    public List<Bill_content> getBill_contents() {
        return bill_contents;
    }

    public void setBill_contents(List<Bill_content> bill_contents) {
        this.bill_contents = bill_contents;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }
}
