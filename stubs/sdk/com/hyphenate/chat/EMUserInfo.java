// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): the user-profile attribute types.
package com.hyphenate.chat;

public class EMUserInfo {
    public enum EMUserInfoType {
        NICKNAME, AVATAR_URL, EMAIL, PHONE, GENDER, SIGN, BIRTH, EXT
    }
}
