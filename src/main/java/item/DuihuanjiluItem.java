/*
 * Serializable String holder for one exchange record. Being Serializable, it can be put into an
 * Intent or Bundle as a Serializable extra.
 */
package item;

import java.io.Serializable;

/**
 * 积分兑换记录。
 */
public class DuihuanjiluItem implements Serializable {
    /**
     * The value is fixed at 1, so serialized copies stay readable only while the fields stay
     * compatible. Change it when a field change breaks that.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String num;
    private String price;
    /**
     * total is stored beside num and price, not computed from them, so nothing here keeps the
     * three consistent.
     */
    private String total;
    private String status;
    private String time;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
