/*
 * Models one option in the seller filter popup. Despite the name, it holds no view and no logic,
 * only five plain fields. select and haveTwo default to false, and poriteId ties a child option to
 * its parent's id, so a two-level list can be rebuilt by matching one against the other.
 */
package com.sellenex.bean.bean;

/**
 * 商家筛选弹窗中的一项：id、名称、上级 id、是否选中、是否有下级。
 */
public class ShopListPopupWindow {
    private String id;
    private String name;
    private String poriteId;
    private boolean select;
    private boolean haveTwo;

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

    public String getPoriteId() {
        return poriteId;
    }

    public void setPoriteId(String poriteId) {
        this.poriteId = poriteId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isHaveTwo() {
        return haveTwo;
    }

    public void setHaveTwo(boolean haveTwo) {
        this.haveTwo = haveTwo;
    }
}
