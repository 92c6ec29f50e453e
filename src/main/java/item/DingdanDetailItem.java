/*
 * Mutable holder for one item line with seven String properties, each null until set.
 */
package item;

/**
 * 订单详情中的一件商品。
 */
public class DingdanDetailItem {
    private String goods_id;
    private String goods_name;
    private String goods_img;
    /**
     * The quantity is kept as text, so arithmetic needs parsing, and parsing throws on null or
     * non-numeric values.
     */
    private String goods_num;
    /**
     * The price is also text. Summing prices means parsing them as decimals and handling null.
     */
    private String goods_prince;
    /**
     * is_pay and is_comment are String flags, not booleans, so a check on them compares text.
     */
    private String is_pay;
    private String is_comment;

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

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_prince() {
        return goods_prince;
    }

    public void setGoods_prince(String goods_prince) {
        this.goods_prince = goods_prince;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }
}
