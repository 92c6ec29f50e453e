/*
 * Holds one service record parsed from JSON by Gson and carries it between Android components as a
 * Parcelable. The outer object has a state code, a data version, an icon string and a return_data
 * payload. The payload nests a comment summary and a list of image entries, and each of these is
 * its own Parcelable class. Gson fills fields by matching JSON keys to field names, so keys such
 * as data_ver and return_data must match exactly. Parceling walks the same tree: each
 * writeToParcel writes its fields in a fixed order, and the matching Parcel constructor reads them
 * back in that same order.
 */
package com.sellenex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ServiceBean implements Parcelable {

    /**
     * These are plain ints, so they stay 0 when the JSON omits state or data_ver.
     */
    private int state;
    private int data_ver;
    private String ico;
    private ReturnDataBean return_data;

    /**
     * Parses one JSON object. Gson returns null for null input and throws JsonSyntaxException on
     * malformed text.
     */
    public static ServiceBean objectFromData(String str) {

        return new Gson().fromJson(str, ServiceBean.class);
    }

    public static List<ServiceBean> arrayServiceBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic ArrayList<ServiceBean> type at
        // runtime, so Gson builds ServiceBean elements instead of generic maps.
        Type listType = new TypeToken<ArrayList<ServiceBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Returns zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order written here is the contract with the Parcel constructor below. Adding,
        // removing or reordering a field must change both in the same way, or later values are
        // read from the wrong offsets.
        dest.writeInt(this.state);
        dest.writeInt(this.data_ver);
        dest.writeString(this.ico);
        // writeParcelable records the class name before the object. A null return_data is written
        // as a null marker and reads back as null.
        dest.writeParcelable(this.return_data, flags);
    }

    /**
     * Gson uses this no-arg constructor when it creates instances.
     */
    public ServiceBean() {
    }

    protected ServiceBean(Parcel in) {
        this.state = in.readInt();
        this.data_ver = in.readInt();
        this.ico = in.readString();
        // The class loader is needed to resolve the class name written by writeParcelable back to
        // ReturnDataBean.
        this.return_data = in.readParcelable(ReturnDataBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by reflection to rebuild a ServiceBean from a
     * Parcel, and newArray sizes arrays for typed array reads.
     */
    public static final Parcelable.Creator<ServiceBean> CREATOR = new Parcelable.Creator<ServiceBean>() {
        @Override
        public ServiceBean createFromParcel(Parcel source) {
            return new ServiceBean(source);
        }

        @Override
        public ServiceBean[] newArray(int size) {
            return new ServiceBean[size];
        }
    };

    /**
     * Holds the return_data payload: service identifiers, name, logo, prices, standard, intro and
     * sales count, all kept as the strings Gson received, plus a nested comment summary and image
     * list.
     */
    public static class ReturnDataBean implements Parcelable {

        private String service_id;
        private String mch_id;
        private String service_name;
        private String logo;
        /**
         * Prices are strings, so any arithmetic needs parsing by the caller. Gson accepts a JSON
         * number here and stores its text, so 12.5 becomes the string 12.5.
         */
        private String service_price;
        private String market_price;
        private String standard;
        private String service_intro;
        private String sale_nums;
        private HomeServiceCommentBean home_service_comment;
        private List<ImgJsonBean> img_json;

        /**
         * Parses a standalone return_data JSON object. Parsing a whole ServiceBean already fills
         * this field without calling it.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Uses the same TypeToken approach as the outer class, here for a JSON array of
         * return_data objects.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getService_price() {
            return service_price;
        }

        public void setService_price(String service_price) {
            this.service_price = service_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getService_intro() {
            return service_intro;
        }

        public void setService_intro(String service_intro) {
            this.service_intro = service_intro;
        }

        public String getSale_nums() {
            return sale_nums;
        }

        public void setSale_nums(String sale_nums) {
            this.sale_nums = sale_nums;
        }

        public HomeServiceCommentBean getHome_service_comment() {
            return home_service_comment;
        }

        public void setHome_service_comment(HomeServiceCommentBean home_service_comment) {
            this.home_service_comment = home_service_comment;
        }

        public List<ImgJsonBean> getImg_json() {
            return img_json;
        }

        public void setImg_json(List<ImgJsonBean> img_json) {
            this.img_json = img_json;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.service_id);
            dest.writeString(this.mch_id);
            dest.writeString(this.service_name);
            dest.writeString(this.logo);
            dest.writeString(this.service_price);
            dest.writeString(this.market_price);
            dest.writeString(this.standard);
            dest.writeString(this.service_intro);
            dest.writeString(this.sale_nums);
            // The comment summary goes before the image list, matching the read order in the
            // Parcel constructor.
            dest.writeParcelable(this.home_service_comment, flags);
            // writeList stores the size and then each element tagged with its type. A null
            // img_json is written as size -1.
            dest.writeList(this.img_json);
        }

        public ReturnDataBean() {
        }

        protected ReturnDataBean(Parcel in) {
            this.service_id = in.readString();
            this.mch_id = in.readString();
            this.service_name = in.readString();
            this.logo = in.readString();
            this.service_price = in.readString();
            this.market_price = in.readString();
            this.standard = in.readString();
            this.service_intro = in.readString();
            this.sale_nums = in.readString();
            this.home_service_comment = in.readParcelable(HomeServiceCommentBean.class.getClassLoader());
            // A fresh list is created before readList fills it, so a null img_json from the sender
            // comes back as an empty list, not null.
            this.img_json = new ArrayList<ImgJsonBean>();
            // ImgJsonBean's class loader lets readList rebuild each element through its CREATOR.
            in.readList(this.img_json, ImgJsonBean.class.getClassLoader());
        }

        /**
         * Android requires this to unparcel ReturnDataBean, including when ServiceBean reads its
         * return_data.
         */
        public static final Parcelable.Creator<ReturnDataBean> CREATOR = new Parcelable.Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                return new ReturnDataBean[size];
            }
        };

        /**
         * Carries the home_service_comment summary as three rate strings: praise, good and bad,
         * stored as sent.
         */
        public static class HomeServiceCommentBean implements Parcelable {

            private String praise_rate;
            private String good_rate;
            private String bad_rate;

            public static HomeServiceCommentBean objectFromData(String str) {

                return new Gson().fromJson(str, HomeServiceCommentBean.class);
            }

            public static List<HomeServiceCommentBean> arrayHomeServiceCommentBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<HomeServiceCommentBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getPraise_rate() {
                return praise_rate;
            }

            public void setPraise_rate(String praise_rate) {
                this.praise_rate = praise_rate;
            }

            public String getGood_rate() {
                return good_rate;
            }

            public void setGood_rate(String good_rate) {
                this.good_rate = good_rate;
            }

            public String getBad_rate() {
                return bad_rate;
            }

            public void setBad_rate(String bad_rate) {
                this.bad_rate = bad_rate;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes praise_rate, good_rate and bad_rate in that order, and the Parcel constructor
             * reads them in the same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.praise_rate);
                dest.writeString(this.good_rate);
                dest.writeString(this.bad_rate);
            }

            public HomeServiceCommentBean() {
            }

            protected HomeServiceCommentBean(Parcel in) {
                this.praise_rate = in.readString();
                this.good_rate = in.readString();
                this.bad_rate = in.readString();
            }

            public static final Parcelable.Creator<HomeServiceCommentBean> CREATOR = new Parcelable.Creator<HomeServiceCommentBean>() {
                @Override
                public HomeServiceCommentBean createFromParcel(Parcel source) {
                    return new HomeServiceCommentBean(source);
                }

                @Override
                public HomeServiceCommentBean[] newArray(int size) {
                    return new HomeServiceCommentBean[size];
                }
            };
        }

        /**
         * One entry of img_json with two strings, file_ico and file, which the code treats only as
         * text.
         */
        public static class ImgJsonBean implements Parcelable {

            private String file_ico;
            private String file;

            /**
             * Parses one entry. A JSON array needs arrayImgJsonBeanFromData instead, because Gson
             * throws when asked to read an array into this class.
             */
            public static ImgJsonBean objectFromData(String str) {

                return new Gson().fromJson(str, ImgJsonBean.class);
            }

            public static List<ImgJsonBean> arrayImgJsonBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ImgJsonBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getFile_ico() {
                return file_ico;
            }

            public void setFile_ico(String file_ico) {
                this.file_ico = file_ico;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * file_ico is written before file and is read back in that order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.file_ico);
                dest.writeString(this.file);
            }

            public ImgJsonBean() {
            }

            protected ImgJsonBean(Parcel in) {
                this.file_ico = in.readString();
                this.file = in.readString();
            }

            /**
             * Lets readList in ReturnDataBean rebuild each image entry from the Parcel.
             */
            public static final Parcelable.Creator<ImgJsonBean> CREATOR = new Parcelable.Creator<ImgJsonBean>() {
                @Override
                public ImgJsonBean createFromParcel(Parcel source) {
                    return new ImgJsonBean(source);
                }

                @Override
                public ImgJsonBean[] newArray(int size) {
                    return new ImgJsonBean[size];
                }
            };
        }
    }
}
