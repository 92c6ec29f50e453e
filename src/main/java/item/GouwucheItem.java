/*
 * Mutable holder of six String properties for one cart entry, each null until set, with no logic
 * of its own.
 */
package item;

/**
 * 购物车（服务器端）的一件商品。
 */
public class GouwucheItem {
    /**
     * car_id and goods_id are separate identifiers. Code that updates or removes an entry must
     * keep the two apart.
     */
    private String car_id;
    private String goods_id;
    private String goods_name;
    /**
     * The quantity is text. Changing it in steps means parsing, adding and writing it back as a
     * String.
     */
    private String goods_num;
    private String goods_price;
    private String img;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
