/*
 * Plain holder for one friend-request row. FriRequestActivity fills every field from the JSON key
 * of the same name and hands the list to its adapter. All values are kept as strings, exactly as
 * the server sent them.
 */
package com.sellenex.yunchart.modle;

public class QINGFriend {
    /**
     * friend_id and my_friend_id both come straight from the response; nothing in this class
     * relates or checks the two.
     */
    private String friend_id;
    private String my_friend_id;
    private String nick_name;
    private String chat_account;
    private String avatar;
    private String  remarks;
    /**
     * post_time and agree_time are stored unparsed, so any date handling is left to whoever reads
     * them.
     */
    private String post_time;
    /**
     * is_agree is the raw server string, not a boolean; callers must compare the text themselves.
     */
    private String is_agree;
    /**
     * refuse_reason is copied as sent, and may be empty when the request was not refused.
     */
    private String refuse_reason;
    private String agree_time;

    public String getFriend_id() {
        return friend_id;
    }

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

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(String is_agree) {
        this.is_agree = is_agree;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public String getAgree_time() {
        return agree_time;
    }

    public void setAgree_time(String agree_time) {
        this.agree_time = agree_time;
    }
}
