package com.sellenex.yue.bean;

/**
 * One line of the wallet statement: date, way of payment (account name), amount in or out
 * (signed) and the remark.
 */
public class ShouZhiMingXi {

    private String date;
    private String fangshi;
    private String hua_number;
    private String yu_number;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFangshi() {
        return fangshi;
    }

    public void setFangshi(String fangshi) {
        this.fangshi = fangshi;
    }

    public String getHua_number() {
        return hua_number;
    }

    public void setHua_number(String hua_number) {
        this.hua_number = hua_number;
    }

    public String getYu_number() {
        return yu_number;
    }

    public void setYu_number(String yu_number) {
        this.yu_number = yu_number;
    }
}
