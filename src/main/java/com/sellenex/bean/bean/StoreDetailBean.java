/*
 * Holds the store-detail payload as plain data: one seller record plus lists of featured goods,
 * hot goods and comments, with one nested class per object shape. Nothing here parses, validates
 * or converts. Callers fill the fields through the setters, or by reflection as Gson does, and
 * read them back through getters that return the stored references. Every scalar value, including
 * prices, ratings and flags, is kept as a String, so any arithmetic or comparison is left to the
 * caller. A field that is never set stays null, and that includes the lists.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 商家详情（shop/shop_info）：商家信息、精品商品、热销商品和评价。
 */
public class StoreDetailBean {
    /**
     * A single object, whereas StoreRecomandBean keeps a list under the same key, so each response
     * class must match its own payload shape or a mapper will fail to fill it.
     */
    private ReturnDataBean return_data;
    /**
     * top_goods and hot_goods carry the same four fields but are separate types. A
     * List<TopGoodsBean> cannot be passed where List<HotGoodsBean> is expected, so shared display
     * code must either map one to the other or read the common fields one by one.
     */
    private List<TopGoodsBean> top_goods;
    private List<HotGoodsBean> hot_goods;
    /**
     * A reflective mapper matches on this exact field name, so renaming it (to comments, say)
     * would leave the list null with no error.
     */
    private List<CommentCommentBean> comment_comment;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this bean.
     */
    public List<TopGoodsBean> getTop_goods() {
        return top_goods;
    }

    public void setTop_goods(List<TopGoodsBean> top_goods) {
        this.top_goods = top_goods;
    }

    public List<HotGoodsBean> getHot_goods() {
        return hot_goods;
    }

    public void setHot_goods(List<HotGoodsBean> hot_goods) {
        this.hot_goods = hot_goods;
    }

    public List<CommentCommentBean> getComment_comment() {
        return comment_comment;
    }

    public void setComment_comment(List<CommentCommentBean> comment_comment) {
        this.comment_comment = comment_comment;
    }

    /**
     * Seller record with identity, contact and delivery settings as strings, plus one share block
     * and three lists (images, adv, kefu_josn).
     */
    public static class ReturnDataBean {
        private String seller_id;
        private String seller_name;
        private String star;
        private String intro;
        private String address;
        private String telephone;
        private String business_hours;
        private String welcomes;
        private String discount_notice;
        /**
         * Delivery amounts are text. A caller that compares delivery_free_price with a cart total
         * must parse both first, and an empty or non-numeric value makes Double.parseDouble throw
         * NumberFormatException.
         */
        private String delivery_price;
        private String delivery_free_price;
        private String delivery_speed;
        private String delivery_time;
        /**
         * Held as text rather than boolean, so callers test it by string comparison. Writing
         * literal.equals(is_fav) tolerates a null here, while is_fav.equals(literal) throws
         * NullPointerException.
         */
        private String is_fav;
        /**
         * A single nested object. Its images field is one String, not the ImagesBean list below,
         * so the two cannot be used in place of each other.
         */
        private ShareBean share;
        /**
         * Each element wraps one img_url. To get bare URL strings, callers must map over the list
         * and call getImg_url on each entry.
         */
        private List<ImagesBean> images;
        private List<AdvBean> adv;
        /**
         * Kept exactly as spelled, since a reflective mapper matches field names character for
         * character.
         */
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

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getBusiness_hours() {
            return business_hours;
        }

        public void setBusiness_hours(String business_hours) {
            this.business_hours = business_hours;
        }

        public String getWelcomes() {
            return welcomes;
        }

        public void setWelcomes(String welcomes) {
            this.welcomes = welcomes;
        }

        public String getDiscount_notice() {
            return discount_notice;
        }

        public void setDiscount_notice(String discount_notice) {
            this.discount_notice = discount_notice;
        }

        public String getDelivery_price() {
            return delivery_price;
        }

        public void setDelivery_price(String delivery_price) {
            this.delivery_price = delivery_price;
        }

        public String getDelivery_free_price() {
            return delivery_free_price;
        }

        public void setDelivery_free_price(String delivery_free_price) {
            this.delivery_free_price = delivery_free_price;
        }

        public String getDelivery_speed() {
            return delivery_speed;
        }

        public void setDelivery_speed(String delivery_speed) {
            this.delivery_speed = delivery_speed;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public List<AdvBean> getAdv() {
            return adv;
        }

        public void setAdv(List<AdvBean> adv) {
            this.adv = adv;
        }

        public List<KefuJosnBean> getKefu_josn() {
            return kefu_josn;
        }

        public void setKefu_josn(List<KefuJosnBean> kefu_josn) {
            this.kefu_josn = kefu_josn;
        }

        /**
         * Share payload of four strings. Here images is a single String, unlike the list of the
         * same name on the enclosing record.
         */
        public static class ShareBean {
            private String title;
            private String content;
            private String url;
            private String images;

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

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }
        }

        /**
         * Holds one img_url per list element. Each element is therefore an object with that key,
         * and a bare string would not fit this shape.
         */
        public static class ImagesBean {
            private String img_url;

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }

        /**
         * One ad entry: name, target url, image, open_type, app_id and app_key, all strings.
         * open_type is carried as text and is not interpreted by this class.
         */
        public static class AdvBean {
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
         * One entry holding user identity (user_id, ture_name, nick_name, avatar) and
         * chat_account/chat_pwd as strings. ture_name must keep this spelling to match its key.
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
     * Goods summary. vip_price is text, so parse it before sorting or totalling, because string
     * order puts "10" before "9".
     */
    public static class TopGoodsBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String vip_price;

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

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }
    }

    /**
     * Same four fields as TopGoodsBean, in the same order, but a distinct class, so a change to
     * one does not carry over to the other.
     */
    public static class HotGoodsBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String vip_price;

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

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }
    }

    /**
     * One comment: author nick_name and avatar, the text, star and post_time, each a String. A
     * rating display must parse star first; for example, Float.parseFloat("4.5") gives 4.5f.
     */
    public static class CommentCommentBean {
        private String nick_name;
        private String avatar;
        private String comment;
        private String star;
        private String post_time;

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
