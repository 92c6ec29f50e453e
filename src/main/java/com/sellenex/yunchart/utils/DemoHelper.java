/*
 * Opens a one-to-one chat with the user whose id comes from scan_content, first adding that user
 * to the easeim helper's local user list when the contact list lacks them. The class is a lazily
 * created singleton guarded by a synchronized getter.
 */
package com.sellenex.yunchart.utils;

import android.content.Context;

import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DemoHelper {

    private static DemoHelper instance;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * scan_content is used as the username; an unknown user is stored with the given nickname and
     * avatar, empty email and birth, and contact flag 0. The contact list is then refreshed before
     * the chat opens, while a known contact goes straight to the chat.
     */
    public void SendToUser(Context context, String scan_content,String fullname,String head_pic){
        EaseUser user = com.hyphenate.easeim.DemoHelper.getInstance().getModel().getContactList().get(scan_content);
        if (user==null){
            List<EaseUser> userList = new ArrayList<>();
            EaseUser userNew = new EaseUser();
            userNew.setUsername(scan_content);
            userNew.setNickname(fullname);
            userNew.setEmail("");
            userNew.setAvatar(head_pic);
            userNew.setBirth("");
            EaseCommonUtils.setUserInitialLetter(userNew);
            userNew.setContact(0);
            userList.add(userNew);
            com.hyphenate.easeim.DemoHelper.getInstance().updateUserList(userList);
            com.hyphenate.easeim.DemoHelper.getInstance().updateContactList();
        }
        // 1 = single chat
        ChatActivity.actionStart(context, scan_content, 1);
    }
}
