/*
 * Sends account, contact-UID and push requests as JSON POSTs to one HTTP message endpoint through
 * a single shared Volley queue. Callers get the lazily created singleton with get() and call one
 * method per operation. Each method first checks connectivity; when offline it shows a toast and
 * returns false, otherwise it serializes its data object with Gson, queues the request and returns
 * true. Responses go to per-operation listener objects, and transport errors become a
 * JCCommonEvent carrying false and null posted on the default EventBus. batchQueryServerUid is the
 * exception: it reports both outcomes through a caller-supplied callback.
 */
package com.zenrimex.cloud.juphooncommon.data

import android.widget.Toast

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.zenrimex.cloud.juphooncommon.CommonApplication
import com.zenrimex.cloud.juphooncommon.R
import com.zenrimex.cloud.juphooncommon.database.CommonContactData
import com.zenrimex.cloud.juphooncommon.helper.JCCommon
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent

import org.greenrobot.eventbus.EventBus

/**
 * The constructor is public, so direct construction works but builds a second, separate queue;
 * only instances obtained through get() share one queue.
 */
class DataOperation {

    //请求队列
    private var mRequestQueue: RequestQueue? = null

    constructor() {
        //创建请求队列实例
        this.mRequestQueue = Volley.newRequestQueue(CommonApplication.getContext())
    }

    companion object {

        private const val TAG = "DataOperation"

        private var instance: DataOperation? = null

        /**
         * Synchronized on the companion, so two threads calling get() together cannot both see
         * null and each build an instance with its own queue.
         */
        @Synchronized
        fun get(): DataOperation {
            if (instance == null) {
                instance = DataOperation()
            }
            // The !! cannot fail here because the block above assigns instance while the lock is
            // held.
            return instance!!
        }

        /**
         * Public compile-time constant, read elsewhere as DataOperation.macCheckSignPublicKey;
         * const values are inlined at each use site, so callers must be recompiled after a change.
         */
        const val macCheckSignPublicKey = "YOUR_MAC_CHECK_SIGN_KEY"

        /**
         * The base ends with "?", so each URL below is this base plus a query of the form
         * a=<action>; for example, getRegisterTokenUrl ends in ?a=JC_get_register_token. All
         * operations share one endpoint and differ only in that action value.
         */
        private const val publicAddress = "https://api.example/cloud_jc/cn/message/?"

        private const val getRegisterTokenUrl =
                publicAddress + "a=" + "JC_get_register_token"

        private const val sendSmsCodeUrl =
                publicAddress + "a=" + "JC_send_smscode"
        private const val registerUserUrl =
                publicAddress + "a=" + "JC_register_user"
        private const val userLoginUrl =
                publicAddress + "a=" + "JC_user_login"
        private const val isUserLoginUrl =
                publicAddress + "a=" + "JC_is_user_login"
        private const val changePasswordUrl =
                publicAddress + "a=" + "JC_change_password"
        private const val changeNickNameUrl =
                publicAddress + "a=" + "JC_change_nickname"
        private const val resetPasswordUrl =
                publicAddress + "a=" + "JC_reset_password"
        private const val getResetPasswordUrl =
                publicAddress + "a=" + "JC_get_reset_token"
        private const val updateServerUidUrl =
                publicAddress + "a=" + "JC_update_server_uid"
        private const val batchQueryServerUidUrl =
                publicAddress + "a=" + "JC_batch_query_server_uid"
        private const val jPushBySdkUrl =
                publicAddress + "a=" + "JC_jpush_bysdk"

        /**
         * Companion var, so every DataOperation shares one value, reached as
         * DataOperation.alreadyHttpLogin, with no synchronization around reads or writes.
         */
        var alreadyHttpLogin = false
    }

    //////////////////////////////////////////GetRegisterToken//注册Token///////////////////////////////////////////
    /**
     * 获取一个注册token
     */
    fun getRegisterToken(
            getRegisterData: GetRegisterTokenData
    ): Boolean {
        // This connectivity check is repeated in every public method. When offline, the method
        // shows a toast and returns false, queues nothing and posts no event, so the caller learns
        // of it only from the return value.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                getRegisterTokenUrl,
                Gson().toJson(getRegisterData),
                GetRegisterTokenResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.GetRegisterToken(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // true means only that the request was handed to the queue; the result arrives later,
        // through GetRegisterTokenResponseListener or a GetRegisterToken(false, null) event on
        // failure.
        return true
    }

    //////////////////////////////////////////SendSmsCode//发送验证码///////////////////////////////////////////
    /**
     * 发送验证码
     */
    fun sendSmsCode(
            sendSmsCodeData: SendSmsCodeData
    ): Boolean {
        // Same offline path as the other methods: toast, false, and no SendSmsCode event.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                sendSmsCodeUrl,
                Gson().toJson(sendSmsCodeData),
                SendSmsCodeResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.SendSmsCode(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // Volley errors such as timeouts, no response or HTTP error statuses are reported only as
        // SendSmsCode(false, null); the error details are not passed on.
        return true
    }

    //////////////////////////////////////////RegisterUser//注册///////////////////////////////////////////
    /**
     * 注册用户
     */
    fun registerUser(
            checkAndRegisterData: CheckAndRegisterData
    ): Boolean {
        // Offline, registration is not attempted and no RegisterUser event is posted.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                registerUserUrl,
                Gson().toJson(checkAndRegisterData),
                RegisterUserResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.RegisterUser(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // Success is handled by RegisterUserResponseListener; a transport error posts
        // RegisterUser(false, null).
        return true
    }

    //////////////////////////////////////////UserLogin//帐号登陆///////////////////////////////////////////
    /**
     * 帐号登陆
     */
    fun userLogin(
            userLoginData: UserLoginData
    ): Boolean {
        // Offline, login returns false before any request is built.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                userLoginUrl,
                Gson().toJson(userLoginData),
                UserLoginResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.UserLogin(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // A transport error posts UserLogin(false, null); successful responses go to
        // UserLoginResponseListener.
        return true
    }

    //////////////////////////////////////////IsUserLogin//检查用户是否登陆///////////////////////////////////////////
    /**
     * 检查用户是否登陆
     */
    fun isUserLogin(
            isUserLoginData: IsUserLoginData
    ): Boolean {
        // Offline, the login-state query is skipped and no IsUserLogin event is posted.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                isUserLoginUrl,
                Gson().toJson(isUserLoginData),
                IsUserLoginResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.IsUserLogin(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // A transport error posts IsUserLogin(false, null); successful responses go to
        // IsUserLoginResponseListener.
        return true
    }

    //////////////////////////////////////////ChangePassword//更改密码///////////////////////////////////////////
    /**
     * 更改密码
     */
    fun changePassword(
            changePasswordData: ChangePasswordData
    ): Boolean {
        // Offline, no password change is sent and no event is posted.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                changePasswordUrl,
                Gson().toJson(changePasswordData),
                ChangePasswordResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.ChangedPassword(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // The failure event type is ChangedPassword, not ChangePassword, so subscribers must
        // listen for that name.
        return true
    }

    /////////////////////////////////////////ChangeNickName////更改昵称///////////////////////////////////////////
    /**
     * 更改昵称
     */
    fun changeNickName(
            changeNickNameData: ChangeNickNameData
    ): Boolean {
        // Offline, the nickname change is not sent.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                changeNickNameUrl,
                Gson().toJson(changeNickNameData),
                ChangeNickNameResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.ChangedNickName(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // The failure event type is ChangedNickName; successful responses go to
        // ChangeNickNameResponseListener.
        return true
    }

    //////////////////////////////////////////ResetPassword//重置密码///////////////////////////////////////////
    /**
     * 重置密码
     */
    fun resetPassword(
            resetPasswordData: ResetPasswordData
    ): Boolean {
        // Offline, the reset is not sent and no ResetPassword event is posted.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                resetPasswordUrl,
                Gson().toJson(resetPasswordData),
                ResetPasswordResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.ResetPassword(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // A transport error posts ResetPassword(false, null).
        return true
    }

    //////////////////////////////////////////GetResetPasswordToken//重置密码Token///////////////////////////////////////////
    /**
     * 获取一个重置密码token
     */
    fun getResetPasswordToken(
            getResetPasswordTokenData: GetResetPasswordTokenData
    ): Boolean {
        // The URL constant used here, getResetPasswordUrl, carries the action JC_get_reset_token.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                getResetPasswordUrl,
                Gson().toJson(getResetPasswordTokenData),
                GetResetPasswordTokenResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.GetResetPasswordToken(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // A transport error posts GetResetPasswordToken(false, null); successful responses go to
        // GetResetPasswordTokenResponseListener.
        return true
    }

    /////////////////////////////////////////UpdateServerUid/更新uid///////////////////////////////////////////
    /**
     * 更新uid
     */
    fun updateServerUid(
            updateServerUidTokenData: UpdateServerUidData
    ): Boolean {
        // Offline, the UID update is not sent and no UpdateServerUid event is posted.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                updateServerUidUrl,
                Gson().toJson(updateServerUidTokenData),
                UpdateServerUidResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.UpdateServerUid(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // A transport error posts UpdateServerUid(false, null).
        return true
    }

    /////////////////////////////////////////BatchQueryServerUid/批量查询联系人的UID///////////////////////////////////////////
    /**
     * 批量查询uid
     */
    fun batchQueryServerUid(
            batchQueryServerUidData: BatchQueryServerUidData,
            callback: BatchQueryServerUidCallback
    ): Boolean {
        // Unlike the error path, the offline path never calls callback; only false is returned, so
        // the caller must handle that case itself.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                batchQueryServerUidUrl,
                Gson().toJson(batchQueryServerUidData),
                BatchQueryServerUidResponseListener(callback),
                Response.ErrorListener { error ->
                    callback.failed(error.toString())
                })

        //发起请求
        mRequestQueue?.add(request)
        // Each call wraps its own callback in a new BatchQueryServerUidResponseListener, so
        // concurrent batch queries report to separate callbacks. On a Volley error, failed
        // receives the error's toString() instead of an EventBus event.
        return true
    }

    /**
     * Shared by every public method's offline branch. Toast needs a thread with a Looper, so these
     * methods are expected to run on such a thread, normally the main thread.
     */
    private fun showNoNetToast() {
        Toast.makeText(CommonApplication.getContext(), CommonApplication.getContext()?.getString(R.string.common_no_net), Toast.LENGTH_SHORT).show()
    }

    /////////////////////////////////////////JPushBySdk///////////////////////////////////////////
    /**
     * 推送
     */
    fun jPushBySdk(
            jPushBySdkData: JPushBySdkData
    ): Boolean {
        // Offline, the push request is not sent and no JPushBySdk event is posted.
        if (!JCCommon.get().net!!.hasNet()) {
            showNoNetToast()
            return false
        }
        //创建请求
        val request = JsonObjectRequest(
                Request.Method.POST,
                jPushBySdkUrl,
                Gson().toJson(jPushBySdkData),
                JPushBySdkResponseListener,
                Response.ErrorListener { error ->
                    EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.JPushBySdk(false, null)))
                })

        //发起请求
        mRequestQueue?.add(request)
        // A transport error posts JPushBySdk(false, null); successful responses go to
        // JPushBySdkResponseListener.
        return true
    }

    /**
     * Used only by batchQueryServerUid, which delivers results straight to the caller instead of
     * through EventBus.
     */
    interface BatchQueryServerUidCallback {
        /**
         * Receives the contacts resolved by the batch query as CommonContactData entries.
         */
        fun success(contacts: List<CommonContactData>)
        /**
         * On a transport error, reason is the VolleyError's toString().
         */
        fun failed(reason: String)
    }
}
