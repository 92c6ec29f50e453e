/*
 * Wraps a housekeeping-service response. Its return_data holds a single ReturnDataBean, whose
 * homemaking list carries one HomemakingBean per service with an id, name, introduction and logo.
 * Only the innermost HomemakingBean implements Serializable, so one service can be put into an
 * Intent or Bundle but the wrappers cannot be serialized that way.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 家政服务项目。
 */
public class HousekeepingBean {
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Holds a single object rather than a list, unlike the return_data of the list beans in this
     * package; homemaking stays null if it is never set.
     */
    public static class ReturnDataBean {
        private List<HomemakingBean> homemaking;

        public List<HomemakingBean> getHomemaking() {
            return homemaking;
        }

        public void setHomemaking(List<HomemakingBean> homemaking) {
            this.homemaking = homemaking;
        }

        public static class HomemakingBean implements Serializable {
            /**
             * The fixed version id keeps HomemakingBean data that was already serialized readable
             * after compatible edits to the class.
             */
            private static final long serialVersionUID = 1L;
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
