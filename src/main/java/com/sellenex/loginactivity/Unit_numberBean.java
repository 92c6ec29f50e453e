package com.sellenex.loginactivity;

/** One unit of a building, as community/unit_list returns it (BuildingNumberActivity, Unit_numberAdapter). */
public class Unit_numberBean {

    private String unit_number;

    public Unit_numberBean(String unit_number) {
        this.unit_number = unit_number;
    }

    public String getUnit_number() {
        return unit_number;
    }
}
