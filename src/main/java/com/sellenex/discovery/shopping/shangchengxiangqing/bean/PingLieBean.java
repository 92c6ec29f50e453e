/*
 * Holds a review-list reply as a status string plus a list of review rows. Each row is a plain set
 * of text fields with no checks or conversions. The list stays null until set, and every getter
 * hands back the stored reference as is.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing.bean;

import java.util.List;

/**
 * Reply of a goods' review list (shop/goods_comment_list, PingActivity): one row per review with
 * the reviewer's avatar and nickname, the text, the stars given and when it was posted. Filled by
 * Gson by field name.
 */
public class PingLieBean {

    private String state;
    private List<ReturnDataBean> return_data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One review row with no link to other rows, so two reviews by the same member each carry
     * their own copies of nick_name and avatar.
     */
    public static class ReturnDataBean {

        private String comment_id;
        private String member_id;
        private String nick_name;
        private String avatar;
        private String comment;
        /**
         * The star rating is text; showing, for example, four filled stars from "4" means parsing
         * it and handling null or non-numeric values.
         */
        private String star;
        /**
         * The posting time is kept as raw text with no parsing or time-zone handling.
         */
        private String post_time;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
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
