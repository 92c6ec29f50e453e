/*
 * Holds a membership reply with plain getters and setters: a state code and one return_data object
 * with the user's rank, the reward text and the list of levels one can buy. The nested types are
 * static, so a MemberLevelBean can be created and kept without an outer instance. A screen showing
 * the levels can mark one with setSelect and read it back with isSelect.
 */
package com.sellenex.yue.bean;

import java.util.List;

/**
 * Membership: the user's rank, the reward rule text and the levels one can buy (name and fee).
 */
public class HuiYuanBean {

    private int state;
    private ReturnDataBean return_data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {

        private String rank;
        private String member_reward;
        /**
         * Stays null until set, so a reply without levels leaves it null rather than empty.
         */
        private List<MemberLevelBean> member_level;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getMember_reward() {
            return member_reward;
        }

        public void setMember_reward(String member_reward) {
            this.member_reward = member_reward;
        }

        public List<MemberLevelBean> getMember_level() {
            return member_level;
        }

        public void setMember_level(List<MemberLevelBean> member_level) {
            this.member_level = member_level;
        }

        /**
         * A membership level. select is local: the level the user tapped.
         */
        public static class MemberLevelBean {

            private String level_id;
            private String name;
            /**
             * fee is kept as text; nothing here parses it into a number.
             */
            private String fee;
            /**
             * Defaults to false, so a freshly filled list starts with no level marked.
             */
            private boolean select;

            public String getLevel_id() {
                return level_id;
            }

            public void setLevel_id(String level_id) {
                this.level_id = level_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
