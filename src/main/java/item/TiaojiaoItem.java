/*
 * Pairs the name of one charge in a repair submission with its cost, both Strings. It is
 * Serializable with a fixed serialVersionUID, so instances can be written and read back across
 * builds.
 */
package item;

import java.io.Serializable;

/**
 * 维修提交的一项费用。
 */
public class TiaojiaoItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String cost;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
