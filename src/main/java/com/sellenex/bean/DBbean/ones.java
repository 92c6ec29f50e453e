/*
 * Holds an id and a name as two Strings with plain getters and setters, both null until set.
 */
package com.sellenex.bean.DBbean;

/**
 * 家庭角色（id 和名称）。
 */
public class ones {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
