/*
 * Gson model of a profile reply. objectFromData keeps a parsed reply only when state is "1" and
 * user_info is present, so callers get either null or a bean whose user_info is non-null. The
 * nested getters turn every missing field into an empty string, so the screen can show them
 * without null checks.
 */
package com.sellenex.my.personalinformation;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The reply of user/myqrcode that PersonalInformation shows: the member's profile (user_info) and
 * the URL of his QR code card (qrcode).
 */
public class MyUserBean {

    /**
     * Filled by Gson from the JSON keys of the same names; state is compared with "1".
     */
    private String state;
    private ReturnDataBean return_data;

    /** The reply parsed, or null when it is not a profile (e.g. a refusal whose return_data is text). */
    public static MyUserBean objectFromData(String str) {
        // Gson returns null for empty input, which the null check catches; a reply whose shape
        // does not fit these classes throws JsonSyntaxException and also yields null.
        try {
            MyUserBean bean = new Gson().fromJson(str, MyUserBean.class);
            if (bean == null || !"1".equals(bean.state) || bean.return_data == null
                    || bean.return_data.user_info == null) {
                return null;
            }
            return bean;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {

        private UserInfoBean user_info;
        /**
         * May still be null, because objectFromData checks only user_info.
         */
        private String qrcode;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public String getQrcode() {
            return qrcode;
        }

        public static class UserInfoBean {
            /**
             * Field names match the JSON keys, which Gson maps by name.
             */
            private String mobile_phone;
            private String meilin_code;
            private String true_name;
            private String nick_name;
            private String idcard;
            private String birthday;
            private String signature;
            private String sex;
            private String avatar;
            private String avatar_big;

            /**
             * Maps a missing (null) field to ""; each getter below goes through it.
             */
            private static String s(String v) {
                return v == null ? "" : v;
            }

            public String getMobile_phone() {
                return s(mobile_phone);
            }

            public String getMeilin_code() {
                return s(meilin_code);
            }

            public String getTrue_name() {
                return s(true_name);
            }

            public String getNick_name() {
                return s(nick_name);
            }

            public String getIdcard() {
                return s(idcard);
            }

            public String getBirthday() {
                return s(birthday);
            }

            public String getSignature() {
                return s(signature);
            }

            public String getSex() {
                return s(sex);
            }

            public String getAvatar() {
                return s(avatar);
            }

            public String getAvatar_big() {
                return s(avatar_big);
            }
        }
    }
}
