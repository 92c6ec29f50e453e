/*
 * Sets up the chat SDK once per process and turns its connection and message callbacks into
 * door-intercom call handling. init builds one instance. Its constructor initializes the SDK
 * helper and registers the instance as both connection and message listener. Messages from both
 * message callbacks go through onReceived, which maps an action or event name to a code and then
 * opens the call screen, replies busy, posts EventBus beans or shows a toast. The isInCall flag,
 * set from outside, decides between opening the call screen and replying busy, and a static
 * handler stores user profiles fetched over HTTP in the local ChatUser table.
 */
package com.sellenex.yunchart.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.util.EMLog;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yunchart.logoin.LogoutHelper;
import com.sellenex.yunchart.modle.CallDoorBean;
import com.sellenex.yunchart.ui.DoorCallActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SealAppContext implements EMConnectionListener, EMMessageListener {

    private static final int CLICK_CONVERSATION_USER_PORTRAIT = 1;
    private static final String TAG = "SealAppContext";

    public static final String UPDATE_GROUP_NAME = "update_group_name";
    public static final String GROUP_DISMISS = "group_dismiss";
    public static final String UPDATE_GROUP_MEMBER = "update_group_member";
    public static final String UPDATE_FRIEND = "update_friend";
    public static final String UPDATE_RED_DOT = "update_red_dot";
    /**
     * Static list of activities registered through pushActivity; it is replaced by an empty list
     * every time an instance is constructed, so only entries pushed after construction are
     * tracked.
     */
    private  static  ArrayList<Activity> mActivities;
    private Context mContext;
    /**
     * Static so the static handler can reach it; init creates it just before the instance, and the
     * handler's insert-or-update depends on it being set.
     */
    private static ChatUserDao mChatUserDao;
    /**
     * Volatile because setInCall may run on a different thread from the one on which the SDK
     * delivers messages to onReceived, so a new value is seen there without extra locking.
     */
    public  volatile boolean isInCall=false;
    public void setInCall(boolean inCall) {
        isInCall = inCall;
    }

    /**
     * The SDK helper is initialized before this instance subscribes to EMClient for connection and
     * message events, and the tracked-activity list is created last.
     */
    public SealAppContext(Context mContext) {
        this.mContext =mContext;
        initHx();
        initListener();
        mActivities = new ArrayList<>();
    }

    private void initHx() {

        com.hyphenate.easeim.common.utils.PreferenceManager.init(mContext);

        EMLog.i("DemoApplication", "application initHx");

        com.hyphenate.easeim.DemoHelper.getInstance().init(mContext);

    }
    private static SealAppContext mRongCloudInstance;
    /**
     * Double-checked locking: only the first call creates the DAO and the instance, so the context
     * passed on that call is kept and later calls do nothing.
     */
    public static void init(Context context){
        if (mRongCloudInstance == null){
            synchronized (SealAppContext.class){
                if (mRongCloudInstance == null){
                    mChatUserDao = new ChatUserDao(context);
                    mRongCloudInstance = new SealAppContext(context);

                }
            }
        }
    }
    /**
     * Builds the profile request for one chat account: Encrypt.setMap fills the common API
     * parameters, then the stored member id and session key are read from preferences through
     * getInstance, so init must already have run. The response reaches the handler below tagged
     * with -236.
     */
    private static void xUtils(String chat_account) {
        final HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map,"ml_api","user","get_user_info");
        map.put("user_id" , SharedPreUtils.getString("member_id","",SealAppContext.getInstance().mContext)    );
        map.put("session_key" , SharedPreUtils.getString("session_key","",SealAppContext.getInstance().mContext));
        map.put("get_type" , "chat_account"    );
        map.put("chat_account" , chat_account                      );

        map.toString();

        Futil.xutils("https://v4.api.example/", map, handler, -236);
    }
    /**
     * Receives the HTTP result posted by Futil.xutils; the -236 tag ties it to the request built
     * in xUtils, and msg.obj is expected to hold a JSONObject.
     */
    private static  Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -236){
                JSONObject jsonObject = (JSONObject) msg.obj;
                Log.d(TAG, "handleMessage: "+jsonObject.toString());
                String state = jsonObject.optString("state");
                // Only a state of "1" is processed; any other value, including a missing field,
                // which optString returns as an empty string, is ignored.
                if (state.equals("1")){
                    JSONObject return_data = jsonObject.optJSONObject("return_data");
                    if (return_data==null){

                        return;
                    }

                    String avatar = return_data.optString("avatar");
                    String nick_name = return_data.optString("nick_name");
                    String chat_account = return_data.optString("chat_account");
                    String true_name = return_data.optString("true_name");
                    String sex = return_data.optString("sex");
                    String is_at = return_data.optString("is_at");
                    String signature = return_data.optString("signature");
                    String friend_id_type = return_data.optString("friend_id_type");

                    if (!TextUtils.isEmpty(avatar)){
                        Uri.parse(avatar);
                    }

                    // A record is written only when avatar, nick name and chat account are all
                    // non-empty. It is then stored by chat account: an account already present in
                    // the table is updated, and an unknown one is added.
                    if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(nick_name) && !TextUtils.isEmpty(chat_account)){
                        ChatUser dbChatUser = new ChatUser(avatar, nick_name, true_name, sex, is_at, chat_account, signature, friend_id_type);
                        List<ChatUser> chatUsers = mChatUserDao.queryByChatAccount(chat_account);
                        if (chatUsers != null && chatUsers.size()>0){
                            mChatUserDao.update(dbChatUser);

                        }else {
                            mChatUserDao.add(dbChatUser);
                        }
                    }

                    if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(nick_name)){
                        if (!TextUtils.isEmpty(chat_account)){
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns null until init has run.
     */
    public static SealAppContext getInstance() {
        return mRongCloudInstance;
    }


    public Context getContext() {
        return mContext;
    }

    private void initListener(){
        EMClient.getInstance().addConnectionListener(this);
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /**
     * Reports whether the app is in the background by checking the system's process or task list.
     * The API level decides which check is used.
     */
    public static boolean isInBackground(Context context) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > 20) {

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            // A null process list is treated as foreground, so the method returns false.
            if (runningAppProcesses == null) {
                Log.d(TAG, "taskInfo==null: ");
                return false;
            }
            Iterator<ActivityManager.RunningAppProcessInfo> iterator =
                    runningAppProcesses.iterator();
            Log.d(TAG, ""+runningAppProcesses.size());
            for (int i=0;i<runningAppProcesses.size();i++){
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(i);
                Log.d(TAG, "isInBackground: RunningAppProcessInfo=="+runningAppProcessInfo.importance+"-----name===="+runningAppProcessInfo.processName);
            }
            ActivityManager.RunningAppProcessInfo processInfo;
            while (iterator.hasNext()) {
                processInfo = iterator.next();
                Log.d(TAG, "isInBackground: processInfo.importance==" + processInfo.importance);

                // The app counts as foreground only when a process of foreground importance lists
                // this package. If no process does, the loop ends and the method reports
                // background.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgList = processInfo.pkgList;
                    for (int i=0;i<pkgList.length;i++){
                        Log.d(TAG, "name++=="+pkgList[i]);
                    }
                    for (String name : pkgList) {
                        String packageName = context.getPackageName();
                        if (name.equals(packageName)) {
                            Log.d(TAG, name+"=="+packageName);
                            return false;
                        }
                    }
                }
            }
            Log.d(TAG, "isInBackground: hasNext");
            return true;

        } else {
            // Before API 21 the top activity of the single most recent task decides: the same
            // package as this app means foreground.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                return false;
            }
            return true;
        }

    }
    /**
     * Handles one message: only command and custom bodies that carry a non-empty state parameter
     * lead to any action. The name and content parameters are passed on to the call screen or to
     * beans.
     */
    private void onReceived(EMMessage message) {


        // Locking on this instance serialises call handling coming from both listener
        // callbacks. The lock does not depend on init() having stored the static instance.
        synchronized (this) {
            EMMessageBody body = message.getBody();
            if (body != null && body instanceof EMCmdMessageBody) {
                EMCmdMessageBody emCmdMessageBody = (EMCmdMessageBody) body;
                Map<String, String> params = emCmdMessageBody.getParams();
                // The state value is checked here but not read again afterwards.
                if (params != null && params.containsKey("state")
                        && !TextUtils.isEmpty(params.get("state"))) {
                    String state = params.get("state");
                    String number = params.get("name");
                    String content = params.get("content");
                    int code = -1;
                    String action = emCmdMessageBody.action();
                    // Maps the action name to a code, and names not listed keep -1. Codes 1, 6 and
                    // 7 are set but fall to default below, so ANSWER, RECEIVE and REJECT cause no
                    // action here.
                    switch (action){
                        case "CALL":
                            code = 0;
                            break;
                        case "ANSWER":
                            code = 1;
                            break;
                        case "CALLCAMERASUC":
                            code = 2;
                            break;
                        case "CALLCAMERAHANGUP":
                            code = 3;
                            break;
                        case "CALLCAMERABUSY":
                            code = 4;
                            break;
                        case "HANGUP":
                            code = 5;
                            break;
                        case "RECEIVE":
                            code = 6;
                            break;
                        case "REJECT":
                            code = 7;
                            break;
                    }
                    // For example, action CALLCAMERASUC gives code 2, and a bean carrying the
                    // message's content is posted to subscribers that are currently registered.
                    switch (code) {
                        case 0:
                            if (message != null) {
                                // Clearing sticky events first drops any HANGUP left by an earlier
                                // call, so subscribers that register for the new call do not
                                // receive it at once.
                                EventBus.getDefault().removeAllStickyEvents();
                                if (!isInCall){
                                    // When no call is in progress, the call screen is opened with
                                    // the message's content, name and sender.
                                    DoorCallActivity.intentToDoorCallActivity(mContext, content, number, message.getFrom());

                                }else {
                                    // While a call is in progress, the sender is sent a BUSY reply
                                    // under the local nick name instead of a second call screen
                                    // being opened.
                                    CallDoorUtils.callAnyOne("BUSY","用户忙碌",message.getFrom(), SharedPreUtils.getString("nick_name",mContext),"","",null);
                                }
                            }
                            break;
                        case 2:
                            CallDoorBean callDoorBean2 = CallDoorBean.obtain("CALLCAMERASUC");
                            callDoorBean2.setContent(content);
                            EventBus.getDefault().post(callDoorBean2);
                            break;
                        case 3:
                            ToastUtil.show("查看门禁视频时间超限");
                            break;
                        case 4:
                            //接门卫视频忙碌
                            CallDoorBean callDoorBean = CallDoorBean.obtain("CALLCAMERABUSY");
                            EventBus.getDefault().post(callDoorBean);
                            break;
                        case 5:
                            Log.d("hujiao", "onReceived: 挂断");
                            // Posted as sticky so a subscriber that registers after this message
                            // still receives the hang-up.
                            EventBus.getDefault().postSticky(CallDoorBean.obtain("HANGUP"));
                            break;
                        default:

                            break;
                    }
                }
            } else if (body != null && body instanceof EMCustomMessageBody) {
                EMCustomMessageBody emCustomMessageBody = (EMCustomMessageBody) body;
                Map<String, String> params = emCustomMessageBody.getParams();
                if (params != null && params.containsKey("state")
                        && !TextUtils.isEmpty(params.get("state"))) {
                    String state = params.get("state");
                    String number = params.get("name");
                    String content = params.get("content");
                    int code = -1;
                    String action = emCustomMessageBody.event();
                    switch (action){
                        case "CALL":
                            code = 0;
                            break;
                        case "ANSWER":
                            code = 1;
                            break;
                        case "CALLCAMERASUC":
                            code = 2;
                            break;
                        case "CALLCAMERAHANGUP":
                            code = 3;
                            break;
                        case "CALLCAMERABUSY":
                            code = 4;
                            break;
                        case "HANGUP":
                            code = 5;
                            break;
                        case "RECEIVE":
                            code = 6;
                            break;
                        case "REJECT":
                            code = 7;
                            break;
                    }


                    switch (code) {
                        case 0:
                            if (message != null) {
                                EventBus.getDefault().removeAllStickyEvents();
                                if (!isInCall){
                                    DoorCallActivity.intentToDoorCallActivity(mContext, content, number, message.getFrom());

                                }else {
                                    CallDoorUtils.callAnyOne("BUSY","用户忙碌",message.getFrom(), SharedPreUtils.getString("nick_name",mContext),"","",null);
                                }
                            }
                            break;
                        case 2:
                            CallDoorBean callDoorBean2 = CallDoorBean.obtain("CALLCAMERASUC");
                            callDoorBean2.setContent(content);
                            EventBus.getDefault().post(callDoorBean2);
                            break;
                        case 3:
                            ToastUtil.show("查看门禁视频时间超限");
                            break;
                        case 4:
                            //接门卫视频忙碌
                            CallDoorBean callDoorBean = CallDoorBean.obtain("CALLCAMERABUSY");
                            EventBus.getDefault().post(callDoorBean);
                            break;
                        case 5:
                            Log.d("hujiao", "onReceived: 挂断");
                            EventBus.getDefault().postSticky(CallDoorBean.obtain("HANGUP"));
                            break;
                        default:

                            break;
                    }
                }
            }
        }
    }

    /**
     * The same activity pushed twice appears twice in the list.
     */
    public void pushActivity(Activity activity){
        mActivities.add(activity);
    }

    /**
     * Only tracked activities are finished; others are ignored. remove drops a single occurrence,
     * so an activity pushed twice stays tracked and would be finished again on a second pop.
     */
    public void popActivity(Activity activity){
        if (mActivities.contains(activity)){
            activity.finish();
            mActivities.remove(activity);
        }
    }

    /**
     * Logs out, then opens the registration screen. NEW_TASK is needed because the stored context
     * may not be an activity, and CLEAR_TASK removes the activities already in the task so Back
     * cannot return to them.
     */
    private void quit(){
        LogoutHelper.logout(false,mContext);
        Intent intent = new Intent();
        intent.setClass(mContext,RegistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);

    }

    /**
     * Normal messages and command messages both go to onReceived one at a time, in list order.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        for (int i=0;i<list.size();i++){
            EMMessage message = list.get(i);
            onReceived(message);
        }

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        for (int i=0;i<list.size();i++){
            EMMessage message = list.get(i);
            onReceived(message);
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    @Override
    public void onReadAckForGroupMessageUpdated() {

    }

    @Override
    public void onGroupMessageRead(List<EMGroupReadAck> list) {

    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected: 登陆成功");
    }

    @Override
    public void onDisconnected(int i) {
        Log.d(TAG, "onDisconnected: 登录失败"+i);
        // Only the two codes below end the session through quit; every other code is only logged.
        switch (i) {
            // 帐号在其他设备登录
            case 206:
                ToastUtil.show("用户在其他设备登录");
                quit();
                break;
            // 消息账户不存在
            case 204:
                ToastUtil.show("消息账户错误");
                quit();
                break;
            default:
                break;

        }

    }
}
