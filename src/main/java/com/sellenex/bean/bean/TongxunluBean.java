/*
 * Nests the key contacts_list at two depths: group entries hold departments, and department
 * entries hold contact/phone pairs. Both outer levels carry a boolean flag that is false on a new
 * instance. That flag changes only through its setter or when a mapper finds a key with the same
 * spelling.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 物业通讯录：分组、分组下的部门和部门的联系人。
 */
public class TongxunluBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private String name;
        private boolean select;
        /**
         * The same key name appears one level down with ContactsListBean elements, so which type
         * applies is fixed by nesting depth, not by the key.
         */
        private List<ContactsListBeanX> contacts_list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The getter is is-prefixed, while the department level uses getSlecet, so code that
         * toggles both levels must call differently named methods.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<ContactsListBeanX> getContacts_list() {
            return contacts_list;
        }

        public void setContacts_list(List<ContactsListBeanX> contacts_list) {
            this.contacts_list = contacts_list;
        }

        public static class ContactsListBeanX {
            private String name;
            /**
             * Spelled slecet, not select. A mapper that matches by field name fills it only from a
             * key spelled the same way.
             */
            private boolean slecet;
            private List<ContactsListBean> contacts_list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean getSlecet() {
                return slecet;
            }

            public void setSlecet(boolean slecet) {
                this.slecet = slecet;
            }

            public List<ContactsListBean> getContacts_list() {
                return contacts_list;
            }

            public void setContacts_list(List<ContactsListBean> contacts_list) {
                this.contacts_list = contacts_list;
            }

            public static class ContactsListBean {
                /**
                 * contacts and phone are plain strings, and phone is neither validated nor
                 * normalized.
                 */
                private String contacts;
                private String phone;

                public String getContacts() {
                    return contacts;
                }

                public void setContacts(String contacts) {
                    this.contacts = contacts;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }
            }
        }
    }
}
