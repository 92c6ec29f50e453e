/*
 * Holds five text values for one price entry, each read and written through plain accessors, and
 * toString joins them into one bracketed line.
 */
package com.sellenex.bean.bean;

public class Standard {

    /**
     * These fields have package access, so classes in the same package can read or change them
     * directly, bypassing the setters.
     */
    String work_types;//	工种
    String sort_name;//	项目
    String labor_price;//	原价
    String labor_cut_price;//	优惠
    String remarks;//说明

    public String getWork_types() {
        return work_types;
    }

    public void setWork_types(String work_types) {
        this.work_types = work_types;
    }


    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getLabor_price() {
        return labor_price;
    }

    public void setLabor_price(String labor_price) {
        this.labor_price = labor_price;
    }

    public String getLabor_cut_price() {
        return labor_cut_price;
    }

    public void setLabor_cut_price(String labor_cut_price) {
        this.labor_cut_price = labor_cut_price;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        // Concatenation prints any unset field as the text null; for example, with only work_types
        // set, the output ends with remarks=null.
        return "Standard [work_types=" + work_types + ", sort_name=" + sort_name + ", labor_price="
                + labor_price + ", labor_cut_price=" + labor_cut_price + ", remarks=" + remarks + "]";
    }


}
