/*
 * Parses JSON text into a three-level tree of plain objects: an outer envelope with state,
 * data_ver, ico and return_data, then a ReturnDataBean holding times, rules and a winner list,
 * then WinnerBean entries. Each class has the same four static factories. One parses the whole
 * string as an object, one parses it as a list, and the keyed pair first opens the string with
 * org.json, takes the value under a key and hands that text to Gson. Gson fills fields by
 * reflection on their exact names, so the snake_case field names are the JSON keys. No state is
 * shared, since each call builds its own Gson.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;



/**
 * A JSON key missing from the input leaves its field at the Java default. For example, parsing
 * {"state":1} gives state 1, data_ver 0, ico null and return_data null, so callers must check
 * return_data for null before reading through it.
 */
public class HongBaoXiangQing {



    private int state;
    private int data_ver;
    private String ico;
    /**
     * Filled in the same Gson pass as the envelope, from the "return_data" key matched by field
     * name.
     */
    private ReturnDataBean return_data;

    /**
     * A null string yields null, while malformed text raises Gson's unchecked JsonSyntaxException,
     * which is not caught here.
     */
    public static HongBaoXiangQing objectFromData(String str) {

        return new Gson().fromJson(str, HongBaoXiangQing.class);
    }

    /**
     * Treats str as an outer object whose value under key holds the payload text. For example,
     * {"data":"{\"state\":2}"} with key "data" returns an instance with state 2. A bad outer
     * string or a missing key throws JSONException, which is printed and turned into a null
     * return, while errors from Gson on the inner text still propagate.
     */
    public static HongBaoXiangQing objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), HongBaoXiangQing.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Expects a top-level JSON array such as [{"state":1},{"state":0}], which gives a two-element
     * list in the same order. A null string returns null rather than an empty list.
     */
    public static List<HongBaoXiangQing> arrayHongBaoXiangQingFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type past erasure. With a bare
        // ArrayList.class, Gson would fill the list with generic maps instead of HongBaoXiangQing
        // objects.
        Type listType = new TypeToken<ArrayList<HongBaoXiangQing>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<HongBaoXiangQing> arrayHongBaoXiangQingFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<HongBaoXiangQing>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the single-object variant, failure here yields a new, empty, mutable list, so
        // callers can iterate without a null check. As a result, an empty list can mean either a
        // failed lookup or an empty array.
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
     * The payload under return_data, with times and rules kept as the strings they arrive as and
     * no numeric or date parsing applied.
     */
    public static class ReturnDataBean {

        private String times;
        private String rules;
        /**
         * Filled from a JSON array under "winner". If that key is absent, the field is null, not
         * an empty list.
         */
        private List<WinnerBean> winner;

        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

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
         * Returns an empty list on JSONException where the single-object factory above returns
         * null, and this contrast between single and list factories holds at every level of the
         * tree.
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

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
        }


        public List<WinnerBean> getWinner() {
            return winner;
        }

        public void setWinner(List<WinnerBean> winner) {
            this.winner = winner;
        }




        /**
         * One entry of the winner array. All three values, including coupon_amount, are kept as
         * text, so any arithmetic on the amount needs an explicit conversion by the caller.
         */
        public static class WinnerBean {

            private String mcoupon_id;
            private String mobile_phone;
            private String coupon_amount;

            public static WinnerBean objectFromData(String str) {

                return new Gson().fromJson(str, WinnerBean.class);
            }

            public static WinnerBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), WinnerBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static List<WinnerBean> arrayWinnerBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<WinnerBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<WinnerBean> arrayWinnerBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<WinnerBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();

            }

            public String getMcoupon_id() {
                return mcoupon_id;
            }

            public void setMcoupon_id(String mcoupon_id) {
                this.mcoupon_id = mcoupon_id;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getCoupon_amount() {
                return coupon_amount;
            }

            public void setCoupon_amount(String coupon_amount) {
                this.coupon_amount = coupon_amount;
            }
        }

        /**
         * Holds coupon_id, coupon_amount and nums as strings and is built through its own static
         * factories, which follow the same null-or-empty-list rules as the other classes.
         */
        public static class LotteryBean {

            private String coupon_id;
            private String coupon_amount;
            private String nums;

            public static LotteryBean objectFromData(String str) {

                return new Gson().fromJson(str, LotteryBean.class);
            }

            public static LotteryBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), LotteryBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static List<LotteryBean> arrayLotteryBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<LotteryBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<LotteryBean> arrayLotteryBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<LotteryBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();

            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public String getCoupon_amount() {
                return coupon_amount;
            }

            public void setCoupon_amount(String coupon_amount) {
                this.coupon_amount = coupon_amount;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }
        }

        /**
         * Each field takes the key of the same name. A key spelled differently in the input, such
         * as shareTitle, is ignored and leaves the field null, because the Gson instances here set
         * no naming policy or annotations.
         */
        public static class ShareCouponBean {

            private String share_title;
            private String share_intro;
            private String share_img;
            private String share_url;

            public static ShareCouponBean objectFromData(String str) {

                return new Gson().fromJson(str, ShareCouponBean.class);
            }

            public static ShareCouponBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ShareCouponBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static List<ShareCouponBean> arrayShareCouponBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ShareCouponBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ShareCouponBean> arrayShareCouponBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ShareCouponBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();

            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_intro() {
                return share_intro;
            }

            public void setShare_intro(String share_intro) {
                this.share_intro = share_intro;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }
    }
}
