/*
 * Maps a government-services home-page JSON response through Gson into three lists under
 * return_data: ads, categories with one level of subcategories, and news articles. objectFromData
 * is the only parsing entry. Keys match field names exactly, so absent keys leave fields null and
 * absent lists null rather than empty. Every leaf value is a string, and the types are plain
 * holders with no logic beyond their accessors.
 */
package com.sellenex.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 智慧政务首页：广告、栏目和政务资讯。
 */
public class ZhengWuBean {
    /**
     * Null when return_data is absent; check it before reading any list.
     */
    private ReturnDataBean return_data;

    /**
     * Creates a new Gson on each call. Malformed JSON throws JsonSyntaxException, and null or
     * empty input returns null.
     */
    public static ZhengWuBean objectFromData(String str) {
        return new Gson().fromJson(str, ZhengWuBean.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        /**
         * Each of the three lists is null if its key is missing and empty if its JSON array is
         * empty, so callers need both checks before indexing.
         */
        private List<AdvListBean> adv_list;
        private List<SortDataBean> sort_data;
        private List<GovNewsDataBean> gov_news_data;

        public List<AdvListBean> getAdv_list() {
            return adv_list;
        }

        public void setAdv_list(List<AdvListBean> adv_list) {
            this.adv_list = adv_list;
        }

        public List<SortDataBean> getSort_data() {
            return sort_data;
        }

        public void setSort_data(List<SortDataBean> sort_data) {
            this.sort_data = sort_data;
        }

        public List<GovNewsDataBean> getGov_news_data() {
            return gov_news_data;
        }

        public void setGov_news_data(List<GovNewsDataBean> gov_news_data) {
            this.gov_news_data = gov_news_data;
        }

        /**
         * One ad entry. open_type, app_id and app_key are kept as raw strings, and nothing here
         * interprets them.
         */
        public static class AdvListBean {
            private String ad_name;
            private String ad_url;
            private String img_url;
            private String open_type;
            private String app_id;
            private String app_key;

            public String getAd_name() {
                return ad_name;
            }

            public void setAd_name(String ad_name) {
                this.ad_name = ad_name;
            }

            public String getAd_url() {
                return ad_url;
            }

            public void setAd_url(String ad_url) {
                this.ad_url = ad_url;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getOpen_type() {
                return open_type;
            }

            public void setOpen_type(String open_type) {
                this.open_type = open_type;
            }

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public String getApp_key() {
                return app_key;
            }

            public void setApp_key(String app_key) {
                this.app_key = app_key;
            }
        }

        /**
         * A category whose next list holds its subcategories. NextBean has no next field, so Gson
         * keeps only two levels and ignores any deeper nesting in the JSON.
         */
        public static class SortDataBean {
            private String sort_id;
            private String sort_name;
            private String parent_id;
            /**
             * Null when the category has no next key, and empty when the array is empty.
             */
            private List<NextBean> next;

            public String getSort_id() {
                return sort_id;
            }

            public void setSort_id(String sort_id) {
                this.sort_id = sort_id;
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public List<NextBean> getNext() {
                return next;
            }

            public void setNext(List<NextBean> next) {
                this.next = next;
            }

            /**
             * Has the same three fields as SortDataBean but no next list, which ends the nesting
             * at this level.
             */
            public static class NextBean {
                private String sort_id;
                private String sort_name;
                private String parent_id;

                public String getSort_id() {
                    return sort_id;
                }

                public void setSort_id(String sort_id) {
                    this.sort_id = sort_id;
                }

                public String getSort_name() {
                    return sort_name;
                }

                public void setSort_name(String sort_name) {
                    this.sort_name = sort_name;
                }

                public String getParent_id() {
                    return parent_id;
                }

                public void setParent_id(String parent_id) {
                    this.parent_id = parent_id;
                }
            }
        }

        /**
         * One news item. post_time and date are kept as separate strings, and nothing here derives
         * one from the other.
         */
        public static class GovNewsDataBean {
            private String article_id;
            private String article_title;
            private String intro;
            private String cover_photo;
            /**
             * cover_photo and big_cover_photo are independent strings, so either can be null while
             * the other is set.
             */
            private String big_cover_photo;
            private String post_time;
            private String date;
            /**
             * Stored as given; nothing here checks or builds the link.
             */
            private String article_url;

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

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getCover_photo() {
                return cover_photo;
            }

            public void setCover_photo(String cover_photo) {
                this.cover_photo = cover_photo;
            }

            public String getBig_cover_photo() {
                return big_cover_photo;
            }

            public void setBig_cover_photo(String big_cover_photo) {
                this.big_cover_photo = big_cover_photo;
            }

            public String getPost_time() {
                return post_time;
            }

            public void setPost_time(String post_time) {
                this.post_time = post_time;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getArticle_url() {
                return article_url;
            }

            public void setArticle_url(String article_url) {
                this.article_url = article_url;
            }
        }
    }
}
