/*
 * Maps one row of the ORMLite table City_List to an object holding a region id and a region name,
 * both nullable Strings.
 */
package com.sellenex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 城市列表中的城市（本地表 City_List）。
 */
@DatabaseTable(tableName = "City_List")
public class City_List {
    /**
     * ORMLite assigns id on insert because of generatedId, so a new object keeps 0 until it is
     * stored.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(canBeNull = true)
    private String region_id;
    @DatabaseField(canBeNull = true)
    private String region_name;

    /**
     * ORMLite needs this no-argument constructor to build an object for each row it reads.
     */
    public City_List() {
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
