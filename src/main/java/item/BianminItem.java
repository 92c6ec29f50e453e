/*
 * Mutable pair of Strings with getters and setters, each null until set. Nothing here checks the
 * format of the number.
 */
package item;

/**
 * 便民电话：名称和号码。
 */
public class BianminItem {
    private String contact_name;
    private String contact_phone;

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }
}
