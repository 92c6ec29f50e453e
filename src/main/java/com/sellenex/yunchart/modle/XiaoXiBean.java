/*
 * Gson model for a JSON reply holding state, data_ver, ico and a return_data list of
 * ReturnDataBean entries. Static factories parse either the whole string or the value stored under
 * one key of a top-level JSON object, producing one object or a list. The keyed variants catch
 * JSONException, print it, and fall back to null for a single object or an empty list for lists.
 * The unkeyed variants let Gson's unchecked parse errors propagate to the caller.
 */
package com.sellenex.yunchart.modle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field names match the JSON keys exactly, because Gson maps them by name with no annotations.
 */
public class XiaoXiBean {

    private int state;
    private int data_ver;
    private String ico;
    private List<ReturnDataBean> return_data;

    /**
     * Parses the whole string as one object; malformed JSON throws Gson's unchecked exception
     * instead of returning null.
     */
    public static XiaoXiBean objectFromData(String str) {

        return new Gson().fromJson(str, XiaoXiBean.class);
    }

    /**
     * A missing key or non-object input throws JSONException, which is caught so the method
     * returns null. getString turns the value under the key back into text, which Gson then parses
     * again.
     */
    public static XiaoXiBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), XiaoXiBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken keeps the generic ArrayList<XiaoXiBean> type at runtime, so Gson
     * builds XiaoXiBean items rather than plain maps.
     */
    public static List<XiaoXiBean> arrayXiaoXiBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<XiaoXiBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * The same keyed lookup as the single-object version, but failure yields a list instead of
     * null.
     */
    public static List<XiaoXiBean> arrayXiaoXiBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<XiaoXiBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failure returns an empty, mutable ArrayList rather than null, so callers can iterate the
        // result without a null check.
        return new ArrayList();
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

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One entry of return_data. Flags such as is_read and is_me stay strings as sent, and its
     * factories follow the same null and empty-list fallbacks as the outer class.
     */
    public static class ReturnDataBean {

        private String plog_id;
        private String push_type;
        private String pusher_name;
        private String title;
        private String content;
        private String id;
        private String type ;
        private String is_read;
        private String post_time;
        private String is_me;
        private String h5_url;

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Returns null when the string is not a JSON object or the key is absent.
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
         * Returns an empty list when the string is not a JSON object or the key is absent.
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
            return new ArrayList();
        }

        public String getIs_me() {
            return is_me;
        }

        public void setIs_me(String is_me) {
            this.is_me = is_me;
        }

        public String getPlog_id() {
            return plog_id;
        }

        public void setPlog_id(String plog_id) {
            this.plog_id = plog_id;
        }

        public String getPush_type() {
            return push_type;
        }

        public void setPush_type(String push_type) {
            this.push_type = push_type;
        }

        public String getPusher_name() {
            return pusher_name;
        }

        public void setPusher_name(String pusher_name) {
            this.pusher_name = pusher_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }
    }
}
