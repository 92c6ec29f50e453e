/*
 * Holds only the id of one shop home-page goods item, as a String behind a plain getter and
 * setter.
 */
package item;

/**
 * 商城首页的一件商品。
 */
public class ShangchengshouyeItem {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
