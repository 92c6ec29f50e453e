/*
 * Wraps a single display name, which is null until setName is called.
 */
package com.sellenex.bean.bean;

/**
 * 雷达图上的一个点的名称。
 */
public class RecyclerViewBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
