/*
 * Carries one key's data as plain strings, set field by field and read through getters. It is
 * passed between screens by Java serialization. No value is checked or converted, so each flag is
 * whatever string the server sent, or null when it was missing.
 */
package com.sellenex.zhineng.bean;

import java.io.Serializable;

/**
 * One access key of the user (a door or a lift key): its device, how it can open (network, WiFi,
 * Bluetooth, QR code, NFC, password), when it was last used and when it expires. Values are the
 * server's strings ("Y"/"N" for the flags). Serializable, as it travels in Intent extras.
 */
public class YaoShi implements Serializable {
    /**
     * Every field is a String, so the whole object serializes without custom code. No
     * serialVersionUID is declared, so adding, removing or retyping a field changes the computed
     * one, and an instance serialized with the old class shape will then fail to deserialize.
     */
    private String key_id;
    /**
     * Held as the server's string, so callers distinguish door keys from lift keys by comparing
     * text, not by an enum.
     */
    private String key_type;
    private String door_eq_id;
    private String door_eq_name;
    private String door_type;
    /**
     * Device identity travels in three separate fields, device_sncode, deviceId and bluetooth_mac,
     * and none of them is derived from another here.
     */
    private String device_sncode;
    private String deviceId;
    private String bluetooth_mac;
    /**
     * sdkKey and sdkKey_time are stored side by side but never compared with each other or with
     * the clock in this class.
     */
    private String sdkKey;
    private String sdkKey_time;
    /**
     * Kept as text; whether a key has expired is not computed here, so any caller must parse this
     * string itself.
     */
    private String expires_time;
    /**
     * The is_ flags below are "Y"/"N" strings, so test them with "Y".equals(...), which treats a
     * null flag as not set instead of throwing.
     */
    private String is_net;
    private String is_oneline;
    private String is_used;
    private String is_WIFI;
    private String is_Bluetooth;
    private String is_QRC;
    private String is_NFC;
    private String is_pwd;
    /**
     * last_open_time and opend_times are stored exactly as sent; no counter is incremented on the
     * device.
     */
    private String last_open_time;
    private String opend_times;
    /**
     * Both floor values stay strings even when they hold numbers; nothing here splits or parses
     * them.
     */
    private String optional_floor;
    private String direct_to_floor;
    private String slc_id;
    private String slc_name;
    /**
     * Stored as plain text inside a Serializable object, so it is written out with the rest of the
     * key whenever the object is serialized.
     */
    private String smd_opwd;
    /**
     * chat_account and chat_pwd are set together from the same server record and, like every other
     * field, are included in the serialized form.
     */
    private String chat_account;
    private String chat_pwd;

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getKey_type() {
        return key_type;
    }

    public void setKey_type(String key_type) {
        this.key_type = key_type;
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

    public void setDoor_type(String door_type) {
        this.door_type = door_type;
    }

    public String getDevice_sncode() {
        return device_sncode;
    }

    public void setDevice_sncode(String device_sncode) {
        this.device_sncode = device_sncode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBluetooth_mac(String bluetooth_mac) {
        this.bluetooth_mac = bluetooth_mac;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setSdkKey_time(String sdkKey_time) {
        this.sdkKey_time = sdkKey_time;
    }

    public String getExpires_time() {
        return expires_time;
    }

    public void setExpires_time(String expires_time) {
        this.expires_time = expires_time;
    }

    public String getIs_net() {
        return is_net;
    }

    public void setIs_net(String is_net) {
        this.is_net = is_net;
    }

    public String getIs_oneline() {
        return is_oneline;
    }

    public void setIs_oneline(String is_oneline) {
        this.is_oneline = is_oneline;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }

    public String getIs_WIFI() {
        return is_WIFI;
    }

    public void setIs_WIFI(String is_WIFI) {
        this.is_WIFI = is_WIFI;
    }

    public String getIs_Bluetooth() {
        return is_Bluetooth;
    }

    public void setIs_Bluetooth(String is_Bluetooth) {
        this.is_Bluetooth = is_Bluetooth;
    }

    public String getIs_QRC() {
        return is_QRC;
    }

    public void setIs_QRC(String is_QRC) {
        this.is_QRC = is_QRC;
    }

    public void setIs_NFC(String is_NFC) {
        this.is_NFC = is_NFC;
    }

    public void setIs_pwd(String is_pwd) {
        this.is_pwd = is_pwd;
    }

    public String getLast_open_time() {
        return last_open_time;
    }

    public void setLast_open_time(String last_open_time) {
        this.last_open_time = last_open_time;
    }

    public void setOpend_times(String opend_times) {
        this.opend_times = opend_times;
    }

    public void setOptional_floor(String optional_floor) {
        this.optional_floor = optional_floor;
    }

    public void setDirect_to_floor(String direct_to_floor) {
        this.direct_to_floor = direct_to_floor;
    }

    public void setSlc_id(String slc_id) {
        this.slc_id = slc_id;
    }

    public String getSlc_name() {
        return slc_name;
    }

    public void setSlc_name(String slc_name) {
        this.slc_name = slc_name;
    }

    public String getSmd_opwd() {
        return smd_opwd;
    }

    public void setSmd_opwd(String smd_opwd) {
        this.smd_opwd = smd_opwd;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public void setChat_pwd(String chat_pwd) {
        this.chat_pwd = chat_pwd;
    }
}
