/*
 * Describes one row of the member's order list: id, order number, price, time added, paid flag and
 * payment type. Every field is a String with a plain getter and setter. is_pay is text rather than
 * a boolean, so a caller tests it by comparing strings, and a null means it was never set.
 */
package item;

/**
 * 我的订单列表的一行。
 */
public class WodedingdanItem {
    private String id;
    private String order_no;
    private String price;
    private String addtime;
    private String is_pay;
    private String pay_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
