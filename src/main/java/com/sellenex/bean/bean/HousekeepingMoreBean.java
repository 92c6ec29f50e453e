/*
 * Holds housekeeping services grouped by category: return_data lists one ReturnDataBean per
 * category, each with a sort_id, a sort_name and its own service_list. A ServiceListBean has the
 * same four fields as HousekeepingBean's HomemakingBean, but it is not Serializable, so passing
 * one between screens needs its fields copied out. Nothing here orders or removes duplicate
 * categories or services; each list keeps the order it is given.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 家政服务分类及各分类下的服务。
 */
public class HousekeepingMoreBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One category; its service_list may be null or empty, and code that flattens categories into
     * rows must allow for both.
     */
    public static class ReturnDataBean {
        private String sort_id;
        private String sort_name;
        private List<ServiceListBean> service_list;

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getSort_name() {
            return sort_name;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public List<ServiceListBean> getService_list() {
            return service_list;
        }

        public void setService_list(List<ServiceListBean> service_list) {
            this.service_list = service_list;
        }

        /**
         * One service inside a category, with its id, name, introduction and logo all held as
         * strings.
         */
        public static class ServiceListBean {
            private String service_id;
            private String service_name;
            private String service_intro;
            private String logo;

            public String getService_id() {
                return service_id;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public String getService_intro() {
                return service_intro;
            }

            public void setService_intro(String service_intro) {
                this.service_intro = service_intro;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }
}
