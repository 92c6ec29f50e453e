package com.sellenex.yunchart.helper;

import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaChannelParticipant;
import com.zenrimex.cloud.JCMediaChannelQueryInfo;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;

/**
 * Callbacks for the Zenrimex cloud client, media channel and device events. An implementer learns
 * of login, connection and network changes, channel join and leave, participant changes, messages,
 * camera and audio-output changes and video rendering. Int arguments are the SDK's own codes.
 */
public interface CallInterface {
    void onLogin(boolean result, int errorCode);

    void onLogout(int reason);

    void onClientStateChange(int fromState, int toState);

    void onNetChange(int status, int quality);

    void onQuery(int reason, boolean result, int action, JCMediaChannelQueryInfo queryInfos);

    void onJoin(boolean result, int reason, String channel);

    void onLeave(int reason, String channel);

    void onStop(boolean result, int reason);

    void onMediaChannelStateChange(int state, int reason);

    void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam param);

    void onParticipantJoin(JCMediaChannelParticipant participant);

    void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam changeParam);

    void onParticipantVolumeChange(JCMediaChannelParticipant participant);

    void onParticipantLeft(JCMediaChannelParticipant participant);

    void onMessageReceive(String channelId, String messageId, String message);

    void onCameraUpdate();

    void onAudioOutputTypeChange(int type);

    void onRenderStart(JCMediaDeviceVideoCanvas canvas);

    void onRenderReceived(JCMediaDeviceVideoCanvas canvas);

    void onInviteSipUserResult(int reason, boolean result, int invited);
}
