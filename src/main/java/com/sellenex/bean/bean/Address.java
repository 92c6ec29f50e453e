package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 收货地址（本地表 Address）：收货人、电话、省市区、详细地址，is_default 为 "Y" 时是默认地址。
 */
@DatabaseTable(tableName = "Address")
public class Address implements Serializable {
    /**
     * Fixed serial version, so serialized copies stay compatible while the class changes
     * compatibly.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ORMLite assigns this key when the row is created; before insert it is 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * A separate string key stored alongside the local generated id. The two are independent, and
     * nothing here keeps them in step.
     */
    @DatabaseField(canBeNull = true)
    private String address_id;
    @DatabaseField(canBeNull = true)
    private String consignee;
    @DatabaseField(canBeNull = true)
    private String contact;
    @DatabaseField(canBeNull = true)
    private String province;
    @DatabaseField(canBeNull = true)
    private String city;
    @DatabaseField(canBeNull = true)
    private String area;
    @DatabaseField(canBeNull = true)
    private String detailed;
    @DatabaseField(canBeNull = true)
    private String is_default;

    /**
     * ORMLite needs a no-arg constructor to build an instance for each row it reads.
     */
    public Address() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
