/*
 * Holds a list of goods records, each with prices, stock and gift data as strings. Setters store
 * and getters return the same references without copying, and anything unset stays null.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 商家推荐商品。
 */
public class StoreRecomandBean {
    /**
     * A list here, whereas StoreDetailBean keeps a single object under the same return_data key.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One goods record. The three prices, goods_stock and need_points are text, so comparisons
     * must parse first, because as strings "100" sorts before "20".
     */
    public static class ReturnDataBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String standard;
        private String market_price;
        private String vip_price;
        private String purchase_price;
        private String goods_stock;
        /**
         * Each record carries its own seller_id, so this class does not tie the items in one list
         * to a single seller.
         */
        private String seller_id;
        /**
         * is_gifts and expiration_date are kept as raw text and are not checked or converted here.
         */
        private String is_gifts;
        private String need_points;
        private String expiration_date;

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

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public String getGoods_stock() {
            return goods_stock;
        }

        public void setGoods_stock(String goods_stock) {
            this.goods_stock = goods_stock;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getIs_gifts() {
            return is_gifts;
        }

        public void setIs_gifts(String is_gifts) {
            this.is_gifts = is_gifts;
        }

        public String getNeed_points() {
            return need_points;
        }

        public void setNeed_points(String need_points) {
            this.need_points = need_points;
        }

        public String getExpiration_date() {
            return expiration_date;
        }

        public void setExpiration_date(String expiration_date) {
            this.expiration_date = expiration_date;
        }
    }
}
