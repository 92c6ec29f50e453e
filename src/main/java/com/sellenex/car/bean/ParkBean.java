package com.sellenex.car.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A parking space the member uses (park/park_home): the car on it, the car park, the kind of
 * use (rent, ...), the period it is paid for and whether the car is locked (is_lock "Y").
 */
public class ParkBean {

    private String mycar_id;
    private String plate_number;
    private String parking_name;
    private String used_type;
    private String starttime;
    private String endtime;
    private String is_lock;

    /**
     * Parses a JSON array of parkbeans; an empty list when str is empty.
     */
    public static List<ParkBean> arrayParkBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<ParkBean>>() {
        }.getType();
        List<ParkBean> list = new Gson().fromJson(str, listType);
        return list == null ? new ArrayList<ParkBean>() : list;
    }

    public String getMycar_id() {
        return mycar_id;
    }

    public void setMycar_id(String mycar_id) {
        this.mycar_id = mycar_id;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public String getUsed_type() {
        return used_type;
    }

    public void setUsed_type(String used_type) {
        this.used_type = used_type;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }
}
