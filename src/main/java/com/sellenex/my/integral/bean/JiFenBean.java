/*
 * Models a JSON reply as a tree of beans: a status code, a version number, an icon string and a
 * nested return_data object that holds sign-in and points figures, one share task and a list of
 * exchange entries. Every class in the tree repeats the same four static helpers: parse one
 * object, parse one object from text stored under a key, and the two list forms of these. Gson
 * fills the fields by reflection, matching JSON keys to field names, so parsing does not go
 * through the getters and setters. The keyed helpers first read the outer text with org.json and
 * then give the inner string to Gson.
 */
package com.sellenex.my.integral.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiFenBean {
    /**
     * Builds a new Gson for each call. Keys that are missing leave fields at their defaults (0 or
     * null), and keys that match no field are ignored.
     */
    public static JiFenBean objectFromData(String str) {
        return new Gson().fromJson(str, JiFenBean.class);
    }

    /**
     * Parses in two steps. For example, with str {"a":"{\"state\":1}"} and key "a", getString
     * yields the text {"state":1} and Gson builds a bean with state 1. With key "b", the lookup
     * throws and the method returns null.
     */
    public static JiFenBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // Only JSONException is caught here, which covers outer text that does not parse and a
            // key that is absent. Exceptions thrown by Gson while parsing the inner text pass to
            // the caller.
            return new Gson().fromJson(jsonObject.getString(key), JiFenBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers of the keyed form must handle null.
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds JiFenBean
     * elements rather than generic maps.
     */
    public static List<JiFenBean> arrayJiFenBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<JiFenBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Works like the keyed objectFromData but expects JSON array text under the key. On a
     * JSONException it returns a new empty list instead of null, so the keyed object and list
     * helpers report failure differently.
     */
    public static List<JiFenBean> arrayJiFenBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<JiFenBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Kept as an int, so a reply without this key reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Stays null when the reply has no return_data key, so callers must check it before reading
     * any nested value.
     */
    private ReturnDataBean return_data;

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
     * Carries the payload figures. It repeats the same four parse helpers, so it can also be
     * parsed on its own from text that holds only this object.
     */
    public static class ReturnDataBean {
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
            return new ArrayList<>();
        }

        /**
         * Every field name must equal its JSON key exactly, including spellings such as
         * tody_is_sign. A renamed field no longer matches and is left null. All these values are
         * kept as strings even where they look numeric, so callers parse them themselves.
         */
        private String tody_is_sign;
        private String tody_integral;
        private String consecutive_days;
        private String tomorrow_integral;
        private String total_integral;
        private String integral_ranking;
        private String next_level;
        private String also_need_integral;
        private String finish_task_integral;
        /**
         * Null when the key is absent.
         */
        private ShareTaskBean share_task;
        /**
         * Filled in JSON array order. Null when the key is absent, not an empty list.
         */
        private List<ExchangeBean> exchange;

        public String getTody_is_sign() {
            return tody_is_sign;
        }

        public void setTody_is_sign(String tody_is_sign) {
            this.tody_is_sign = tody_is_sign;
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

        public String getAlso_need_integral() {
            return also_need_integral;
        }

        public void setAlso_need_integral(String also_need_integral) {
            this.also_need_integral = also_need_integral;
        }

        public String getFinish_task_integral() {
            return finish_task_integral;
        }

        public void setFinish_task_integral(String finish_task_integral) {
            this.finish_task_integral = finish_task_integral;
        }

        public ShareTaskBean getShare_task() {
            return share_task;
        }

        public void setShare_task(ShareTaskBean share_task) {
            this.share_task = share_task;
        }

        public List<ExchangeBean> getExchange() {
            return exchange;
        }

        public void setExchange(List<ExchangeBean> exchange) {
            this.exchange = exchange;
        }

        /**
         * Holds the texts, image, link and point values of one share task, with the same four
         * parse helpers.
         */
        public static class ShareTaskBean {
            public static ShareTaskBean objectFromData(String str) {
                return new Gson().fromJson(str, ShareTaskBean.class);
            }

            public static ShareTaskBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ShareTaskBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ShareTaskBean> arrayShareTaskBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ShareTaskBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ShareTaskBean> arrayShareTaskBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ShareTaskBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }
            /**
             * Where a field is declared has no effect on Gson's mapping, so this one sitting apart
             * from the other share fields below changes nothing.
             */
            private String share_title;

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }

            public String getShare_images() {
                return share_images;
            }

            public void setShare_images(String share_images) {
                this.share_images = share_images;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_integral() {
                return share_integral;
            }

            public void setShare_integral(String share_integral) {
                this.share_integral = share_integral;
            }

            public String getShare_integral_more() {
                return share_integral_more;
            }

            public void setShare_integral_more(String share_integral_more) {
                this.share_integral_more = share_integral_more;
            }

            private String share_content;
            private String share_images;
            private String share_url;
            private String share_integral;
            private String share_integral_more;
        }

        /**
         * One exchange entry with a name, a logo string and an intro text, with the same four
         * parse helpers.
         */
        public static class ExchangeBean {
            public static ExchangeBean objectFromData(String str) {

                return new Gson().fromJson(str, ExchangeBean.class);
            }

            public static ExchangeBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ExchangeBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ExchangeBean> arrayExchangeBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ExchangeBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ExchangeBean> arrayExchangeBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ExchangeBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }

            public String getSort_logo() {
                return sort_logo;
            }

            public void setSort_logo(String sort_logo) {
                this.sort_logo = sort_logo;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            /**
             * These names also have to match the JSON keys of each array element exactly.
             */
            private String sort_name;
            private String sort_logo;
            private String intro;
        }
    }
}
