/*
 * Keeps one lazily created, process-wide set of client, network, media device and media channel
 * objects. In init it wires itself as the callback for all four, so every SDK event arrives here
 * first. Most events are passed on in order to each CallInterface in callints, which screens add
 * and remove themselves; several handlers do nothing. tryLogin logs in with stored credentials,
 * and onNetChange repeats it while DataOperation.alreadyHttpLogin is set, a flag that onLogout
 * clears.
 */
package com.zenrimex.cloud.room.helper

import android.text.TextUtils
import com.zenrimex.cloud.JCClient
import com.zenrimex.cloud.JCClientCallback
import com.zenrimex.cloud.JCMediaChannel
import com.zenrimex.cloud.JCMediaChannelCallback
import com.zenrimex.cloud.JCMediaChannelParticipant
import com.zenrimex.cloud.JCMediaChannelQueryInfo
import com.zenrimex.cloud.JCMediaDevice
import com.zenrimex.cloud.JCMediaDeviceCallback
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas
import com.zenrimex.cloud.JCNet
import com.zenrimex.cloud.JCNetCallback
import com.zenrimex.cloud.juphooncommon.data.DataOperation
import com.sellenex.util.AppcationUtils
import com.sellenex.util.SharedPreUtils
import com.sellenex.yunchart.helper.CallInterface

/**
 * 本类写了一些app初始化做的事,主要用来全局监听
 */
class JCRoom private constructor() : JCMediaChannelCallback, JCMediaDeviceCallback,JCClientCallback,JCNetCallback {
    val client: JCClient
    val net: JCNet
    val mediaDevice: JCMediaDevice
    val mediaChannel: JCMediaChannel
    /**
     * Each forwarding handler calls these listeners in the order they were added, and a listener
     * added twice is called twice.
     */
    val callints = mutableListOf<CallInterface>()
    companion object {
        private var instance: JCRoom? = null

        private fun setInstance(room: JCRoom) {
            instance = room
        }

        private fun getInstance(): JCRoom? {
            if (instance == null) {
                instance = JCRoom()
            }
            return instance
        }

        // Synchronized, so two threads cannot both build an instance; the unsynchronized
        // getInstance is reached only through here.
        @Synchronized
        fun get(): JCRoom {
            return getInstance()!!
        }
    }
    /**
     * Order matters: the device is created from the client, and the channel needs both the client
     * and the device. The net callback and the settings below are applied only once, when the
     * singleton is built.
     */
    init {
        client = JCClient.create(AppcationUtils.getInstance().context, "YOUR_APP_KEY", this,null )
        net = JCNet.getInstance()
        mediaDevice = JCMediaDevice.create(client, this)
        mediaChannel = JCMediaChannel.create(client, mediaDevice, this)
        net.addCallback(this)
        mediaChannel.volumeChangeNotify = false;
        // Sets camera properties 1280, 720 and 30 and makes the speaker on by default for every
        // later call.
        mediaDevice.setCameraProperty( 1280, 720, 30)
        mediaDevice.defaultSpeakerOn =  true;

    }

    override fun onMediaChannelStateChange(state: Int, oldState: Int) {

    }

    /**
     * Passes join results to each listener unchanged.
     */
    override fun onJoin(result: Boolean, reason: Int, channelId: String?) {
        for (callint in callints) {
            callint.onJoin(result, reason, channelId)

        }
    }

    override fun onLeave(reason: Int, channelId: String?) {
        for (callint in callints) {
            callint.onLeave(reason, channelId)

        }

    }

    override fun onStop(result: Boolean, reason: Int) {
        for (callint in callints) {
            callint.onStop(result, reason)

        }
    }

    override fun onParticipantJoin(participant: JCMediaChannelParticipant) {
        for (callint in callints) {
            callint.onParticipantJoin(participant)

        }

    }

    override fun onParticipantLeft(participant: JCMediaChannelParticipant) {
        for (callint in callints) {
            callint.onParticipantLeft(participant)

        }

    }

    override fun onParticipantUpdate(
        participant: JCMediaChannelParticipant,
        changeParam: JCMediaChannelParticipant.ChangeParam
    ) {
        for (callint in callints) {
            callint.onParticipantUpdate(participant, changeParam)

        }
    }

    override fun onMediaChannelPropertyChange(propChangeParam: JCMediaChannel.PropChangeParam) {
    }

    /**
     * The sender id is passed as the third argument, which RoomActivity names toUserId.
     */
    override fun onMessageReceive(type: String, content: String, fromUserId: String?) {
        for (callint in callints) {
            callint.onMessageReceive(type, content, fromUserId)
        }
    }

    override fun onQuery(
        operationId: Int,
        result: Boolean,
        reason: Int,
        queryInfo: JCMediaChannelQueryInfo?
    ) {

    }

    override fun onInviteSipUserResult(operationId: Int, result: Boolean, reason: Int) {

    }



    /**
     * Forwarded even though volumeChangeNotify is set to false in init.
     */
    override fun onParticipantVolumeChange(participant: JCMediaChannelParticipant?) {
        for (callint in callints) {
            callint.onParticipantVolumeChange(participant)
        }

    }

    override fun onAudioOutputTypeChange(type: Int) {
    }

    override fun onCameraUpdate() {
    }

    override fun onRenderStart(canvas: JCMediaDeviceVideoCanvas?) {

    }

    override fun onRenderReceived(canvas: JCMediaDeviceVideoCanvas?) {

    }

    override fun onVideoError(canvas: JCMediaDeviceVideoCanvas?) {
        TODO("Not yet implemented")
    }

    override fun onClientStateChange(state: Int, oldState: Int) {
    }

    /**
     * Does nothing without a network or when either stored value is empty; the outcome arrives
     * later through onLogin, which is forwarded to listeners.
     */
    fun tryLogin() {
        if (net.hasNet()) {
            val account = SharedPreUtils.getString("chat_account", AppcationUtils.getInstance().context)
            val pwd = SharedPreUtils.getString("chat_pwd", AppcationUtils.getInstance().context)
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                client.login(account, pwd, null, null)
            }
        }
    }

    /**
     * Clearing the flag stops onNetChange from logging in again after a logout.
     */
    override fun onLogout(reason: Int) {
        DataOperation.alreadyHttpLogin = false
        for (callint in callints) {
            callint.onLogout(reason)
        }
    }

    override fun onLogin(result: Boolean, reason: Int) {
        for (callint in callints) {
            callint.onLogin(result, reason)
        }
    }

    /**
     * Logs in again before listeners hear of the change, but only while the flag that onLogout
     * clears is still set.
     */
    override fun onNetChange(newNetType: Int, oldNetType: Int) {
        if (DataOperation.alreadyHttpLogin) {
            tryLogin()
        }
        for (callint in callints) {
            callint.onNetChange(newNetType, oldNetType)
        }
    }



}
