package com.sellenex.discovery.shopping.bean;

import com.sellenex.bean.ShopCartDao;

/**
 * One seller's row on the confirm-order screen (Settlement): the seller id, the cart it reads its
 * goods from, the chosen delivery mode ("请选择" until one is picked), the chosen coupon (id "0" and
 * "不使用优惠券" when none) and the buyer's note to the seller.
 */
public class QueRenDingDanBean {

    private Integer integer;
    private ShopCartDao shopCartDao;
    private String peisong;
    private String coupon_id;
    private String coupon_amount;
    private String liuyan;

    /** The seller id this row stands for. */
    public Integer getInteger() {
        return integer;
    }

    public void setInteger(Integer integer) {
        this.integer = integer;
    }

    public ShopCartDao getShopCartDao() {
        return shopCartDao;
    }

    public void setShopCartDao(ShopCartDao shopCartDao) {
        this.shopCartDao = shopCartDao;
    }

    public String getPeisong() {
        return peisong;
    }

    public void setPeisong(String peisong) {
        this.peisong = peisong;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    /** The buyer's note to this seller; empty when none was typed. */
    public String getLiuyan() {
        return liuyan == null ? "" : liuyan;
    }

    public void setLiuyan(String liuyan) {
        this.liuyan = liuyan;
    }
}
