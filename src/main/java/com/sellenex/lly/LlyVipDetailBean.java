/*
 * Holds one post's detail as a state code plus a ReturnDataBean with the post's own fields, a
 * Share and four nested lists: pictures, videos, likers and comments. Every class here only gets
 * and sets; nothing is checked, defaulted or copied, so an object field stays null until set and
 * state stays 0. Lists are stored and returned as the same reference, so a caller that changes a
 * returned list changes the bean too.
 */
package com.sellenex.lly;

import java.util.List;

/**
 * One neighbourhood post in full: author, text, pictures, videos, the shared link, likes and a
 * page of comments.
 */
public class LlyVipDetailBean {

    /**
     * The only numeric field; counts and flags inside return_data are all kept as text.
     */
    private int state;
    /**
     * Null until set; callers have to check it before reading any post field.
     */
    private ReturnDataBean return_data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Static so it can be built on its own, without an outer LlyVipDetailBean.
     */
    public static class ReturnDataBean {

        /**
         * Same id that each CommentListBean carries in its own news_id, which is how a comment
         * points back to this post.
         */
        private String news_id;
        /**
         * The author's member id; the likers and comment authors carry theirs in their own
         * member_id fields.
         */
        private String member_id;
        private String nick_name;
        private String avatar;
        private String sex;
        private String community_name;
        private String news_content;
        private String post_time;
        /**
         * likes and comments are numbers held as strings, so showing them needs no conversion but
         * arithmetic needs parsing, and Integer.parseInt throws on null or non-digit text.
         */
        private String likes;
        /**
         * Kept as text like sex; any test of it is a string comparison, and the values it takes
         * are set by the data, not by this class.
         */
        private String is_like;
        private String comments;
        /**
         * The same Share type posts use elsewhere; it is Parcelable, so the link can be put
         * straight into an Intent or Bundle.
         */
        private Share share;
        /**
         * Kept in the order it was set; nothing here sorts it, and null (never set) is distinct
         * from an empty list.
         */
        private List<ImagesJsonBean> images_json;
        /**
         * VideoJsonBean has no cover size and is not Parcelable, unlike Video; passing a video to
         * another screen means copying its fields into a Video.
         */
        private List<VideoJsonBean> video_json;
        /**
         * LikeListBean has the same four fields as like_list, but only like_list is Parcelable.
         */
        private List<LikeListBean> like_list;
        /**
         * Holds only what was set; nothing here compares its size with the comments count field.
         */
        private List<CommentListBean> comment_list;

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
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

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getNews_content() {
            return news_content;
        }

        public void setNews_content(String news_content) {
            this.news_content = news_content;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public Share getShare() {
            return share;
        }

        public void setShare(Share share) {
            this.share = share;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<ImagesJsonBean> getImages_json() {
            return images_json;
        }

        public void setImages_json(List<ImagesJsonBean> images_json) {
            this.images_json = images_json;
        }

        public List<VideoJsonBean> getVideo_json() {
            return video_json;
        }

        public void setVideo_json(List<VideoJsonBean> video_json) {
            this.video_json = video_json;
        }

        public List<LikeListBean> getLike_list() {
            return like_list;
        }

        public void setLike_list(List<LikeListBean> like_list) {
            this.like_list = like_list;
        }

        public List<CommentListBean> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<CommentListBean> comment_list) {
            this.comment_list = comment_list;
        }

        /** A picture of the post (big and small version, size of the small one). */
        public static class ImagesJsonBean {

            private String images_big;
            private String images_small;
            /**
             * Width and height are text, so sizing a view from them needs parsing first.
             */
            private String ico_width;
            private String ico_height;

            public String getImages_big() {
                return images_big;
            }

            public void setImages_big(String images_big) {
                this.images_big = images_big;
            }

            public String getImages_small() {
                return images_small;
            }

            public void setImages_small(String images_small) {
                this.images_small = images_small;
            }

            public String getIco_width() {
                return ico_width;
            }

            public void setIco_width(String ico_width) {
                this.ico_width = ico_width;
            }

            public String getIco_height() {
                return ico_height;
            }

            public void setIco_height(String ico_height) {
                this.ico_height = ico_height;
            }
        }

        /** A video of the post. */
        public static class VideoJsonBean {

            private String video_file;
            private String video_img;
            /**
             * Held as text like every other field here; any formatting for display is up to the
             * caller.
             */
            private String video_time;

            public String getVideo_file() {
                return video_file;
            }

            public void setVideo_file(String video_file) {
                this.video_file = video_file;
            }

            public String getVideo_img() {
                return video_img;
            }

            public void setVideo_img(String video_img) {
                this.video_img = video_img;
            }

            public String getVideo_time() {
                return video_time;
            }

            public void setVideo_time(String video_time) {
                this.video_time = video_time;
            }
        }

        /** A member who liked the post. */
        public static class LikeListBean {

            private String member_id;
            private String nick_name;
            private String avatar;
            private String sex;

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
        }

        /** A comment; is_replay "Y" when it answers re_nick_name (reply_member_id). */
        public static class CommentListBean {

            /**
             * Identifies the comment itself, separate from news_id, which names the post.
             */
            private String comment_id;
            private String news_id;
            private String member_id;
            private String nick_name;
            private String avatar;
            private String sex;
            private String comment;
            private String post_time;
            /**
             * No check links is_replay with the two fields after it: the bean keeps whatever reply
             * id and name are set, whatever is_replay holds.
             */
            private String is_replay;
            private String reply_member_id;
            private String re_nick_name;

            public String getComment_id() {
                return comment_id;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }

            public String getNews_id() {
                return news_id;
            }

            public void setNews_id(String news_id) {
                this.news_id = news_id;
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

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getPost_time() {
                return post_time;
            }

            public void setPost_time(String post_time) {
                this.post_time = post_time;
            }

            public String getIs_replay() {
                return is_replay;
            }

            public void setIs_replay(String is_replay) {
                this.is_replay = is_replay;
            }

            public String getReply_member_id() {
                return reply_member_id;
            }

            public void setReply_member_id(String reply_member_id) {
                this.reply_member_id = reply_member_id;
            }

            public String getRe_nick_name() {
                return re_nick_name;
            }

            public void setRe_nick_name(String re_nick_name) {
                this.re_nick_name = re_nick_name;
            }
        }
    }
}
