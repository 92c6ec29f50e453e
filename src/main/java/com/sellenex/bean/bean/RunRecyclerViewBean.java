/*
 * Pairs an icon resource id with a label for one entry. The id defaults to 0, which Android never
 * assigns as a resource id.
 */
package com.sellenex.bean.bean;

/**
 * 跑腿服务入口：图标资源 id 和名称。
 */
public class RunRecyclerViewBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
