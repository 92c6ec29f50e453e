/*
 * Holds one menu category as three plain strings with no checks. parent_id is stored as given, and
 * any tree built from it is left to the caller.
 */
package com.sellenex.bean;

/**
 * 资讯栏目（顶部菜单）：栏目 id、上级 id 和名称。
 */
public class TopMenu {
    private String sort_id;
    private String parent_id;
    private String name;

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
