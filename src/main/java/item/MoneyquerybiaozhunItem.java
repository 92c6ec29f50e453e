/*
 * Serializable holder of six String properties for one charging standard. Serializable lets it
 * pass between screens as an Intent or Bundle extra.
 */
package item;

import java.io.Serializable;

/**
 * 物业收费标准的一项。
 */
public class MoneyquerybiaozhunItem implements Serializable {
    /**
     * Fixed at 1. Change it when the field list changes incompatibly, so old serialized copies
     * aren't read with the wrong layout.
     */
    private static final long serialVersionUID = 1L;
    private String cost_no;
    private String cost_name;
    private String cost_type;
    private String cost_unit;
    /**
     * cost_num is text and comes with no unit of its own, so it is shown or used together with
     * cost_unit.
     */
    private String cost_num;
    private String cost_info;

    public String getCost_no() {
        return cost_no;
    }

    public void setCost_no(String cost_no) {
        this.cost_no = cost_no;
    }

    public String getCost_name() {
        return cost_name;
    }

    public void setCost_name(String cost_name) {
        this.cost_name = cost_name;
    }

    public String getCost_type() {
        return cost_type;
    }

    public void setCost_type(String cost_type) {
        this.cost_type = cost_type;
    }

    public String getCost_unit() {
        return cost_unit;
    }

    public void setCost_unit(String cost_unit) {
        this.cost_unit = cost_unit;
    }

    public String getCost_num() {
        return cost_num;
    }

    public void setCost_num(String cost_num) {
        this.cost_num = cost_num;
    }

    public String getCost_info() {
        return cost_info;
    }

    public void setCost_info(String cost_info) {
        this.cost_info = cost_info;
    }
}
