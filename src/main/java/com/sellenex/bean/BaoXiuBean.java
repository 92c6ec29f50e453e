/*
 * Parses a repair-list reply from JSON into nested beans. objectFromData hands the text to Gson,
 * which fills return_data and its repair_data list, and for each entry the ivv_json media lists
 * and the repaird block. Gson sets the private fields directly by name rather than calling the
 * setters, so logic added to a setter does not run during parsing.
 */
package com.sellenex.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 报修列表。
 */
public class BaoXiuBean {
    private ReturnDataBean return_data;

    /**
     * Builds a new Gson on each call and returns a new tree. Malformed JSON throws
     * JsonSyntaxException, keys with no matching field are ignored, and fields whose keys are
     * missing stay null.
     */
    public static BaoXiuBean objectFromData(String str) {
        return new Gson().fromJson(str, BaoXiuBean.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        /**
         * Null when the reply has no repair_data key and empty when it is an empty array; readers
         * looping over it need to handle both.
         */
        private List<RepairDataBean> repair_data;

        public List<RepairDataBean> getRepair_data() {
            return repair_data;
        }

        public void setRepair_data(List<RepairDataBean> repair_data) {
            this.repair_data = repair_data;
        }

        public static class RepairDataBean {
            /**
             * Identifiers, status and time are Strings exactly as sent. repair_status has no set
             * of allowed values here, and repair_time is not parsed into a date, so any ordering
             * by it would compare text.
             */
            private String repair_id;
            private String repair_no;
            private String repair_status;
            private String repair_time;
            private String description;
            /**
             * Null when the entry has no ivv_json object; getIvv_json().getImages() then throws
             * NullPointerException, so each level needs its own check.
             */
            private IvvJsonBean ivv_json;
            private RepairdBean repaird;

            public String getRepair_id() {
                return repair_id;
            }

            public void setRepair_id(String repair_id) {
                this.repair_id = repair_id;
            }

            public String getRepair_no() {
                return repair_no;
            }

            public void setRepair_no(String repair_no) {
                this.repair_no = repair_no;
            }

            public String getRepair_status() {
                return repair_status;
            }

            public void setRepair_status(String repair_status) {
                this.repair_status = repair_status;
            }

            public String getRepair_time() {
                return repair_time;
            }

            public void setRepair_time(String repair_time) {
                this.repair_time = repair_time;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public IvvJsonBean getIvv_json() {
                return ivv_json;
            }

            public void setIvv_json(IvvJsonBean ivv_json) {
                this.ivv_json = ivv_json;
            }

            public RepairdBean getRepaird() {
                return repaird;
            }

            public void setRepaird(RepairdBean repaird) {
                this.repaird = repaird;
            }

            /**
             * Three independent lists, one per media kind. An entry may have images but a null
             * video or voice list, and nothing ties an index in one list to the same index in
             * another.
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

                public static class ImagesBean {
                    /**
                     * The item field shares the name images with the list that holds it.
                     * getImages() on IvvJsonBean returns the list, while getImages() on ImagesBean
                     * returns one String.
                     */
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

                public static class VoiceBean {
                    private String voice;
                    /**
                     * voice_time is text, and turning it into a number is left to the reader;
                     * Integer.parseInt("") throws NumberFormatException.
                     */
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

            /**
             * Holds two Strings for the entry. owner_cost is text, so a value like "50.00" must be
             * parsed before arithmetic, and the whole block is null when the entry lacks repaird.
             */
            public static class RepairdBean {
                private String repair_master_phone;
                private String owner_cost;

                public String getRepair_master_phone() {
                    return repair_master_phone;
                }

                public void setRepair_master_phone(String repair_master_phone) {
                    this.repair_master_phone = repair_master_phone;
                }

                public String getOwner_cost() {
                    return owner_cost;
                }

                public void setOwner_cost(String owner_cost) {
                    this.owner_cost = owner_cost;
                }
            }
        }
    }
}
