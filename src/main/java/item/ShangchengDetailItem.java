/*
 * Holds the full details of one shop goods item as a Serializable bean: identity and name,
 * description, the selling, market and preferential prices, the delivery charge, the seller, two
 * intro texts and the time it was added. Each field is a String behind a plain getter and setter
 * that store and return the value as given, null included; none is parsed or checked.
 */
package item;

import java.io.Serializable;

/**
 * 商城商品详情。
 */
public class ShangchengDetailItem implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps accepting details written earlier while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String goods_id;
    private String goods_name;
    private String goods_des;
    /**
     * Prices and the delivery charge are text; nothing here compares goods_price with market_price
     * or applies preferential, so a caller computing a total must parse each one and handle null.
     */
    private String goods_price;
    private String market_price;
    private String preferential;
    private String tran_expenses;
    private String businessman;
    private String intro;
    private String wp_intro;
    private String addtime;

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

    public String getGoods_des() {
        return goods_des;
    }

    public void setGoods_des(String goods_des) {
        this.goods_des = goods_des;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getPreferential() {
        return preferential;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public String getTran_expenses() {
        return tran_expenses;
    }

    public void setTran_expenses(String tran_expenses) {
        this.tran_expenses = tran_expenses;
    }

    public String getBusinessman() {
        return businessman;
    }

    public void setBusinessman(String businessman) {
        this.businessman = businessman;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getWp_intro() {
        return wp_intro;
    }

    public void setWp_intro(String wp_intro) {
        this.wp_intro = wp_intro;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
