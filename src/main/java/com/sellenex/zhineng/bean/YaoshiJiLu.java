/*
 * Holds one key-application record as plain strings, filled through setters; only the fields the
 * lists display have getters.
 */
package com.sellenex.zhineng.bean;

/**
 * One key application record: the applicant, the room, the face photo, the time and the review
 * state. Values are the server's strings.
 */
public class YaoshiJiLu {
    private String apkey_id;
    private String name;
    private String phone;
    private String room_add;
    private String face_img;
    private String door_type;
    private String remark;
    /**
     * check_time and time are kept separately as text, and neither is parsed or compared here.
     */
    private String check_time;
    private String time;
    /**
     * The review state is the server's raw string; any mapping to a displayed label happens
     * outside this class.
     */
    private String zhuangtai;

    public void setApkey_id(String apkey_id) {
        this.apkey_id = apkey_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRoom_add() {
        return room_add;
    }

    public void setRoom_add(String room_add) {
        this.room_add = room_add;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public void setDoor_type(String door_type) {
        this.door_type = door_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }
}
