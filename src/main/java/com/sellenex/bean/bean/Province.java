/*
 * Maps the Province table through ORMLite and also serves, through its unmapped provinces list, as
 * the node type of the parsed region tree. A stored row holds an id, the region fields and the
 * province text column. After a query, provinces stays null until code that parses that text sets
 * it. Implementing Serializable lets a whole node be passed on as one object.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 省、市或区县（本地表 Province，只存省一级）。
 * province 列保存下级（市，市中再含区县）的 JSON；provinces 是解析后的下级列表，不是表的列。
 */
@DatabaseTable(tableName = "Province")
public class Province implements Serializable {
    /**
     * Declared explicitly so that serialized instances stay readable while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(canBeNull = true)
    private String region_id;
    @DatabaseField(canBeNull = true)
    private String region_name;
    @DatabaseField(canBeNull = true)
    private String region_type;
    @DatabaseField(canBeNull = true)
    private String province;
    private List<Province> provinces;

    public Province() {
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

    public String getRegion_type() {
        return region_type;
    }

    public void setRegion_type(String region_type) {
        this.region_type = region_type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<Province> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }
}
