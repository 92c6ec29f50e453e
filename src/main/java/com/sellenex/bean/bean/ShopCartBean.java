/*
 * Holds the same goods, price, quantity and selection values as the persisted cart row, but has no
 * ORMLite annotations and no id, so an instance exists only in memory and is not tied to a table
 * row. Prices, stock and points are text and the quantity is an int, matching the column types of
 * the persisted class. The accessors only read and write fields.
 */
package com.sellenex.bean.bean;

public class ShopCartBean {

    private int seller_id;
    private String goods_id;
    private String goods_thumb;
    private String goods_name;
    private String standard;
    private String expiration_date;//失效日期

    private String market_price;//市场价
    private String  vip_price;//会员价
    private String purchase_price;//采购价

    private String is_gifts;//是否赠品
    private String need_points;//赠送所需积分

    /**
     * Defaults to 0 on a new instance, and nothing stops a negative quantity from being set.
     */
    private int number;//数量

    /**
     * False until setSelect is called; the accessors use the boolean isSelect/setSelect naming
     * pattern.
     */
    private boolean isSelect;

    /**
     * Text rather than a number, so comparing it with the int quantity requires parsing; it is
     * null if never set.
     */
    private String goods_stock;//库存数量

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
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

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
