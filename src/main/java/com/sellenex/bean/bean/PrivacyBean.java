/*
 * Holds a privacy-settings response: the outer object wraps a single return_data object whose six
 * text fields each carry one setting. Callers reach the settings through getReturn_data(), which
 * returns null when the wrapper was never given data.
 */
package com.sellenex.bean.bean;

/**
 * 隐私设置。
 */
public class PrivacyBean {
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Each setting is a String rather than a boolean, so callers compare the text themselves. Any
     * field left unset reads as null. The underscore field names must stay as they are for a
     * name-based mapper to match them.
     */
    public static class ReturnDataBean {
        private String phone_findme;
        private String meilinno_findme;
        private String friends_verify;
        private String address_friend;
        private String news_view;
        private String bbs_view;

        public String getPhone_findme() {
            return phone_findme;
        }

        public void setPhone_findme(String phone_findme) {
            this.phone_findme = phone_findme;
        }

        public String getMeilinno_findme() {
            return meilinno_findme;
        }

        public void setMeilinno_findme(String meilinno_findme) {
            this.meilinno_findme = meilinno_findme;
        }

        public String getFriends_verify() {
            return friends_verify;
        }

        public void setFriends_verify(String friends_verify) {
            this.friends_verify = friends_verify;
        }

        public String getAddress_friend() {
            return address_friend;
        }

        public void setAddress_friend(String address_friend) {
            this.address_friend = address_friend;
        }

        public String getNews_view() {
            return news_view;
        }

        public void setNews_view(String news_view) {
            this.news_view = news_view;
        }

        public String getBbs_view() {
            return bbs_view;
        }

        public void setBbs_view(String bbs_view) {
            this.bbs_view = bbs_view;
        }
    }
}
