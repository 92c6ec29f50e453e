/*
 * Region record for the local ORMLite table AddressList, made of a generated row id, a region_id
 * and a region_name.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地址区域（本地表 AddressList）。
 */
@DatabaseTable(tableName = "AddressList")
public class AddressList {
    /**
     * Generated by ORMLite on insert, separate from region_id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(canBeNull = true)
    private String region_id;
    @DatabaseField(canBeNull = true)
    private String region_name;

    public AddressList() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
