/*
 * Models a JSON payload holding two ints (state, data_ver), an ico string and a nested return_data
 * record of 27 string fields. Gson fills both classes by field name, either from a whole JSON
 * string or from the value under one key of a wrapping object; the list variants do the same for
 * JSON arrays. Both classes also implement Android Parcelable so a parsed instance can travel
 * through a Parcel. The outer writeToParcel writes its own three fields and then hands return_data
 * to the nested class through writeParcelable. Each Parcel constructor reads values back in
 * exactly the order its writeToParcel wrote them.
 */
package com.sellenex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRunBoyBean implements Parcelable {

    /**
     * Gson binds JSON keys to these private fields by exact name, so the keys must read data_ver,
     * ico, return_data and state; a missing int key leaves 0 and a missing object or string leaves
     * null.
     */
    private int data_ver;
    private String ico;
    private ReturnDataBean return_data;
    private int state;

    /**
     * Parses str as one JSON object straight into this class; a Gson parse error is not caught
     * here and reaches the caller.
     */
    public static TimeRunBoyBean objectFromData(String str) {

        return new Gson().fromJson(str, TimeRunBoyBean.class);
    }

    /**
     * For a bean nested under a key, as in {"key":{...}}: org.json reads the wrapper, getString
     * turns the nested value back into JSON text, and Gson parses that text. A malformed wrapper
     * or a missing key throws JSONException, which is printed and becomes a null result.
     */
    public static TimeRunBoyBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TimeRunBoyBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps ArrayList<TimeRunBoyBean> as a runtime Type; without
     * it Gson could not know the element class and would build generic maps instead of beans.
     */
    public static List<TimeRunBoyBean> arrayTimeRunBoyBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<TimeRunBoyBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same key lookup as the keyed single-object form, but a JSONException yields an empty list
     * rather than null, so that failure case needs no null check by the caller.
     */
    public static List<TimeRunBoyBean> arrayTimeRunBoyBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<TimeRunBoyBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Nested record carried in return_data. Every one of its 27 fields is a String, so values such
     * as end_lng, distance or good_price stay text here and this class does no numeric conversion.
     */
    public static class ReturnDataBean implements Parcelable {

        private String address_start;
        private String address_end;
        private String end_lng;
        private String end_lat;
        private String distance;
        private String tel_start;
        private String tel_end;
        private String good_price;
        private String remarks;
        private String legwork_id;
        private String leg_item;

        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Same wrapper lookup as the outer keyed parser: a malformed wrapper or missing key is
         * printed and gives null.
         */
        public static ReturnDataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ReturnDataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed list form: a JSONException gives an empty list instead of null, matching the outer
         * class.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getLegwork_id() {
            return legwork_id;
        }

        public void setLegwork_id(String legwork_id) {
            this.legwork_id = legwork_id;
        }

        public String getLeg_no() {
            return leg_no;
        }

        public void setLeg_no(String leg_no) {
            this.leg_no = leg_no;
        }

        public String getLeg_type() {
            return leg_type;
        }

        public void setLeg_type(String leg_type) {
            this.leg_type = leg_type;
        }
        /**
         * leg_no and leg_type, like the block of fields near the end of the class, sit after their
         * accessors. Gson binds by name, so their position does not matter for JSON, but their
         * slot in the Parcel order below does.
         */
        private String leg_no;
        private String leg_type;
        public String getAddress_start() {
            return address_start;
        }

        public void setAddress_start(String address_start) {
            this.address_start = address_start;
        }

        public String getStart_lng() {
            return start_lng;
        }

        public void setStart_lng(String start_lng) {
            this.start_lng = start_lng;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public String getAddress_end() {
            return address_end;
        }

        public void setAddress_end(String address_end) {
            this.address_end = address_end;
        }

        public String getEnd_lng() {
            return end_lng;
        }

        public void setEnd_lng(String end_lng) {
            this.end_lng = end_lng;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCurrent_distance() {
            return current_distance;
        }

        public void setCurrent_distance(String current_distance) {
            this.current_distance = current_distance;
        }

        public String getTel_start() {
            return tel_start;
        }

        public void setTel_start(String tel_start) {
            this.tel_start = tel_start;
        }

        public String getTel_end() {
            return tel_end;
        }

        public void setTel_end(String tel_end) {
            this.tel_end = tel_end;
        }

        public String getLegwork_time() {
            return legwork_time;
        }

        public void setLegwork_time(String legwork_time) {
            this.legwork_time = legwork_time;
        }

        public String getGood_price() {
            return good_price;
        }

        public void setGood_price(String good_price) {
            this.good_price = good_price;
        }

        public String getIs_know_price() {
            return is_know_price;
        }

        public void setIs_know_price(String is_know_price) {
            this.is_know_price = is_know_price;
        }

        public String getLeg_item() {
            return leg_item;
        }

        public void setLeg_item(String leg_item) {
            this.leg_item = leg_item;
        }

        public String getIs_insured() {
            return is_insured;
        }

        public void setIs_insured(String is_insured) {
            this.is_insured = is_insured;
        }

        public String getIs_heat_box() {
            return is_heat_box;
        }

        public void setIs_heat_box(String is_heat_box) {
            this.is_heat_box = is_heat_box;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getPay_fee() {
            return pay_fee;
        }

        public void setPay_fee(String pay_fee) {
            this.pay_fee = pay_fee;
        }

        public String getIs_paid() {
            return is_paid;
        }

        public void setIs_paid(String is_paid) {
            this.is_paid = is_paid;
        }

        public String getPaid_time() {
            return paid_time;
        }

        public void setPaid_time(String paid_time) {
            this.paid_time = paid_time;
        }

        public String getLeger_id() {
            return leger_id;
        }

        public void setLeger_id(String leger_id) {
            this.leger_id = leger_id;
        }

        public String getLeger_time() {
            return leger_time;
        }

        public void setLeger_time(String leger_time) {
            this.leger_time = leger_time;
        }

        private String start_lng;
        private String start_lat;
        private String current_distance;
        private String legwork_time;
        private String is_know_price;
        private String is_insured;
        private String is_heat_box;
        private String status;
        private String post_time;
        private String pay_fee;
        private String is_paid;
        private String paid_time;
        private String leger_id;
        private String leger_time;

        public ReturnDataBean() {
        }

        /**
         * Writes all 27 fields as strings in a fixed order that differs from declaration order. A
         * Parcel carries no field names, so the Parcel constructor must read in the identical
         * order; a field added or moved here must be added or moved at the same position there, or
         * every later value shifts into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so a field absent from the JSON comes back as null after
            // the round trip.
            dest.writeString(this.legwork_id);
            dest.writeString(this.leg_no);
            dest.writeString(this.leg_type);
            dest.writeString(this.address_start);
            dest.writeString(this.start_lng);
            dest.writeString(this.start_lat);
            dest.writeString(this.address_end);
            dest.writeString(this.end_lng);
            dest.writeString(this.end_lat);
            dest.writeString(this.distance);
            dest.writeString(this.current_distance);
            dest.writeString(this.tel_start);
            dest.writeString(this.tel_end);
            dest.writeString(this.legwork_time);
            dest.writeString(this.good_price);
            dest.writeString(this.is_know_price);
            dest.writeString(this.leg_item);
            dest.writeString(this.is_insured);
            dest.writeString(this.is_heat_box);
            dest.writeString(this.remarks);
            dest.writeString(this.status);
            dest.writeString(this.post_time);
            dest.writeString(this.pay_fee);
            dest.writeString(this.is_paid);
            dest.writeString(this.paid_time);
            dest.writeString(this.leger_id);
            dest.writeString(this.leger_time);
        }

        /**
         * Mirror of writeToParcel: the first value read is legwork_id and the 27th is leger_time,
         * exactly as they were written.
         */
        protected ReturnDataBean(Parcel in) {
            this.legwork_id = in.readString();
            this.leg_no = in.readString();
            this.leg_type = in.readString();
            this.address_start = in.readString();
            this.start_lng = in.readString();
            this.start_lat = in.readString();
            this.address_end = in.readString();
            this.end_lng = in.readString();
            this.end_lat = in.readString();
            this.distance = in.readString();
            this.current_distance = in.readString();
            this.tel_start = in.readString();
            this.tel_end = in.readString();
            this.legwork_time = in.readString();
            this.good_price = in.readString();
            this.is_know_price = in.readString();
            this.leg_item = in.readString();
            this.is_insured = in.readString();
            this.is_heat_box = in.readString();
            this.remarks = in.readString();
            this.status = in.readString();
            this.post_time = in.readString();
            this.pay_fee = in.readString();
            this.is_paid = in.readString();
            this.paid_time = in.readString();
            this.leger_id = in.readString();
            this.leger_time = in.readString();
        }

        /**
         * 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this static CREATOR by name when rebuilding the object, for example
         * through readParcelable in the outer class; newArray supplies typed arrays when an array
         * of these is unmarshalled.
         */
        public static final Parcelable.Creator<ReturnDataBean> CREATOR = new Parcelable.Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                return new ReturnDataBean[size];
            }
        };
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this
     * explicit one keeps new TimeRunBoyBean() compiling.
     */
    public TimeRunBoyBean() {
    }

    /**
     * Order is state, data_ver, ico, then return_data; the Parcel constructor below reads in that
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        dest.writeInt(this.data_ver);
        dest.writeString(this.ico);
        // writeParcelable records the nested object's class name before its fields, or a null
        // marker when return_data is null.
        dest.writeParcelable(this.return_data, flags);
    }

    protected TimeRunBoyBean(Parcel in) {
        this.state = in.readInt();
        this.data_ver = in.readInt();
        this.ico = in.readString();
        // The ReturnDataBean class loader lets the Parcel resolve the class name written by
        // writeParcelable and find its CREATOR; a null marker gives back null.
        this.return_data = in.readParcelable(ReturnDataBean.class.getClassLoader());
    }

    /**
     * 0: neither this object nor return_data writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR through which Android rebuilds a TimeRunBoyBean from a Parcel by calling the
     * protected constructor; newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<TimeRunBoyBean> CREATOR = new Parcelable.Creator<TimeRunBoyBean>() {
        @Override
        public TimeRunBoyBean createFromParcel(Parcel source) {
            return new TimeRunBoyBean(source);
        }

        @Override
        public TimeRunBoyBean[] newArray(int size) {
            return new TimeRunBoyBean[size];
        }
    };
}
