/*
 * Profile response in which return_data is a single object, not a list. It holds the member's
 * identity, community, avatar and chat fields as strings, plus a list of news thumbnails.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 用户资料（user/get_user_info）。my_community 为对象时用这个类。
 */
public class DetailDataBean {
    /**
     * One object, unlike the list-shaped beans in this package, so a parser mapping a JSON array
     * here would not match this type.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * The profile itself. Every flag and id is a String, and the code that reads them decides what
     * they mean.
     */
    public static class ReturnDataBean {
        private String member_id;
        private String community_id;
        private String community_name;
        private String city_name;
        private String nick_name;
        private String true_name;
        private String avatar;
        /**
         * avatar and avatar_big are two independent strings; neither is derived from the other
         * here.
         */
        private String avatar_big;
        private String sex;
        private String signature;
        private String friend_id_type;
        private String is_at;
        private String chat_account;
        /**
         * Each thumbnail carries a single ico string, and the list may be null if it was never
         * set.
         */
        private List<NewsThumbnailBean> news_thumbnail;

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getCommunity_id() {
            return community_id;
        }

        public void setCommunity_id(String community_id) {
            this.community_id = community_id;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar_big() {
            return avatar_big;
        }

        public void setAvatar_big(String avatar_big) {
            this.avatar_big = avatar_big;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getFriend_id_type() {
            return friend_id_type;
        }

        public void setFriend_id_type(String friend_id_type) {
            this.friend_id_type = friend_id_type;
        }

        public String getIs_at() {
            return is_at;
        }

        public void setIs_at(String is_at) {
            this.is_at = is_at;
        }

        public String getChat_account() {
            return chat_account;
        }

        public void setChat_account(String chat_account) {
            this.chat_account = chat_account;
        }

        public List<NewsThumbnailBean> getNews_thumbnail() {
            return news_thumbnail;
        }

        public void setNews_thumbnail(List<NewsThumbnailBean> news_thumbnail) {
            this.news_thumbnail = news_thumbnail;
        }

        /**
         * Item of news_thumbnail with one ico field and no other data.
         */
        public static class NewsThumbnailBean {
            private String ico;

            public String getIco() {
                return ico;
            }

            public void setIco(String ico) {
                this.ico = ico;
            }
        }
    }
}
