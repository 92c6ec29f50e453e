/*
 * Models a property service home reply as nested plain objects. A single return_data object, not a
 * list, carries the property's name, logo, telephone, address and service time, plus the
 * roll_notice and property_kefu lists. No parsing happens here; the types only hold values through
 * getters and setters, and each nested class is static so it can be created without an outer
 * instance.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 物业服务首页信息。
 */
public class property_fullBean {
    /**
     * Null until setReturn_data is called, so callers must check it before reading any nested
     * field.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private String property_full_name;
        private String property_logo;
        private String property_telephone;
        private String property_address;
        /**
         * Kept as free text, and nothing here parses it as a time.
         */
        private String service_time;
        /**
         * Both lists are stored and returned as the same reference given to the setter, with no
         * copy, so changing a returned list changes this bean; either list is null when never set.
         */
        private List<RollNoticeBean> roll_notice;
        private List<PropertyKefuBean> property_kefu;

        public String getProperty_full_name() {
            return property_full_name;
        }

        public void setProperty_full_name(String property_full_name) {
            this.property_full_name = property_full_name;
        }

        public String getProperty_logo() {
            return property_logo;
        }

        public void setProperty_logo(String property_logo) {
            this.property_logo = property_logo;
        }

        public String getProperty_telephone() {
            return property_telephone;
        }

        public void setProperty_telephone(String property_telephone) {
            this.property_telephone = property_telephone;
        }

        public String getProperty_address() {
            return property_address;
        }

        public void setProperty_address(String property_address) {
            this.property_address = property_address;
        }

        public String getService_time() {
            return service_time;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public List<RollNoticeBean> getRoll_notice() {
            return roll_notice;
        }

        public void setRoll_notice(List<RollNoticeBean> roll_notice) {
            this.roll_notice = roll_notice;
        }

        public List<PropertyKefuBean> getProperty_kefu() {
            return property_kefu;
        }

        public void setProperty_kefu(List<PropertyKefuBean> property_kefu) {
            this.property_kefu = property_kefu;
        }

        /**
         * Holds an article id with its title as strings, and the id is not checked or parsed here.
         */
        public static class RollNoticeBean {
            private String article_id;
            private String article_title;

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getArticle_title() {
                return article_title;
            }

            public void setArticle_title(String article_title) {
                this.article_title = article_title;
            }
        }

        /**
         * One entry of property_kefu; its three fields are independent strings, and any of them
         * may be null.
         */
        public static class PropertyKefuBean {
            private String nick_name;
            private String avatar;
            private String chat_account;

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

            public String getChat_account() {
                return chat_account;
            }

            public void setChat_account(String chat_account) {
                this.chat_account = chat_account;
            }
        }
    }
}
