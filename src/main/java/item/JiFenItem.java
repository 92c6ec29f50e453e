/*
 * Mutable holder of six String properties for one exchangeable item, each null until set.
 */
package item;

/**
 * 积分兑换商品。
 */
public class JiFenItem {
    private String id;
    private String name;
    private String img;
    private String info;
    /**
     * price and pricenum are independent Strings. Setting one does not change the other, so
     * callers must keep them in step.
     */
    private String price;
    private String pricenum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricenum() {
        return pricenum;
    }

    public void setPricenum(String pricenum) {
        this.pricenum = pricenum;
    }
}
