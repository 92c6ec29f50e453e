/*
 * Turns Volley success callbacks into EventBus posts. Each singleton listener wraps the reply in
 * the JCCommonEvent nested type for its request, sets the success flag from whether the reply is
 * non-null, and posts it on the default bus, where subscribers tell requests apart by type. The
 * batch uid listener is different: it is built per request with a callback, parses the reply into
 * contacts, and never posts to the bus.
 */
package com.zenrimex.cloud.juphooncommon.data

import com.android.volley.Response
import com.google.gson.Gson
import com.zenrimex.cloud.juphooncommon.database.CommonContactData
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/*
 * Success listeners of DataOperation's requests. Volley calls them only for an answered request
 * with a JSON body, so each posts its JCCommonEvent as a success carrying the server's reply.
 * They are objects because DataOperation passes them by name.
 */

object GetRegisterTokenResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        // A null reply still posts an event, with success false and a null response, so
        // subscribers must test success before they read the reply.
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.GetRegisterToken(response != null, response)))
    }
}

object SendSmsCodeResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.SendSmsCode(response != null, response)))
    }
}

object RegisterUserResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.RegisterUser(response != null, response)))
    }
}

object UserLoginResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.UserLogin(response != null, response)))
    }
}

object IsUserLoginResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.IsUserLogin(response != null, response)))
    }
}

/**
 * Posts ChangedPassword, whose name differs from this listener's, so subscribers must match on
 * ChangedPassword.
 */
object ChangePasswordResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.ChangedPassword(response != null, response)))
    }
}

/**
 * Posts ChangedNickName, so subscribers match on that name.
 */
object ChangeNickNameResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.ChangedNickName(response != null, response)))
    }
}

object ResetPasswordResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.ResetPassword(response != null, response)))
    }
}

object GetResetPasswordTokenResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.GetResetPasswordToken(response != null, response)))
    }
}

object UpdateServerUidResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.UpdateServerUid(response != null, response)))
    }
}

object JPushBySdkResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.JPushBySdk(response != null, response)))
    }
}

/**
 * Success listener of the batch uid query: reads the contacts array of the reply into
 * CommonContactData and hands it to the caller's callback.
 */
class BatchQueryServerUidResponseListener(
        private val callback: DataOperation.BatchQueryServerUidCallback
) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        // optJSONArray gives null both for a missing key and for a value that is not an array, and
        // the safe call gives null for a null reply, so all three cases end in failed.
        val array = response?.optJSONArray("contacts")
        if (array == null) {
            callback.failed("no contacts in reply")
            return
        }
        // One Gson instance serves every element of the array.
        val gson = Gson()
        val contacts = ArrayList<CommonContactData>()
        for (i in 0 until array.length()) {
            // Elements that aren't JSON objects are skipped rather than failing the batch, so the
            // list can be shorter than the array: [{…}, 5, {…}] yields two contacts.
            val item = array.optJSONObject(i) ?: continue
            // Gson binds keys to the fields phone and serverUid by name; missing keys leave those
            // fields null and extra keys are ignored.
            contacts.add(gson.fromJson(item.toString(), CommonContactData::class.java))
        }
        // An empty contacts array still reports success, with an empty list.
        callback.success(contacts)
    }
}
