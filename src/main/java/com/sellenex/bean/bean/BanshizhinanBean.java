/*
 * Parsed guide data: a list of categories, each with an id, a name and a list of guide articles.
 * Only the article type implements Parcelable, so a single article can travel in a Parcel, while
 * the category and the wrapper cannot.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 办事指南：分类及其下的指南文章。
 */
public class BanshizhinanBean {
    /**
     * List of categories; null until set.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * A category holding its articles in guide_list. It is not Parcelable, so it has to be passed
     * whole by other means or broken down into its articles.
     */
    public static class ReturnDataBean {
        private String sort_id;
        private String sort_name;
        private List<GuideListBean> guide_list;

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

        public List<GuideListBean> getGuide_list() {
            return guide_list;
        }

        public void setGuide_list(List<GuideListBean> guide_list) {
            this.guide_list = guide_list;
        }

        /**
         * One guide article with an id, a title and content. It has no explicit constructor, so
         * the implicit no-arg one is used both by parsers and by CREATOR.
         */
        public static class GuideListBean implements Parcelable {
            private String article_id;
            private String article_title;
            private String article_content;

            /**
             * Builds the article with the default constructor and assigns its private fields
             * directly, which works because the code sits inside the class. It reads id, title and
             * content in the same order writeToParcel writes them.
             */
            public static final Creator<GuideListBean> CREATOR = new Creator<GuideListBean>() {
                @Override
                public GuideListBean createFromParcel(Parcel in) {
                    GuideListBean bean = new GuideListBean();
                    bean.article_id = in.readString();
                    bean.article_title = in.readString();
                    bean.article_content = in.readString();
                    return bean;
                }

                @Override
                public GuideListBean[] newArray(int size) {
                    // Returns an array of nulls of the requested size for the framework to fill.
                    return new GuideListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order must stay id, title, content to match createFromParcel above; swapping
                // two writes would swap those fields after the round trip.
                dest.writeString(article_id);
                dest.writeString(article_title);
                dest.writeString(article_content);
            }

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

            public String getArticle_content() {
                return article_content;
            }

            public void setArticle_content(String article_content) {
                this.article_content = article_content;
            }
        }
    }
}
