/*
 * Holds one shop order as a tree of plain objects: a root whose single return_data node carries
 * the order's own fields plus four nested nodes for the delivery address, the seller with its list
 * of staff entries, the purchased goods, and sharing data. Every getter returns the stored field
 * and every setter overwrites it, with no check or conversion, so a node or field that was never
 * set stays null. All scalar values, including prices, counts and flags, are kept as String,
 * leaving parsing and comparison to whoever reads them. Lists are kept by reference and never
 * copied.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 商城订单详情（shop/order_info）。
 */
public class DingDanBean {
    /**
     * The sole field on the root; it is null until set, so a reader must check it before reaching
     * any order data.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Order node; like every nested type here it is static, so it can be created with new
     * DingDanBean.ReturnDataBean() and no enclosing instance.
     */
    public static class ReturnDataBean {
        /**
         * gorder_id and order_no are two separate identifier strings; nothing here ties one to the
         * other, so code matching orders must choose one and use it throughout.
         */
        private String gorder_id;
        private String order_no;
        /**
         * Status and method fields are raw strings compared by content: use
         * "x".equals(order_status) rather than ==, which compares references, and rather than
         * order_status.equals("x"), which throws when the field is null.
         */
        private String order_status;
        private String pay_status;
        private String pay_method;
        private String deliver_method;
        /**
         * express_company and express_no are independent strings with no check that both are
         * present, so tracking code must test each.
         */
        private String express_company;
        private String express_no;
        /**
         * Amounts are text such as "12.50"; new BigDecimal("12.50") keeps both decimals exactly,
         * while Double.parseDouble throws NullPointerException on null and NumberFormatException
         * on an empty string, so check the text before parsing. No relation between total_price,
         * courier_fee and discount_fee is computed or checked here.
         */
        private String total_price;
        private String courier_fee;
        private String discount_fee;
        /**
         * integral and use_integral are separate text counts with the same parsing caveats as the
         * amounts.
         */
        private String integral;
        private String use_integral;
        /**
         * is_invoice is a text flag, and invoice_title and invoice_content are set independently
         * of it, so either may hold a value or null whatever the flag says.
         */
        private String is_invoice;
        private String invoice_title;
        private String invoice_content;
        /**
         * post_time is text that is not parsed or checked here, so sorting orders by it compares
         * strings, which gives time order only if every value has the same fixed-width layout.
         */
        private String post_time;
        /**
         * Each of the four nested nodes may be null; a chain such as
         * getReturn_data().getAddress_info().getCity() throws NullPointerException if either of
         * the first two steps returns null.
         */
        private AddressInfoBean address_info;
        private SellerInfoBean seller_info;
        private ProductInfoBean product_info;
        private ShareCouponBean share_coupon;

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

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getPay_method() {
            return pay_method;
        }

        public void setPay_method(String pay_method) {
            this.pay_method = pay_method;
        }

        public String getDeliver_method() {
            return deliver_method;
        }

        public void setDeliver_method(String deliver_method) {
            this.deliver_method = deliver_method;
        }

        public String getExpress_company() {
            return express_company;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public String getExpress_no() {
            return express_no;
        }

        public void setExpress_no(String express_no) {
            this.express_no = express_no;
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

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getUse_integral() {
            return use_integral;
        }

        public void setUse_integral(String use_integral) {
            this.use_integral = use_integral;
        }

        public String getIs_invoice() {
            return is_invoice;
        }

        public void setIs_invoice(String is_invoice) {
            this.is_invoice = is_invoice;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public void setInvoice_title(String invoice_title) {
            this.invoice_title = invoice_title;
        }

        public String getInvoice_content() {
            return invoice_content;
        }

        public void setInvoice_content(String invoice_content) {
            this.invoice_content = invoice_content;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public void setAddress_info(AddressInfoBean address_info) {
            this.address_info = address_info;
        }

        public SellerInfoBean getSeller_info() {
            return seller_info;
        }

        public void setSeller_info(SellerInfoBean seller_info) {
            this.seller_info = seller_info;
        }

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoBean product_info) {
            this.product_info = product_info;
        }

        public ShareCouponBean getShare_coupon() {
            return share_coupon;
        }

        public void setShare_coupon(ShareCouponBean share_coupon) {
            this.share_coupon = share_coupon;
        }

        /**
         * Address kept in four parts that nothing here joins; plain concatenation of a null part
         * inserts the text "null", e.g. "A" + null + "B" gives "AnullB", so each part needs a null
         * check before building a display line.
         */
        public static class AddressInfoBean {
            /**
             * consignee and contact are plain strings with no format check; a contact value is
             * kept exactly as it was set.
             */
            private String consignee;
            private String contact;
            private String province;
            private String city;
            private String area;
            private String detailed;

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getDetailed() {
                return detailed;
            }

            public void setDetailed(String detailed) {
                this.detailed = detailed;
            }
        }

        /**
         * Seller with a list of staff entries; kefu_josn may be null or empty, so taking the first
         * entry with get(0) needs a size check or it throws IndexOutOfBoundsException.
         */
        public static class SellerInfoBean {
            private String seller_id;
            private String seller_name;
            private String welcomes;
            private List<KefuJosnBean> kefu_josn;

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

            public String getWelcomes() {
                return welcomes;
            }

            public void setWelcomes(String welcomes) {
                this.welcomes = welcomes;
            }

            public List<KefuJosnBean> getKefu_josn() {
                return kefu_josn;
            }

            /**
             * Stores the given list itself rather than a copy, so later changes the caller makes
             * to it show through getKefu_josn.
             */
            public void setKefu_josn(List<KefuJosnBean> kefu_josn) {
                this.kefu_josn = kefu_josn;
            }

            /**
             * One staff entry kept as six plain strings; ture_name and nick_name are separate and
             * either may be null, so a display label needs a fallback from one to the other.
             */
            public static class KefuJosnBean {
                private String user_id;
                private String ture_name;
                private String nick_name;
                private String avatar;
                private String chat_account;
                private String chat_pwd;

                public String getUser_id() {
                    return user_id;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public String getTure_name() {
                    return ture_name;
                }

                public void setTure_name(String ture_name) {
                    this.ture_name = ture_name;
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

                public String getChat_account() {
                    return chat_account;
                }

                public void setChat_account(String chat_account) {
                    this.chat_account = chat_account;
                }

                public String getChat_pwd() {
                    return chat_pwd;
                }

                public void setChat_pwd(String chat_pwd) {
                    this.chat_pwd = chat_pwd;
                }
            }
        }

        /**
         * total_nums is stored text and is never computed from product_list, so the two can
         * disagree; use product_list.size() for the number of lines and parse total_nums only for
         * the stated total.
         */
        public static class ProductInfoBean {
            private String total_nums;
            private List<ProductListBean> product_list;

            public String getTotal_nums() {
                return total_nums;
            }

            public void setTotal_nums(String total_nums) {
                this.total_nums = total_nums;
            }

            /**
             * Returns the stored list itself, so adding to or removing from it changes this
             * order's contents.
             */
            public List<ProductListBean> getProduct_list() {
                return product_list;
            }

            public void setProduct_list(List<ProductListBean> product_list) {
                this.product_list = product_list;
            }

            /**
             * One purchased line; goods_num and goods_price are text, so a line total is found by
             * parsing both, e.g. "3" and "12.50" give 3 × 12.50 = 37.50 with BigDecimal.
             */
            public static class ProductListBean {
                private String goods_id;
                private String goods_name;
                private String goods_images;
                private String goods_num;
                private String goods_price;
                /**
                 * standard is kept as a single string; nothing here splits or checks it.
                 */
                private String standard;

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
            }
        }

        /**
         * Title, intro, image and URL strings grouped under share_coupon; the node and each field
         * may be null independently, so a reader needs both checks.
         */
        public static class ShareCouponBean {
            private String share_title;
            private String share_intro;
            private String share_img;
            private String share_url;

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_intro() {
                return share_intro;
            }

            public void setShare_intro(String share_intro) {
                this.share_intro = share_intro;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }
    }
}
