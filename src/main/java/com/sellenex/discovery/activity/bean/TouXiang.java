package com.sellenex.discovery.activity.bean;

/**
 * A member shown by avatar in an activity's row of participants (tapping it opens the member).
 */
public class TouXiang {

    private String userid;
    private String avatar;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
