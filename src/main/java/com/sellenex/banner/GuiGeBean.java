/*
 * Gson-mapped description of one product attribute and its options: a key label plus a list of
 * AttrValuesBean entries. Each entry carries its own price, stock and sold count as strings. The
 * outer type and its nested type each offer the same four static parsers, for a single object or a
 * list, from raw JSON or from the value under a key. The keyed parsers catch only JSONException;
 * they print the trace and return null for a single object or an empty list for a list. Nothing
 * here converts the numeric strings, so callers that compare or add prices must parse them.
 */
package com.sellenex.banner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuiGeBean {


    /**
     * standard_id : 1
     * attr_keys : 颜色
     * attr_values : [{"standard_id":null,"standard2":"黑色","price":"5199.00","good_stocks":"100","total_sold_nums":"0"},{"standard_id":null,"standard2":"灰色","price":"5299.00","good_stocks":"100","total_sold_nums":"0"}]
     */

    private String standard_id;
    private String attr_keys;
    /**
     * Gson fills this from the nested JSON array. It stays null when the key is absent, and an
     * empty JSON array gives an empty list.
     */
    private List<AttrValuesBean> attr_values;

    public static GuiGeBean objectFromData(String str) {

        return new Gson().fromJson(str, GuiGeBean.class);
    }

    /**
     * Example: str {"spec":{"standard_id":"1"}} with key "spec" yields an object with standard_id
     * "1". With key "other", getString throws, so null is returned.
     */
    public static GuiGeBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), GuiGeBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<GuiGeBean> arrayGuiGeBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<GuiGeBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<GuiGeBean> arrayGuiGeBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<GuiGeBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList();
    }


    public String getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }

    public String getAttr_keys() {
        return attr_keys;
    }

    public void setAttr_keys(String attr_keys) {
        this.attr_keys = attr_keys;
    }

    public List<AttrValuesBean> getAttr_values() {
        return attr_values;
    }

    public void setAttr_values(List<AttrValuesBean> attr_values) {
        this.attr_values = attr_values;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing GuiGeBean instance; there is
     * one entry per value of the attribute.
     */
    public static class AttrValuesBean {
        /**
         * standard_id : null
         * standard2 : 黑色
         * price : 5199.00
         * good_stocks : 100
         * total_sold_nums : 0
         */

        private String standard_id;
        private String standard2;
        private String price;
        private String good_stocks;
        private String total_sold_nums;

        public static AttrValuesBean objectFromData(String str) {

            return new Gson().fromJson(str, AttrValuesBean.class);
        }

        public static AttrValuesBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), AttrValuesBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public static List<AttrValuesBean> arrayAttrValuesBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<AttrValuesBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<AttrValuesBean> arrayAttrValuesBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<AttrValuesBean>>() {
                }.getType();

                // Example: {"list":[{"price":"10.00"},{"price":"12.50"}]} with key "list" gives
                // two entries whose price strings are kept exactly as written, trailing zeros
                // included.
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns an empty list rather than null on a JSON error, unlike objectFromData, which
            // returns null.
            return new ArrayList();
        }


        public String getStandard_id() {
            return standard_id;
        }

        public void setStandard_id(String standard_id) {
            this.standard_id = standard_id;
        }

        public String getStandard2() {
            return standard2;
        }

        public void setStandard2(String standard2) {
            this.standard2 = standard2;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGood_stocks() {
            return good_stocks;
        }

        public void setGood_stocks(String good_stocks) {
            this.good_stocks = good_stocks;
        }

        public String getTotal_sold_nums() {
            return total_sold_nums;
        }

        public void setTotal_sold_nums(String total_sold_nums) {
            this.total_sold_nums = total_sold_nums;
        }
    }
}
