/*
 * Logs the user into two services, the Hyphenate chat client and the JCRoom call client, using
 * credentials saved in shared preferences. init must run first, since both loginCallPhone
 * overloads throw IllegalStateException without a context. The no-argument overload is auto-login:
 * missing credentials trigger a logout and a redirect to RegistActivity; otherwise it logs into
 * chat, or only reruns the post-login setup in logsusscess if already connected, and then starts
 * the call-client login. The two-argument overload logs into the call client only.
 */
package com.sellenex.yunchart.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeim.common.db.DemoDbHelper;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeui.model.EaseEvent;
import com.zenrimex.cloud.room.helper.JCRoom;
import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.push.HMSPushHelper;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yunchart.logoin.LogoutHelper;

/**
 * 通话登录工具类
 */
public class JUFENGUtils {
    private Context mContext;
    private boolean mLogin;
    /**
     * The context is kept for later preference reads and activity starts; the JCRoom lookup's
     * result is discarded here.
     */
    public void init(Context context){
        mContext=context;
        JCRoom.Companion.get();
    }
    private static class Holder{
        final static JUFENGUtils JUFENGUtils=new JUFENGUtils();
    }
    public static JUFENGUtils getInstance(){
        return Holder.JUFENGUtils;
    }

    public boolean isLogin(){
        return mLogin;
    }

    /**
     * 自动登录
     */
    public void loginCallPhone(){
        if (mContext==null){
            throw new IllegalStateException("未初始化sdk");
        }
        String chat_account = SharedPreUtils.getString("chat_account", mContext);
        String chat_pwd = SharedPreUtils.getString("chat_pwd", mContext);
        if (TextUtils.isEmpty(chat_account)||TextUtils.isEmpty(chat_pwd)){
            // Missing either credential ends auto-login: the user is logged out and sent to
            // registration, and neither chat nor call login is attempted.
            LogoutHelper.logout(true,mContext);
            Intent intent = new Intent();
            intent.setClass(mContext, RegistActivity.class);
            // NEW_TASK is required to start an activity from a non-Activity context; CLEAR_TASK
            // drops the existing back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ToastUtil.show("消息账户不存在");
            mContext.startActivity(intent);
            return;
        }
        //未登陆成功才处理
        if (!EMClient.getInstance().isConnected()){
            // Chat login is asynchronous: on success the easeim helper is initialized before
            // logsusscess runs, and errors are only logged. The call-client login below does not
            // wait for it.
            EMClient.getInstance().login(chat_account, chat_pwd, new EMCallBack() { // 回调
                @Override
                public void onSuccess() {
                    com.hyphenate.easeim.DemoHelper.getInstance().init(AppcationUtils.getInstance().getContext());
                    logsusscess(chat_account,chat_pwd);
                    Log.d("IMLOG","onSuccess: 登录成功");
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    Log.e("IMLOG","onError: 登录失败 code=" + code + " message=" + message);
                }
            });
        }else{
            logsusscess(chat_account,chat_pwd);
        }

        // Stops when the call client is missing, or when its state shows a login in progress or
        // done, so no second login starts.
        if (JCRoom.Companion.get().getClient()==null){
            return;
        }
        // 3: 已登录, 2: 登录中
        if (JCRoom.Companion.get().getClient().getState()==3||JCRoom.Companion.get().getClient().getState()==2){
            return;
        }
        if (!TextUtils.isEmpty(chat_account)&&!TextUtils.isEmpty(chat_pwd)){
            JCRoom.Companion.get().tryLogin();
        }
    }

    /**
     * Copies the saved username, nickname, avatar and password into the easeim model and pushes
     * the nickname and avatar to the server, ignoring both results. It then loads local data on a
     * background thread and requests the HMS push token.
     */
    public void logsusscess(String chat_account,String chat_pwd){
        com.hyphenate.easeim.DemoHelper.getInstance().getModel().setCurrentUserName(chat_account);
        String nick_name = SharedPreUtils.getString("nick_name", mContext);
        com.hyphenate.easeim.DemoHelper.getInstance().getModel().setCurrentUserNick(nick_name);
        String avatar = SharedPreUtils.getString("avatar", mContext);
        com.hyphenate.easeim.DemoHelper.getInstance().getModel().setCurrentUserAvatar(avatar);
        com.hyphenate.easeim.DemoHelper.getInstance().getModel().setCurrentUserPwd(chat_pwd);
        EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.NICKNAME,nick_name, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }
            @Override
            public void onError(int i, String s) {
            }
        } );
        EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.AVATAR_URL,avatar, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }
            @Override
            public void onError(int i, String s) {
            }
        } );
        // ** manually load all local groups and conversation
        new Thread(() -> {
            com.hyphenate.easeim.DemoHelper.getInstance().getEMClient().groupManager().loadAllGroups();
            com.hyphenate.easeim.DemoHelper.getInstance().getEMClient().chatManager().loadAllConversations();
            DemoDbHelper.getInstance(AppcationUtils.getInstance().getContext()).initDb(com.hyphenate.easeim.DemoHelper.getInstance().getCurrentUser());
            // postValue is the LiveData call for background threads; the message_change event lets
            // observers refresh once groups, conversations and the database are ready.
            LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
        }).start();
        // 获取华为token
        HMSPushHelper.getInstance().getHMSToken(mContext);
    }

    /**
     * 登录
     */
    public boolean loginCallPhone(String userName, String pwd){
        //如果尚未初始化则抛出异常
        if (mContext==null){
            throw new IllegalStateException("未初始化sdk");
        }
        //未初始化成功则不处理
        if(JCRoom.Companion.get().getClient() == null){
            // Returns false when no login could start, either because the client is missing or
            // because credentials are empty; returns true when a login is already in progress,
            // done, or mLogin is set; otherwise it returns the call client's own login result.
            return false;
        }
        //登录中和已经登录的不处理
        if(JCRoom.Companion.get().getClient().getState() == 3 ||
                JCRoom.Companion.get().getClient().getState() == 2){
            return true;
        }
        if (mLogin) {
            return true;
        }
        //账户数据不全的不处理
        if (TextUtils.isEmpty(userName)|| TextUtils.isEmpty(pwd)) {
            return false;
        }
        return  JCRoom.Companion.get().getClient().login(userName, pwd,null,null);
    }
}
