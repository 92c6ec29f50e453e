// Stand-in for the Hyphenate IM UI kit (io.hyphenate:ease-im-kit): its helpers for chat types and the contact-list
// initial letter.
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class EaseCommonUtils {
    /** Chat types as the kit numbers them. */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public static int getChatType(EMConversation conversation) {
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            return CHATTYPE_GROUP;
        }
        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            return CHATTYPE_CHATROOM;
        }
        return CHATTYPE_SINGLE;
    }

    /** Sets A-Z from the first character of the nickname (else the user name), Chinese via pinyin; "#" otherwise. */
    public static void setUserInitialLetter(EaseUser user) {
        String name = !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : user.getUsername();
        user.setInitialLetter(initialLetterOf(name));
    }

    private static String initialLetterOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = name.trim().isEmpty() ? '#' : name.trim().charAt(0);
        if (Character.isLetter(c) && c < 128) {
            return String.valueOf(Character.toUpperCase(c));
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
                char first = pinyin[0].charAt(0);
                if (first >= 'A' && first <= 'Z') {
                    return String.valueOf(first);
                }
            }
        } catch (Exception ignored) {
        }
        return "#";
    }
}
