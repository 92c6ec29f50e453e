/*
 * Holds one in-home repair history record as a plain bean: who did the repair and how to reach
 * them, what was repaired, three cost figures, and the order's time, phone and notes. Every field
 * is a String with a matching getter and setter that do no checks, so values go in and come out
 * unchanged, null included. It implements Serializable, so a whole record can be written and read
 * back with Java serialization.
 */
package item;

import java.io.Serializable;

/**
 * 入室维修历史记录。
 */
public class RushiHistoryItem implements Serializable {
    /**
     * Pinned to 1 so a stream written by one build still reads in another while the fields stay
     * compatible; changing it makes records written earlier fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String repairs_name;
    private String repairs_phone;
    private String repairs_style;
    private String repairs_content;
    private String repairs_info;
    /**
     * The three costs are text: nothing here parses them or checks that final_cost matches
     * repairs_cost plus serve_cost, so any sum or comparison must parse them first and handle null
     * or non-numeric values.
     */
    private String repairs_cost;
    private String serve_cost;
    private String final_cost;
    private String order_time;
    private String order_phone;
    private String order_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRepairs_name() {
        return repairs_name;
    }

    public void setRepairs_name(String repairs_name) {
        this.repairs_name = repairs_name;
    }

    public String getRepairs_phone() {
        return repairs_phone;
    }

    public void setRepairs_phone(String repairs_phone) {
        this.repairs_phone = repairs_phone;
    }

    public String getRepairs_style() {
        return repairs_style;
    }

    public void setRepairs_style(String repairs_style) {
        this.repairs_style = repairs_style;
    }

    public String getRepairs_content() {
        return repairs_content;
    }

    public void setRepairs_content(String repairs_content) {
        this.repairs_content = repairs_content;
    }

    public String getRepairs_info() {
        return repairs_info;
    }

    public void setRepairs_info(String repairs_info) {
        this.repairs_info = repairs_info;
    }

    public String getRepairs_cost() {
        return repairs_cost;
    }

    public void setRepairs_cost(String repairs_cost) {
        this.repairs_cost = repairs_cost;
    }

    public String getServe_cost() {
        return serve_cost;
    }

    public void setServe_cost(String serve_cost) {
        this.serve_cost = serve_cost;
    }

    public String getFinal_cost() {
        return final_cost;
    }

    public void setFinal_cost(String final_cost) {
        this.final_cost = final_cost;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    public void setOrder_phone(String order_phone) {
        this.order_phone = order_phone;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }
}
