/*
 * Holds one door-opening log entry as plain strings, filled through its setters and read back
 * through its getters, with no parsing or checks in between.
 */
package com.sellenex.zhineng.bean;

/**
 * One door-opening record: which door, how it was opened, over which link, whether it worked and
 * when. Values are the server's strings.
 */
public class KMJiLu {
    private String dp_log_id;
    private String door_eq_id;
    private String door_eq_name;
    private String open_type;
    private String link_type;
    /**
     * Kept as the server's text rather than a boolean, so any check on success must compare
     * strings, and a missing value stays null.
     */
    private String is_success;
    /**
     * Stored as sent; no date parsing or time-zone handling happens in this class, so sorting by
     * this field compares text.
     */
    private String post_time;

    public void setDp_log_id(String dp_log_id) {
        this.dp_log_id = dp_log_id;
    }

    public void setDoor_eq_id(String door_eq_id) {
        this.door_eq_id = door_eq_id;
    }

    public String getDoor_eq_name() {
        return door_eq_name;
    }

    public void setDoor_eq_name(String door_eq_name) {
        this.door_eq_name = door_eq_name;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
}
