package com.sellenex.loginactivity;

/**
 * One building of a community, as community/building_list returns it (BuildingNumberActivity,
 * BulidingNumberAdapter).
 */
public class BulidingNumberBean {

    private String building_id;
    private String building_no;

    public BulidingNumberBean(String building_id, String building_no) {
        this.building_id = building_id;
        this.building_no = building_no;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public String getBuilding_no() {
        return building_no;
    }
}
