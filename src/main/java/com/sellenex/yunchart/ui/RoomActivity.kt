/*
 * Runs an ongoing door-call screen. In onCreate it subscribes to the EventBus and adds itself to
 * the JCRoom singleton's listener list. It then sets the channel to send audio but no video, turns
 * the speaker on, clears pending push notifications and builds the view. JCRoom relays channel,
 * client and network callbacks here through CallInterface, but only leave, stop, message receipt
 * and self-participant updates do anything. A sticky CallDoorBean with close "HANGUP" ends the
 * call from outside, and onDestroy undoes both onCreate registrations.
 */
package com.sellenex.yunchart.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenrimex.cloud.JCMediaChannel
import com.zenrimex.cloud.JCMediaChannelParticipant
import com.zenrimex.cloud.JCMediaChannelQueryInfo
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas
import com.zenrimex.cloud.room.helper.JCRoom
import com.sellenex.meilin.R
import com.sellenex.util.SharedPreUtils
import com.sellenex.yunchart.helper.CallInterface
import com.sellenex.yunchart.modle.CallDoorBean
import com.sellenex.yunchart.utils.CallDoorUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.sellenex.yunchart.ui.RongPushClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomActivity : AppCompatActivity(),CallInterface {
    /**
     * Rebuilt from scratch by layoutItemUI and holds at most one item, because that loop breaks
     * after its first match.
     */
    private val mRoomItems: MutableList<RoomItem> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_activity_room)
        // Both registrations happen before the view exists, so a hangup that was posted earlier as
        // a sticky event reaches onCallChage as soon as this registers.
        EventBus.getDefault().register(this)
        JCRoom.get().callints.add(this);
        // Audio goes up but local video does not, while audio output and the speaker are switched
        // on for the remote side.
        JCRoom.get().mediaChannel.enableUploadAudioStream(true)
        JCRoom.get().mediaChannel.enableUploadVideoStream(false)
        JCRoom.get().mediaChannel.enableAudioOutput(true)
        JCRoom.get().mediaDevice.enableSpeaker(true)
        RongPushClient.clearAllPushNotifications(this)
        CallDoorUtils.getInstance().cancelPushMessage()
        initView()

    }

    /**
     * Sends a channel message of type "OPEN" whose content is the stored nick_name.
     * onMessageReceive handles the same type by showing that content in mState.
     */
    private fun opendoor() {
        JCRoom.get().mediaChannel.sendMessage(
            "OPEN",
            SharedPreUtils.getString("nick_name", this),
            null
        )
    }

    /**
     * Removing this from callints stops JCRoom from calling into a destroyed activity and from
     * keeping it reachable through the singleton.
     */
    override fun onDestroy() {
        super.onDestroy()
        JCRoom.get().callints.remove(this);
        EventBus.getDefault().unregister(this)

    }

    /**
     * Only stores the new intent so later getIntent calls see it; the call state is not reloaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

    }

    private fun initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Posting to flPartp defers building the remote item until the UI thread has finished
        // attaching the content view.
        findViewById<FrameLayout>(R.id.flPartp).post(Runnable {
            layoutItemUI()
            refreshItemUI()
        })
        initNetStatus()
    }

    /**
     * Back press goes through the leave button's handler, so it leaves the channel instead of only
     * closing the screen.
     */
    override fun onBackPressed() {
        val view = findViewById<QMUIRadiusImageView>(R.id.ivLeave)
        onLeave(view)
    }


    /**
     * sticky delivers a hangup that was posted before registration, and priority 1 runs this ahead
     * of lower-priority subscribers. Any other close value is ignored. Removing every sticky event
     * keeps this hangup from being delivered again to the next subscriber that registers.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    fun onCallChage(fragemtBean: CallDoorBean?) {
        if (fragemtBean != null && fragemtBean!!.close.equals("HANGUP")) {
            Log.d("hujiao", "onReceived:EVENbus挂断")
            EventBus.getDefault().removeAllStickyEvents()
            quit()
            stopRing()
            finish()
        }
    }

    /**
     * Calls leave only when the channel state is 1 or 2; in any other state the channel is left
     * untouched.
     */
    private fun quit() {
        if (JCRoom.get().mediaChannel != null && (JCRoom.get().mediaChannel != null && (JCRoom.get().mediaChannel.state == 2 || JCRoom.get().mediaChannel.state == 1))) {
            JCRoom.get().mediaChannel.leave()
        }
    }

    fun stopRing() {
        CallDoorUtils.getInstance().stopRing()
    }


    /**
     * Picks the first participant that is neither self nor without video, wraps it in a RoomItem
     * and adds that view to flPartp. If no participant qualifies, the list stays empty and nothing
     * is shown.
     */
    private fun layoutItemUI() {
        mRoomItems.clear()
        for (participant in JCRoom.get().mediaChannel.participants) {
            if (participant.isSelf || !participant.isVideo) continue
            val item = RoomItem(this)
            item.partp = participant
            mRoomItems.add(item)
            findViewById<FrameLayout>(R.id.flPartp).addView(item.constraintLayout)
            break
        }
    }

    /**
     * Lets each RoomItem update itself through deal.
     */
    private fun refreshItemUI() {
        for (item in mRoomItems) {
            item.deal()
        }
    }

    /**
     * Layout click handler. JCRoom later relays the channel's onLeave to this activity, which
     * calls finish again.
     */
    fun onLeave(view: View) {
        JCRoom.get().mediaChannel.leave()
        finish()
    }

    /**
     * Whichever icon is tapped is hidden and the other is shown. A tap on ivMute turns audio
     * upload on and shows ivUnMute; a tap on any other view turns upload off and shows ivMute.
     */
    fun onMute(view: View) {
        if (view == findViewById<QMUIRadiusImageView>(R.id.ivMute)) {
            JCRoom.get().mediaChannel.enableUploadAudioStream(true);
            findViewById<QMUIRadiusImageView>(R.id.ivMute).visibility = View.INVISIBLE;
            findViewById<QMUIRadiusImageView>(R.id.ivUnMute).visibility =  View.VISIBLE;
        } else {
            JCRoom.get().mediaChannel.enableUploadAudioStream(false);
            findViewById<QMUIRadiusImageView>(R.id.ivMute).visibility = View.VISIBLE;
            findViewById<QMUIRadiusImageView>(R.id.ivUnMute).visibility = View.INVISIBLE;
        }
    }

    /**
     * A tap on ivSpeaker turns the speaker off and shows ivUnSpeaker; a tap on any other view
     * turns it back on and restores ivSpeaker.
     */
    fun onSpeaker(view: View) {
        if (view == findViewById<QMUIRadiusImageView>(R.id.ivSpeaker)) {
            JCRoom.get().mediaDevice.enableSpeaker(false);
            findViewById<QMUIRadiusImageView>(R.id.ivSpeaker).visibility = View.INVISIBLE;
            findViewById<QMUIRadiusImageView>(R.id.ivUnSpeaker).visibility = View.VISIBLE;
        } else {
            JCRoom.get().mediaDevice.enableSpeaker(true);
            findViewById<QMUIRadiusImageView>(R.id.ivSpeaker).visibility = View.VISIBLE;
            findViewById<QMUIRadiusImageView>(R.id.ivUnSpeaker).visibility = View.INVISIBLE;
        }
    }

    /**
     * Values 1 to 5 each choose a matching drawable, so 3 gives ic_meeting_volume3. Any other
     * value leaves the current background unchanged.
     */
    private fun updateNetStatus(netStatus: Int) {
        if (netStatus == 1) {
            findViewById<QMUIRadiusImageView>(R.id.ivNetStatus)
                .setBackgroundResource(R.drawable.ic_meeting_volume1);
        } else if (netStatus == 2) {
            findViewById<QMUIRadiusImageView>(R.id.ivNetStatus)
                .setBackgroundResource(R.drawable.ic_meeting_volume2);
        } else if (netStatus == 3) {
            findViewById<QMUIRadiusImageView>(R.id.ivNetStatus)
                .setBackgroundResource(R.drawable.ic_meeting_volume3);
        } else if (netStatus == 4) {
            findViewById<QMUIRadiusImageView>(R.id.ivNetStatus)
                .setBackgroundResource(R.drawable.ic_meeting_volume4);
        } else if (netStatus == 5) {
            findViewById<QMUIRadiusImageView>(R.id.ivNetStatus)
                .setBackgroundResource(R.drawable.ic_meeting_volume5);
        }
    }

    /**
     * Sets the starting icon from the self participant. onParticipantUpdate keeps it current
     * afterwards; with no self participant the icon is left as it is.
     */
    private fun initNetStatus() {
        for (participant in JCRoom.get().mediaChannel.participants) {
            if (participant.isSelf) {
                updateNetStatus(participant.netStatus);
            }
        }
    }

    override fun onAudioOutputTypeChange(type: Int) {


    }

    override fun onCameraUpdate() {


    }

    override fun onClientStateChange(state: Int, oldState: Int) {

    }

    override fun onInviteSipUserResult(operationId: Int, result: Boolean, reason: Int) {

    }

    override fun onJoin(result: Boolean, reason: Int, channelId: String?) {

    }

    /**
     * Closes the screen whenever the channel reports a leave, whichever path caused it.
     */
    override fun onLeave(reason: Int, channelId: String?) {
        finish()

    }

    override fun onLogin(result: Boolean, reason: Int) {

    }

    override fun onLogout(reason: Int) {
    }

    override fun onMediaChannelPropertyChange(propChangeParam: JCMediaChannel.PropChangeParam?) {

    }

    override fun onMediaChannelStateChange(state: Int, oldState: Int) {

    }

    override fun onMessageReceive(type: String?, content: String?, toUserId: String?) {
        // A message can arrive after finish has been called but before onDestroy removes this
        // listener, so late updates to a closing screen are dropped.
        if (this.isFinishing  ) {
            return;
        }
        // The nullable equals returns false for a null type, so an unknown or null type changes
        // nothing.
        if (type.equals("OPEN")) {
            findViewById<TextView>(R.id.mState).text = content + "已授权开门";
        } else if (type.equals("HEAT")) {
            // Expects "value@status" and throws if content is null. With "36.5@x", ss[0] is "36.5"
            // and ss[1] is "x". The text then shows 36.5℃, green if ss[1] contains the
            // normal-status marker and red otherwise. Content without "@" yields one part and
            // shows nothing.
            val ss= content!!.split("@").toTypedArray()
            if (ss.size>1){
                if (ss[1].contains("正常")){
                    findViewById<TextView>(R.id.mHeatTv).text =  "访客体温正常" + ss[0] + "℃";
                    findViewById<TextView>(R.id.mHeatTv).setTextColor( resources.getColor( R.color.green));
                }else{
                    findViewById<TextView>(R.id.mHeatTv).text =  "访客体温异常" + ss[0] + "℃";
                    findViewById<TextView>(R.id.mHeatTv).setTextColor( resources.getColor( R.color.red));
                }

            }

        }

    }

    override fun onNetChange(newNetType: Int, oldNetType: Int) {

    }

    override fun onParticipantJoin(participant: JCMediaChannelParticipant?) {

    }

    override fun onParticipantLeft(participant: JCMediaChannelParticipant?) {

    }

    override fun onParticipantUpdate(
        participant: JCMediaChannelParticipant?,
        changeParam: JCMediaChannelParticipant.ChangeParam?
    ) {
        // The icon follows the netStatus of the self participant only.
        if (participant != null && participant.isSelf) {
            updateNetStatus(participant.netStatus);
        }

    }

    override fun onParticipantVolumeChange(participant: JCMediaChannelParticipant?) {

    }

    override fun onQuery(
        operationId: Int,
        result: Boolean,
        reason: Int,
        queryInfo: JCMediaChannelQueryInfo?
    ) {

    }

    override fun onRenderReceived(canvas: JCMediaDeviceVideoCanvas?) {

    }

    override fun onRenderStart(canvas: JCMediaDeviceVideoCanvas?) {

    }

     /**
      * A stop report from the channel closes the screen the same way a leave does.
      */
     override fun onStop(result: Boolean, reason: Int) {
        finish()

    }


    /**
     * Layout click handler for the open-door button.
     */
    fun open(view: View){
        opendoor();
    }
}
