/*
 * Describes one of a seller's support contacts, with names, avatar and the chat account and
 * password, all stored as text. Implementing Serializable lets an instance be put into an Intent
 * or Bundle as a whole and read back as one object.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;

/**
 * 商家的一位客服。
 */
public class ShangBean implements Serializable {
    /**
     * Declared explicitly so that the stream version does not depend on a default computed from
     * the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String user_id;
    /**
     * The name is kept exactly as spelled. The getter and setter use the same spelling, so
     * renaming the field also renames the accessors that callers use.
     */
    private String ture_name;
    private String nick_name;
    private String avatar;
    private String chat_account;
    private String chat_pwd;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTure_name() {
        return ture_name;
    }

    public void setTure_name(String ture_name) {
        this.ture_name = ture_name;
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

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getChat_pwd() {
        return chat_pwd;
    }

    public void setChat_pwd(String chat_pwd) {
        this.chat_pwd = chat_pwd;
    }
}
