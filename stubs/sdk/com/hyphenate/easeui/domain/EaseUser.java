// Stand-in for the Hyphenate IM UI kit (io.hyphenate:ease-im-kit): a chat user as the kit caches it (name, nickname,
// avatar, initial letter, whether a contact).
package com.hyphenate.easeui.domain;

public class EaseUser {
    private String username;
    private String nickname;
    private String initialLetter;
    private String avatar;
    private String email;
    private String birth;
    private int contact;

    public EaseUser() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /** 0 = not a contact (a stranger cached for display). */
    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }
}
