/*
 * Carries one entry of the follower list in eleven private string fields that the setters fill and
 * the getters return as stored, with no parsing or checks, so an unset field reads as null.
 */
package com.sellenex.yunchart.modle;

/**
 * One member in the "who follows me" list, filled from the list response. Every value is kept as
 * the raw JSON string.
 */
public class GZMeFriend {
    /**
     * member_id, nick_name, avatar, sex, signature and chat_account are the fields that can be
     * read back.
     */
    private String member_id;
    private String nick_name;
    private String avatar;
    private String sex;
    /**
     * birthday, chat_pwd, from, is_at and guanzhu have setters only, so values written to them
     * cannot be read through this class.
     */
    private String birthday;
    private String signature;
    private String chat_account;
    private String chat_pwd;
    private String from;
    private String is_at;
    /**
     * guanzhu takes the place of the is_friend field that LookMeFriend has; the other ten fields
     * share their names with LookMeFriend.
     */
    private String guanzhu;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public void setChat_pwd(String chat_pwd) {
        this.chat_pwd = chat_pwd;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIs_at(String is_at) {
        this.is_at = is_at;
    }

    public void setGuanzhu(String guanzhu) {
        this.guanzhu = guanzhu;
    }
}
