package com.hyphenate.easeim.common.model;

import com.hyphenate.easeim.common.utils.PreferenceManager;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat section's data: the current chat user (kept in PreferenceManager) and the users known
 * to chats, by user name.
 */
public class DemoModel {

    private final Map<String, EaseUser> contactList = new ConcurrentHashMap<>();

    public Map<String, EaseUser> getContactList() {
        return contactList;
    }

    /**
     * Replaces the known users with the given ones.
     */
    public void setContactList(List<EaseUser> users) {
        contactList.clear();
        putUsers(users);
    }

    public void putUsers(List<EaseUser> users) {
        if (users == null) {
            return;
        }
        for (EaseUser user : users) {
            if (user.getUsername() != null) {
                contactList.put(user.getUsername(), user);
            }
        }
    }

    public void setCurrentUserName(String username) {
        if (PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().setCurrentUserName(username);
        }
    }

    public void setCurrentUserNick(String nick) {
        if (PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().setCurrentUserNick(nick);
        }
    }

    public void setCurrentUserAvatar(String avatar) {
        if (PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().setCurrentUserAvatar(avatar);
        }
    }

    public void setCurrentUserPwd(String pwd) {
        if (PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().setCurrentUserPwd(pwd);
        }
    }

    /**
     * True until the conversations have once been fetched after install.
     */
    public boolean isFirstInstall() {
        return PreferenceManager.getInstance() == null || PreferenceManager.getInstance().isFirstInstall();
    }

    public void setFirstInstall(boolean first) {
        if (PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().setFirstInstall(first);
        }
    }

    /**
     * Forgets the current user and the users cached for them.
     */
    public void clear() {
        contactList.clear();
        if (PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().removeCurrentUserInfo();
        }
    }
}
