/*
 * Describes one goods line of an order being generated: its name, quantity and price. Quantity and
 * price are both Strings, so a line total needs both parsed first.
 */
package item;

/**
 * 生成订单中的一件商品。
 */
public class ShengchengdingdanItem {
    private String goods_name;
    private String goods_num;
    private String goods_price;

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
}
