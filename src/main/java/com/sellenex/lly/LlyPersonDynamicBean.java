package com.sellenex.lly;

import java.util.List;

/**
 * The posts of one day in a member's timeline: the day ("12", or "今天" / "昨天" with an empty
 * month), the month and the posts.
 */
public class LlyPersonDynamicBean {

    private String month;
    private String day;
    private List<BinForPd> binForPd;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<BinForPd> getBinForPd() {
        return binForPd;
    }

    public void setBinForPd(List<BinForPd> binForPd) {
        this.binForPd = binForPd;
    }
}
