package com.hyphenate.easeim;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.common.db.DemoDbHelper;
import com.hyphenate.easeim.common.model.DemoModel;
import com.hyphenate.easeim.common.utils.PreferenceManager;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * Entry point of the chat section: holds its context, its data (DemoModel) and the chat client,
 * and logs the chat user out.
 */
public class DemoHelper {

    private static DemoHelper instance;
    private final DemoModel demoModel = new DemoModel();
    private Context mContext;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Keeps the application context and opens the logged-in user's database, loading the users
     * stored in it.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PreferenceManager.init(mContext);
        String user = getCurrentUser();
        if (user != null) {
            DemoDbHelper.getInstance(mContext).initDb(user);
            updateContactList();
        }
    }

    public Context getContext() {
        return mContext;
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public EMClient getEMClient() {
        return EMClient.getInstance();
    }

    public String getCurrentUser() {
        return getEMClient().getCurrentUser();
    }

    public boolean isFirstInstall() {
        return demoModel.isFirstInstall();
    }

    /**
     * Stores the users (contacts or strangers met in chats) and adds them to the known users.
     */
    public void updateUserList(List<EaseUser> users) {
        if (mContext != null) {
            DemoDbHelper.getInstance(mContext).saveUsers(users);
        }
        demoModel.putUsers(users);
    }

    /**
     * Reloads the known users from the database, when one is open.
     */
    public void updateContactList() {
        if (mContext == null) {
            return;
        }
        List<EaseUser> users = DemoDbHelper.getInstance(mContext).loadUsers();
        if (!users.isEmpty()) {
            demoModel.setContactList(users);
        }
    }

    /**
     * Logs the chat user out, closes their database and forgets their data, then tells the
     * callback (which may be null).
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        getEMClient().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (mContext != null) {
                    DemoDbHelper.getInstance(mContext).closeDb();
                }
                demoModel.clear();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
