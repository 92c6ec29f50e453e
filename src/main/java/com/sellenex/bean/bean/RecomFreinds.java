/*
 * Holds one recommended member for a picker list, with the selection kept on the item itself.
 * Because selected lives on the object, a list of these carries the user's choices with it, and
 * every new item starts with selected set to false.
 */
package com.sellenex.bean.bean;

/**
 * 推荐的好友，selected 表示是否选中。
 */
public class RecomFreinds {
    /**
     * Kept as text; compare ids with equals.
     */
    private String member_id;
    private String nick_name;
    private String avatar;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
