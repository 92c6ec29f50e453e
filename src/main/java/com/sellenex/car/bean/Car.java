/*
 * Carries a member's car between screens and from JSON. arrayCarFromData turns a JSON array into
 * Car objects with Gson, and the Parcelable part writes and reads the seven string fields so a Car
 * can travel inside an Intent. Gson fills the fields by their names, while the parcel relies only
 * on the order in writeToParcel and CREATOR, so that order must stay the same in both.
 */
package com.sellenex.car.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A car of the member (park/my_car): model, colour, plate and whether its licence was verified
 * (is_verify "Y"). Passed to the car editor as the "date" extra.
 */
public class Car implements Parcelable {

    private String mycar_id;
    private String models;
    private String color;
    private String plate_color;
    private String plate_number;
    private String engine_number;
    private String is_verify;

    /**
     * Parses a JSON array of cars; an empty list when str is empty.
     */
    public static List<Car> arrayCarFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type Car at runtime, which a plain
        // ArrayList.class could not, so Gson builds Car objects rather than maps.
        Type listType = new TypeToken<ArrayList<Car>>() {
        }.getType();
        List<Car> list = new Gson().fromJson(str, listType);
        // Gson also yields null for the JSON literal null, which this turns into a fresh empty
        // list; malformed input still throws.
        return list == null ? new ArrayList<Car>() : list;
    }

    public String getMycar_id() {
        return mycar_id;
    }

    public void setMycar_id(String mycar_id) {
        this.mycar_id = mycar_id;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPlate_color() {
        return plate_color;
    }

    public void setPlate_color(String plate_color) {
        this.plate_color = plate_color;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            // Reads back in exactly the order writeToParcel wrote; a new field needs a matching
            // line in both places, or every later field shifts.
            Car car = new Car();
            car.mycar_id = in.readString();
            car.models = in.readString();
            car.color = in.readString();
            car.plate_color = in.readString();
            car.plate_number = in.readString();
            car.engine_number = in.readString();
            car.is_verify = in.readString();
            return car;
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /** Writes the fields in the order CREATOR reads them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so unset fields survive the
        // round trip.
        dest.writeString(mycar_id);
        dest.writeString(models);
        dest.writeString(color);
        dest.writeString(plate_color);
        dest.writeString(plate_number);
        dest.writeString(engine_number);
        dest.writeString(is_verify);
    }
}
