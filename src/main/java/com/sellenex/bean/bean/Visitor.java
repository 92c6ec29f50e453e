/*
 * Maps a visitor pass history reply onto plain objects with Gson. objectFromData parses the whole
 * JSON text, and its return_data array fills a list of ReturnDataBean entries, each with an
 * optional nested share block. Gson fills fields directly by their names, so each field name must
 * equal its JSON key, and the setters are not used during parsing.
 */
package com.sellenex.bean.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 访客通行记录（property/visitor_history）。
 */
public class Visitor {
    /**
     * Stays null when the reply has no return_data key, while an empty array gives an empty list.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Builds a new Gson on each call, returns null for null or empty input, and throws
     * JsonSyntaxException on malformed JSON.
     */
    public static Visitor objectFromData(String str) {
        return new Gson().fromJson(str, Visitor.class);
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * Static so Gson can create it without an enclosing Visitor instance, and the same holds for
     * ShareBean.
     */
    public static class ReturnDataBean {
        private String community_name;
        private String invite_people;
        private String pass_code;
        /**
         * Kept as a String because Gson's string reading also accepts a JSON number, so a
         * used_times of 3 arrives as "3".
         */
        private String used_times;
        private String qrc_url;
        private String post_time;
        private ShareBean share;

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getInvite_people() {
            return invite_people;
        }

        public void setInvite_people(String invite_people) {
            this.invite_people = invite_people;
        }

        public String getPass_code() {
            return pass_code;
        }

        public void setPass_code(String pass_code) {
            this.pass_code = pass_code;
        }

        public String getUsed_times() {
            return used_times;
        }

        public void setUsed_times(String used_times) {
            this.used_times = used_times;
        }

        public String getQrc_url() {
            return qrc_url;
        }

        public void setQrc_url(String qrc_url) {
            this.qrc_url = qrc_url;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public static class ShareBean {
            private String title;
            private String content;
            private String url;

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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
