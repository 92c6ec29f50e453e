/*
 * Turns JSON text into a list of feedback entries: objectFromData hands the whole string to Gson,
 * which fills return_data and every nested object by matching JSON keys to field names exactly.
 * Each entry has text fields, a user_info node for name and avatar, and an ivv_json node with
 * separate lists of images, videos and voice clips. Nothing is validated or converted after
 * parsing, so any key missing from the JSON leaves its field null and every value, including flags
 * and times, stays a string.
 */
package com.sellenex.bean.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 投诉/建议列表。
 */
public class Feedback {
    /**
     * Field names double as JSON keys under Gson's default naming, so renaming one, such as
     * return_data, stops that key from being read and leaves the field null.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Makes a new Gson on each call. Gson returns null for a null or empty string and throws
     * JsonSyntaxException for malformed text or for a return_data that is not an array, so callers
     * must handle both a null result and an exception.
     */
    public static Feedback objectFromData(String str) {
        return new Gson().fromJson(str, Feedback.class);
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One entry; state and is_anonymous are text compared as strings, and reply_content and
     * reply_time stay null when those keys are absent.
     */
    public static class ReturnDataBean {
        private String feedback_id;
        private String content;
        private String state;
        private String post_time;
        private String is_anonymous;
        private String contact_uname;
        private String room_info;
        private String reply_content;
        private String reply_time;
        /**
         * user_info and ivv_json must be JSON objects; if either arrives as an array or string,
         * Gson throws for the whole parse, not just this entry.
         */
        private UserInfoBean user_info;
        private IvvJsonBean ivv_json;

        public String getFeedback_id() {
            return feedback_id;
        }

        public void setFeedback_id(String feedback_id) {
            this.feedback_id = feedback_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getIs_anonymous() {
            return is_anonymous;
        }

        public void setIs_anonymous(String is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        public String getContact_uname() {
            return contact_uname;
        }

        public void setContact_uname(String contact_uname) {
            this.contact_uname = contact_uname;
        }

        public String getRoom_info() {
            return room_info;
        }

        public void setRoom_info(String room_info) {
            this.room_info = room_info;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public String getReply_time() {
            return reply_time;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public IvvJsonBean getIvv_json() {
            return ivv_json;
        }

        public void setIvv_json(IvvJsonBean ivv_json) {
            this.ivv_json = ivv_json;
        }

        public static class UserInfoBean {
            private String true_name;
            private String avatar;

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
        }

        /**
         * Three independent media lists; any may be null or empty and their lengths are unrelated,
         * so a gallery mixing them must null-check each before counting, e.g. 2 images plus a null
         * video list gives 2 items.
         */
        public static class IvvJsonBean {
            private List<ImagesBean> images;
            private List<VideoBean> video;
            private List<VoiceBean> voice;

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public List<VideoBean> getVideo() {
                return video;
            }

            public void setVideo(List<VideoBean> video) {
                this.video = video;
            }

            public List<VoiceBean> getVoice() {
                return voice;
            }

            public void setVoice(List<VoiceBean> voice) {
                this.voice = voice;
            }

            /**
             * Its images field is a single string inside one list element, distinct from the
             * images list one level up; images_ico is a second string kept beside it.
             */
            public static class ImagesBean {
                private String images;
                private String images_ico;

                public String getImages() {
                    return images;
                }

                public void setImages(String images) {
                    this.images = images;
                }

                public String getImages_ico() {
                    return images_ico;
                }

                public void setImages_ico(String images_ico) {
                    this.images_ico = images_ico;
                }
            }

            public static class VideoBean {
                private String video;
                private String video_img;
                private String video_img_ico;

                public String getVideo() {
                    return video;
                }

                public void setVideo(String video) {
                    this.video = video;
                }

                public String getVideo_img() {
                    return video_img;
                }

                public void setVideo_img(String video_img) {
                    this.video_img = video_img;
                }

                public String getVideo_img_ico() {
                    return video_img_ico;
                }

                public void setVideo_img_ico(String video_img_ico) {
                    this.video_img_ico = video_img_ico;
                }
            }

            /**
             * voice_time is text, so showing or summing durations means parsing it and handling
             * null.
             */
            public static class VoiceBean {
                private String voice;
                private String voice_time;

                public String getVoice() {
                    return voice;
                }

                public void setVoice(String voice) {
                    this.voice = voice;
                }

                public String getVoice_time() {
                    return voice_time;
                }

                public void setVoice_time(String voice_time) {
                    this.voice_time = voice_time;
                }
            }
        }
    }
}
