/*
 * Mutable holder of eleven String properties describing one fee record, each null until set. There
 * is no logic or validation here, so any meaning of the flag and amount values is decided by the
 * code that reads them.
 */
package item;

/**
 * 物业费用查询中的一笔费用。
 */
public class FeiyongchaxunItem {
    private String id;
    private String cost_name;
    private String cost_info;
    /**
     * The amount is text, so a total over several records needs parsing, which throws on null or
     * non-numeric values.
     */
    private String cost_num;
    private String change;
    /**
     * is_pay and is_invoice are String flags, not booleans, so a check on them compares text.
     */
    private String is_pay;
    private String pay_time;
    private String is_invoice;
    /**
     * invoice_type and invoice_top share their names with FapiaoItem's fields, so values can be
     * copied straight across between the two classes.
     */
    private String invoice_type;
    private String invoice_top;
    /**
     * add_time and pay_time are kept as text. Ordering records by either one means parsing it
     * first.
     */
    private String add_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCost_name() {
        return cost_name;
    }

    public void setCost_name(String cost_name) {
        this.cost_name = cost_name;
    }

    public String getCost_info() {
        return cost_info;
    }

    public void setCost_info(String cost_info) {
        this.cost_info = cost_info;
    }

    public String getCost_num() {
        return cost_num;
    }

    public void setCost_num(String cost_num) {
        this.cost_num = cost_num;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_top() {
        return invoice_top;
    }

    public void setInvoice_top(String invoice_top) {
        this.invoice_top = invoice_top;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
