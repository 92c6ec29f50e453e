/*
 * Maps one shopping-cart row to the ORMLite table "shopcart": each annotated field is read from
 * and written to the column named in its annotation, and the database fills in the id. Prices,
 * fees, points, stock, sales counts and flags are held as text, so any arithmetic on them needs
 * parsing first, while the quantity and seller id are plain ints. The getters and setters only
 * read and write fields, with no checking or conversion.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite creates instances through the implicit no-argument constructor and then fills the
 * fields, so adding a constructor with parameters means also declaring an explicit no-argument
 * one.
 */
@DatabaseTable(tableName = "shopcart")
public class ShopCart {

    /**
     * Generated key: it stays 0 on a new object until ORMLite inserts the row and writes the
     * database-assigned value back into this field.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "isSelect")
    private boolean isSelect;

    /**
     * Unlike goods_id, this key is an int, so a row that never set it holds 0, whereas unset text
     * columns stay null.
     */
    @DatabaseField(columnName = "seller_id")
    private int seller_id;
    @DatabaseField(columnName = "goods_id")
    private String goods_id;
    @DatabaseField(columnName = "goods_thumb")
    private String goods_thumb;
    @DatabaseField(columnName = "goods_name")
    private String goods_name;

    @DatabaseField(columnName = "standard")
    private String standard;
    @DatabaseField(columnName = "expiration_date")
    private String expiration_date;//失效日期

    /**
     * Each price is text, so an empty or non-numeric value is stored exactly as given; parsing it,
     * and handling null for a row that never set it, is left to the caller.
     */
    @DatabaseField(columnName = "market_price")
    private String market_price;//市场价
    @DatabaseField(columnName = "vip_price")
    private String vip_price;//会员价
    @DatabaseField(columnName = "purchase_price")
    private String purchase_price;//采购价

    @DatabaseField(columnName = "courier_fee")
    private String courier_fee;//快递费

    @DatabaseField(columnName = "is_gifts")
    private String is_gifts;//是否赠品
    @DatabaseField(columnName = "need_points")
    private String need_points;//赠送所需积分

    /**
     * No bounds check: zero or negative quantities are stored as set.
     */
    @DatabaseField(columnName = "number")
    private int number;//数量

    /**
     * Stock is text while the quantity is an int, so comparing them, for example number 3 against
     * stock "2", requires parsing the stock first.
     */
    @DatabaseField(columnName = "goods_stock")
    private String goods_stock;//库存数量

    @DatabaseField(columnName = "sold_nums")
    private String sold_nums;//出售量

    @DatabaseField(columnName = "goods_intro")
    private String goods_intro;//描述

    @DatabaseField(columnName = "audit_state")
    private String audit_state;

    @DatabaseField(columnName = "is_fav")
    private String is_fav;

    /**
     * Seller details occupy one text column; this class does not interpret any structure inside
     * the string.
     */
    @DatabaseField(columnName = "seller_info")
    private String seller_info;

    public String getSeller_info() {
        return seller_info;
    }

    public void setSeller_info(String seller_info) {
        this.seller_info = seller_info;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(String audit_state) {
        this.audit_state = audit_state;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getGoods_intro() {
        return goods_intro;
    }

    public void setGoods_intro(String goods_intro) {
        this.goods_intro = goods_intro;
    }

    public String getSold_nums() {
        return sold_nums;
    }

    public void setSold_nums(String sold_nums) {
        this.sold_nums = sold_nums;
    }

    public String getCourier_fee() {
        return courier_fee;
    }

    public void setCourier_fee(String courier_fee) {
        this.courier_fee = courier_fee;
    }

    /**
     * ORMLite reads and writes the field itself by default, so renaming this isSelect/setSelect
     * pair does not change the stored column.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getId() {
        return id;
    }

    /**
     * Assigning an id by hand changes which row a later update or delete by id will touch.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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
}
