/*
 * Wraps one city name for a selection list; the name is null until set.
 */
package com.sellenex.bean.bean;

/**
 * 可选的城市名。
 */
public class SelectCityBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
