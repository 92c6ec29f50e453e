/*
 * Models a JSON reply with three parts: an envelope holding a status int, a version int, an ico
 * string and a return_data object. That object carries one MyIntegralBean summary and a list of
 * IntegralRankingBean rows. Every level offers the same four static parsers: parse a whole string,
 * parse the text stored under one key of an outer JSON object, and the list forms of both. Each
 * parser builds a fresh Gson, which fills fields by their exact names, so the field names are also
 * the JSON keys and renaming one breaks parsing. No state is shared between calls.
 */
package com.sellenex.bean.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRanKingBean {

    /**
     * Gson matches this to a JSON key of the same name; when the key is missing the int stays 0,
     * so a reply with 0 cannot be told apart from one without the key.
     */
    private int state;
    private int data_ver;
    private String ico;

    /**
     * Stays null when the reply has no return_data key, so callers check it before reaching the
     * nested beans.
     */
    private ReturnDataBean return_data;

    /**
     * Parses the whole string as one envelope. Gson returns null for null input, and it throws its
     * own unchecked exception on malformed text, which is not caught here.
     */
    public static IntegralRanKingBean objectFromData(String str) {

        return new Gson().fromJson(str, IntegralRanKingBean.class);
    }

    /**
     * Parses str as a JSON object, takes the value under key as text and hands that text to Gson.
     * A missing key or unparsable outer text throws JSONException, which is logged and turned into
     * a null return. For example, {"data":{...}} with key "data" yields the inner envelope, while
     * key "x" yields null.
     */
    public static IntegralRanKingBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), IntegralRanKingBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<IntegralRanKingBean> arrayIntegralRanKingBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList element type at run time, which a
        // plain class literal cannot do, so Gson builds IntegralRanKingBean elements instead of
        // untyped maps.
        Type listType = new TypeToken<ArrayList<IntegralRanKingBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Uses the same key lookup as the single-object version, but a JSONException returns an empty
     * ArrayList instead of null, so callers can loop over the result without a null check on that
     * path. Gson's own parse errors still reach the caller.
     */
    public static List<IntegralRanKingBean> arrayIntegralRanKingBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<IntegralRanKingBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Payload found under return_data: the user's own points summary plus the ranking list. Its
     * four parsers follow the same null, empty-list and exception rules as the envelope's.
     */
    public static class ReturnDataBean {

        private MyIntegralBean my_integral;

        /**
         * Stays null, not empty, when the reply has no integral_ranking key.
         */
        private List<IntegralRankingBean> integral_ranking;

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

        public MyIntegralBean getMy_integral() {
            return my_integral;
        }

        public void setMy_integral(MyIntegralBean my_integral) {
            this.my_integral = my_integral;
        }

        public List<IntegralRankingBean> getIntegral_ranking() {
            return integral_ranking;
        }

        public void setIntegral_ranking(List<IntegralRankingBean> integral_ranking) {
            this.integral_ranking = integral_ranking;
        }

        /**
         * All values are kept as strings, even counts such as consecutive_days, so callers parse
         * the numbers themselves and must handle text that is not numeric.
         */
        public static class MyIntegralBean {
            private String tody_integral;
            private String consecutive_days;
            private String tomorrow_integral;
            private String total_integral;
            /**
             * A single string here, while ReturnDataBean has a list under the same name, so the
             * JSON key integral_ranking maps to different shapes at the two levels.
             */
            private String integral_ranking;
            private String next_level;

            public static MyIntegralBean objectFromData(String str) {

                return new Gson().fromJson(str, MyIntegralBean.class);
            }

            /**
             * Returns null when the key is missing or the outer text is not a JSON object,
             * matching the other single-object parsers.
             */
            public static MyIntegralBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), MyIntegralBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<MyIntegralBean> arrayMyIntegralBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<MyIntegralBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<MyIntegralBean> arrayMyIntegralBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<MyIntegralBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();


            }

            public String getTody_integral() {
                return tody_integral;
            }

            public void setTody_integral(String tody_integral) {
                this.tody_integral = tody_integral;
            }

            public String getConsecutive_days() {
                return consecutive_days;
            }

            public void setConsecutive_days(String consecutive_days) {
                this.consecutive_days = consecutive_days;
            }

            public String getTomorrow_integral() {
                return tomorrow_integral;
            }

            public void setTomorrow_integral(String tomorrow_integral) {
                this.tomorrow_integral = tomorrow_integral;
            }

            public String getTotal_integral() {
                return total_integral;
            }

            public void setTotal_integral(String total_integral) {
                this.total_integral = total_integral;
            }

            public String getIntegral_ranking() {
                return integral_ranking;
            }

            public void setIntegral_ranking(String integral_ranking) {
                this.integral_ranking = integral_ranking;
            }

            public String getNext_level() {
                return next_level;
            }

            public void setNext_level(String next_level) {
                this.next_level = next_level;
            }
        }

        /**
         * One row of the ranking list. integral is a string, so ordering rows by points needs
         * numeric parsing; plain string order puts "9" after "10".
         */
        public static class IntegralRankingBean {
            private String member_id;
            private String nick_name;
            private String avatar;
            private String sex;
            private String integral;

            public static IntegralRankingBean objectFromData(String str) {

                return new Gson().fromJson(str, IntegralRankingBean.class);
            }

            public static IntegralRankingBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), IntegralRankingBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<IntegralRankingBean> arrayIntegralRankingBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<IntegralRankingBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * A JSONException yields an empty list, as in the other list parsers, so an absent key
             * and an empty ranking look the same to the caller.
             */
            public static List<IntegralRankingBean> arrayIntegralRankingBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<IntegralRankingBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();

            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }
        }
    }
}
