/*
 * Carries one contact-list entry in nine private string fields that the setters fill and the
 * getters hand back as stored; nothing is parsed, checked or derived, so an unset field reads as
 * null.
 */
package com.sellenex.yunchart.modle;

/**
 * One friend in the contact list, filled from the friends list response. Every value is kept as
 * the raw JSON string.
 */
public class Friends {
    /**
     * friend_id, birthday and chat_pwd have setters but no getters here, so they can be filled but
     * not read back through this class; my_friend_id, by contrast, has both.
     */
    private String friend_id;
    private String my_friend_id;
    private String nick_name;
    private String avatar;
    private String sex;
    private String birthday;
    private String signature;
    private String chat_account;
    private String chat_pwd;

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getMy_friend_id() {
        return my_friend_id;
    }

    public void setMy_friend_id(String my_friend_id) {
        this.my_friend_id = my_friend_id;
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
}
