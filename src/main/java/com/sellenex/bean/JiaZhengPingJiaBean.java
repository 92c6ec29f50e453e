/*
 * Holds a merchant detail response that Gson parses from JSON. The outer object wraps one
 * return_data object, which carries the merchant's text fields and a list of service comments.
 * objectFromData is the entry point. Gson fills the private fields by reflection and matches each
 * JSON key to the field with exactly the same name, so these snake_case names are the wire format,
 * and renaming a field leaves it null on the next parse. The getters and setters only read and
 * write those fields.
 */
package com.sellenex.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 家政/维修商家详情及其服务评价。
 */
public class JiaZhengPingJiaBean {
    /**
     * Null when the JSON has no return_data key or holds JSON null there, so callers check it
     * before reading nested values.
     */
    private ReturnDataBean return_data;

    /**
     * Builds a new Gson on each call. Malformed JSON makes Gson throw JsonSyntaxException, while a
     * null or empty string returns null rather than an object.
     */
    public static JiaZhengPingJiaBean objectFromData(String str) {
        return new Gson().fromJson(str, JiaZhengPingJiaBean.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Static nesting lets Gson create instances without an outer JiaZhengPingJiaBean. Its fields
     * mirror the keys inside return_data, and any key that is absent leaves its field null.
     */
    public static class ReturnDataBean {
        private String mch_name;
        private String min_ico;
        private String mid_ico;
        private String max_ico;
        private String address;
        private String telephone;
        private String business_hours;
        private String intro;
        private String discount_notice;
        /**
         * Gson reads the declared generic type to build ServiceCommentBean elements. A missing key
         * gives null, and an empty JSON array gives an empty list, so callers need both checks.
         */
        private List<ServiceCommentBean> service_comment;

        public String getMch_name() {
            return mch_name;
        }

        public void setMch_name(String mch_name) {
            this.mch_name = mch_name;
        }

        public String getMin_ico() {
            return min_ico;
        }

        public void setMin_ico(String min_ico) {
            this.min_ico = min_ico;
        }

        public String getMid_ico() {
            return mid_ico;
        }

        public void setMid_ico(String mid_ico) {
            this.mid_ico = mid_ico;
        }

        public String getMax_ico() {
            return max_ico;
        }

        public void setMax_ico(String max_ico) {
            this.max_ico = max_ico;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getBusiness_hours() {
            return business_hours;
        }

        public void setBusiness_hours(String business_hours) {
            this.business_hours = business_hours;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getDiscount_notice() {
            return discount_notice;
        }

        public void setDiscount_notice(String discount_notice) {
            this.discount_notice = discount_notice;
        }

        public List<ServiceCommentBean> getService_comment() {
            return service_comment;
        }

        public void setService_comment(List<ServiceCommentBean> service_comment) {
            this.service_comment = service_comment;
        }

        /**
         * Each comment entry is filled from one object in the service_comment array. Its fields
         * stay as the strings that were sent.
         */
        public static class ServiceCommentBean {
            private String nick_name;
            private String avatar;
            private String comment;
            /**
             * Kept as a String exactly as received, so any numeric use, such as drawing a rating,
             * needs parsing by the caller first.
             */
            private String star;
            /**
             * A raw string in whatever format the server sends; nothing here parses or checks it.
             */
            private String post_time;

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

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getPost_time() {
                return post_time;
            }

            public void setPost_time(String post_time) {
                this.post_time = post_time;
            }
        }
    }
}
