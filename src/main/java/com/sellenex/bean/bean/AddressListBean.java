/*
 * Parsed list of shipping addresses. Each item has the same eight string fields as the Address
 * table entity but no local id, and it is neither Serializable nor mapped to a table.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 收货地址列表。
 */
public class AddressListBean {
    /**
     * Null until set, and returned as is.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One address entry. To store it locally, its values have to be copied field by field into an
     * Address, since the two types share no supertype.
     */
    public static class ReturnDataBean {
        private String address_id;
        private String consignee;
        private String contact;
        private String province;
        private String city;
        private String area;
        private String detailed;
        /**
         * Kept as a raw String; the default check is left to the caller.
         */
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetailed() {
            return detailed;
        }

        public void setDetailed(String detailed) {
            this.detailed = detailed;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
