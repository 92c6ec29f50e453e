/*
 * Carries one search hit in ten private string fields filled by setters and returned as stored,
 * without parsing or checks; unset fields read as null.
 */
package com.sellenex.yunchart.modle;

/**
 * One member found by the neighbour search, filled from the search response. Every value is kept
 * as the raw JSON string.
 */
public class SearchFriend {
    /**
     * Only member_id, nick_name, avatar, signature and chat_account have getters.
     */
    private String member_id;
    private String nick_name;
    /**
     * true_name, is_true_name, sex, city_id and city_name can be set but not read back through
     * this class.
     */
    private String true_name;
    private String is_true_name;
    private String avatar;
    private String sex;
    private String signature;
    private String chat_account;
    private String city_id;
    /**
     * Unlike the other member models here, there is no birthday or chat_pwd field, and city_id and
     * city_name appear only in this one.
     */
    private String city_name;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setIs_true_name(String is_true_name) {
        this.is_true_name = is_true_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
