/*
 * Holds a page of shop orders: return_data lists one ReturnDataBean per order. Each order has ten
 * string fields, a ProductInfoBean with the item count and item lines, and a RefundInfoBean with
 * the refund type and reason. Every nested level is Parcelable, so one order can be put into an
 * Intent together with its items and refund data. writeToParcel works from the top down: the
 * order's strings, then product_info (its count, then its ProductListBean list), then refund_info.
 * Each Parcel constructor reads back in that same order, so every write sequence and its matching
 * read sequence must be edited together.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商城订单列表（shop/order_list）。
 */
public class OrderListBean {
    /**
     * Orders in the order they are held; null until something assigns it.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One order. Amounts such as total_price, courier_fee and discount_fee are strings, and
     * nothing here checks that they are numbers. Adding, for example, a price of 12.50 and a
     * courier fee of 5.00 to get 17.50 needs both parsed first.
     */
    public static class ReturnDataBean implements Parcelable {
        private String gorder_id;
        private String order_no;
        private String seller_id;
        private String seller_name;
        private String order_status;
        private String order_pay_type;
        private String total_price;
        private String courier_fee;
        private String discount_fee;
        private String post_time;
        /**
         * May be null; writeParcelable and readParcelable carry a null through as null.
         */
        private ProductInfoBean product_info;
        /**
         * Refund type and reason; may be null in the same way as product_info.
         */
        private RefundInfoBean refund_info;

        /**
         * Used to build an order field by field; every reference starts null.
         */
        public ReturnDataBean() {
        }

        public String getGorder_id() {
            return gorder_id;
        }

        public void setGorder_id(String gorder_id) {
            this.gorder_id = gorder_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_pay_type() {
            return order_pay_type;
        }

        public void setOrder_pay_type(String order_pay_type) {
            this.order_pay_type = order_pay_type;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getCourier_fee() {
            return courier_fee;
        }

        public void setCourier_fee(String courier_fee) {
            this.courier_fee = courier_fee;
        }

        public String getDiscount_fee() {
            return discount_fee;
        }

        public void setDiscount_fee(String discount_fee) {
            this.discount_fee = discount_fee;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoBean product_info) {
            this.product_info = product_info;
        }

        public RefundInfoBean getRefund_info() {
            return refund_info;
        }

        public void setRefund_info(RefundInfoBean refund_info) {
            this.refund_info = refund_info;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The ten strings go first, in the same order the Parcel constructor reads them.
            // Moving one line here without its matching read would put, for example, seller_name's
            // value into seller_id.
            dest.writeString(this.gorder_id);
            dest.writeString(this.order_no);
            dest.writeString(this.seller_id);
            dest.writeString(this.seller_name);
            dest.writeString(this.order_status);
            dest.writeString(this.order_pay_type);
            dest.writeString(this.total_price);
            dest.writeString(this.courier_fee);
            dest.writeString(this.discount_fee);
            dest.writeString(this.post_time);
            // writeParcelable stores the class name before the object's own fields, so the reader
            // can pick the right CREATOR; flags are passed on to the nested writeToParcel.
            dest.writeParcelable(this.product_info, flags);
            dest.writeParcelable(this.refund_info, flags);
        }

        /**
         * Reads by position with no checks, so it only yields correct fields for a Parcel written
         * by writeToParcel above.
         */
        protected ReturnDataBean(Parcel in) {
            this.gorder_id = in.readString();
            this.order_no = in.readString();
            this.seller_id = in.readString();
            this.seller_name = in.readString();
            this.order_status = in.readString();
            this.order_pay_type = in.readString();
            this.total_price = in.readString();
            this.courier_fee = in.readString();
            this.discount_fee = in.readString();
            this.post_time = in.readString();
            // The class loader lets readParcelable resolve the stored class name, and a stored
            // null comes back as null. product_info must be read before refund_info because that
            // is the order they were written.
            this.product_info = in.readParcelable(ProductInfoBean.class.getClassLoader());
            this.refund_info = in.readParcelable(RefundInfoBean.class.getClassLoader());
        }

        /**
         * Parcel looks this up under the exact name CREATOR to rebuild orders, for example from an
         * Intent extra.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                // Only allocates the array; its slots stay null.
                return new ReturnDataBean[size];
            }
        };

        /**
         * The goods of an order. total_nums is the item count as text and product_list holds the
         * individual lines; total_nums is stored as given and is not worked out from the list
         * size.
         */
        public static class ProductInfoBean implements Parcelable {
            private String total_nums;
            private List<ProductListBean> product_list;

            /**
             * Used to build the block field by field; both fields start null.
             */
            public ProductInfoBean() {
            }

            public String getTotal_nums() {
                return total_nums;
            }

            public void setTotal_nums(String total_nums) {
                this.total_nums = total_nums;
            }

            public List<ProductListBean> getProduct_list() {
                return product_list;
            }

            public void setProduct_list(List<ProductListBean> product_list) {
                this.product_list = product_list;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.total_nums);
                // writeTypedList writes a count and then each ProductListBean's fields without
                // class names, which is why the reader is given ProductListBean.CREATOR; a null
                // list is stored as a null marker.
                dest.writeTypedList(this.product_list);
            }

            /**
             * Reads total_nums before product_list, matching writeToParcel.
             */
            protected ProductInfoBean(Parcel in) {
                this.total_nums = in.readString();
                // createTypedArrayList mirrors writeTypedList: a null marker gives null, and a
                // count of 0 gives an empty ArrayList.
                this.product_list = in.createTypedArrayList(ProductListBean.CREATOR);
            }

            /**
             * readParcelable uses this in the order's Parcel constructor to rebuild product_info.
             */
            public static final Creator<ProductInfoBean> CREATOR = new Creator<ProductInfoBean>() {
                @Override
                public ProductInfoBean createFromParcel(Parcel source) {
                    return new ProductInfoBean(source);
                }

                @Override
                public ProductInfoBean[] newArray(int size) {
                    return new ProductInfoBean[size];
                }
            };

            /**
             * One line of goods. goods_num and goods_price are strings, so a line total such as 2
             * × 9.90 = 19.80 needs both parsed first, and goods_images is one string, not a list.
             */
            public static class ProductListBean implements Parcelable {
                private String goods_id;
                private String goods_name;
                private String goods_images;
                private String goods_num;
                private String goods_price;
                private String standard;

                public ProductListBean() {
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_images() {
                    return goods_images;
                }

                public void setGoods_images(String goods_images) {
                    this.goods_images = goods_images;
                }

                public String getGoods_num() {
                    return goods_num;
                }

                public void setGoods_num(String goods_num) {
                    this.goods_num = goods_num;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public String getStandard() {
                    return standard;
                }

                public void setStandard(String standard) {
                    this.standard = standard;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The order here must match the Parcel constructor below field for field.
                    dest.writeString(this.goods_id);
                    dest.writeString(this.goods_name);
                    dest.writeString(this.goods_images);
                    dest.writeString(this.goods_num);
                    dest.writeString(this.goods_price);
                    dest.writeString(this.standard);
                }

                protected ProductListBean(Parcel in) {
                    this.goods_id = in.readString();
                    this.goods_name = in.readString();
                    this.goods_images = in.readString();
                    this.goods_num = in.readString();
                    this.goods_price = in.readString();
                    this.standard = in.readString();
                }

                /**
                 * Passed to createTypedArrayList in ProductInfoBean's Parcel constructor, which
                 * calls it once for each stored line.
                 */
                public static final Creator<ProductListBean> CREATOR = new Creator<ProductListBean>() {
                    @Override
                    public ProductListBean createFromParcel(Parcel source) {
                        return new ProductListBean(source);
                    }

                    @Override
                    public ProductListBean[] newArray(int size) {
                        return new ProductListBean[size];
                    }
                };
            }
        }

        /**
         * Refund details of an order: a type and a reason, both free text as far as this class is
         * concerned.
         */
        public static class RefundInfoBean implements Parcelable {
            private String type;
            private String reason;

            public RefundInfoBean() {
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes type and then reason, the same order the Parcel constructor reads them.
                dest.writeString(this.type);
                dest.writeString(this.reason);
            }

            protected RefundInfoBean(Parcel in) {
                this.type = in.readString();
                this.reason = in.readString();
            }

            /**
             * readParcelable uses this in the order's Parcel constructor whenever refund_info was
             * written as a non-null object.
             */
            public static final Creator<RefundInfoBean> CREATOR = new Creator<RefundInfoBean>() {
                @Override
                public RefundInfoBean createFromParcel(Parcel source) {
                    return new RefundInfoBean(source);
                }

                @Override
                public RefundInfoBean[] newArray(int size) {
                    return new RefundInfoBean[size];
                }
            };
        }
    }
}
