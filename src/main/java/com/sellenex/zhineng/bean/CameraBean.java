package com.sellenex.zhineng.bean;

/**
 * One camera of the community: its name, whether it is online and how it is reached.
 */
public class CameraBean {
    private String equipment_name;
    private String is_online;
    private String access_mode;

    public String getEquipment_name() {
        return equipment_name;
    }

    public String getIs_online() {
        return is_online;
    }

    public String getAccess_mode() {
        return access_mode;
    }
}
