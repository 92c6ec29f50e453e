/*
 * Holds one community's id, name, city id and address. All four are set once in the constructor
 * and only read after that. Any of them is null if it was passed as null.
 */
package com.sellenex.my.personalinformation;

/**
 * One community found by name, as community/community_list returns it (YanZhengVillageActivity,
 * SearchVillageAdapter).
 */
public class SearchVillageBean {

    private String id;
    private String name;
    private String city_id;
    private String address;

    public SearchVillageBean(String id, String name, String city_id, String address) {
        this.id = id;
        this.name = name;
        this.city_id = city_id;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getAddress() {
        return address;
    }
}
