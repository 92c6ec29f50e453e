/*
 * Carries one goods entry of a second-level category list, with its id, name, price and image,
 * each a String set and read through plain accessors with no validation; the price stays text, so
 * arithmetic on it needs parsing first.
 */
package item;

/**
 * 二级分类下的商品。
 */
public class SecondfenleiItem {
    private String id;
    private String goods_name;
    private String goods_price;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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
