// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): the media channel (a call room). There is no media server
// here: a logged-in client can join a room, where it finds only itself, except in a room a door station opened (id
// CAMERA_ROOM + the station's account: for its camera, see the IM stand-in's answer to CALLCAMERA, or for a call it rings
// with): there the station is in the room too, sending video; the join, state and leave results are reported to the
// callback on the main thread, as the SDK does. Messages sent while in a room are kept (getSentMessages, with the room) as
// what the room received: in a door station's room, the station takes them (OPEN opens its door).
package com.zenrimex.cloud;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JCMediaChannel {
    public static final int STATE_IDLE = 0;
    public static final int STATE_JOINING = 1;
    public static final int STATE_JOINED = 2;
    public static final int STATE_LEAVING = 3;

    /** Network quality of the local participant (the SDK's scale runs 0 = disconnected to 5 = very good). */
    static final int NET_STATUS_VERY_GOOD = 5;

    /** Picture sizes asked of a participant's video (JCMediaChannelParticipant.startVideo). */
    public static final int PICTURESIZE_NONE = 0;
    public static final int PICTURESIZE_MIN = 1;
    public static final int PICTURESIZE_SMALL = 2;
    public static final int PICTURESIZE_LARGE = 3;
    public static final int PICTURESIZE_MAX = 4;

    /** Start of the id of a room a door station opens for its camera; the station's account follows. */
    public static final String CAMERA_ROOM = "camera-";

    /** Options for join (none are read here). */
    public static class JoinParam {
    }

    /** What changed in the channel's properties (a type the callbacks name). */
    public static class PropChangeParam {
    }

    /** A message sent to a room: the room, its type, content and addressee (null = everyone). */
    public static final class SentMessage {
        public final String channelId;
        public final String type;
        public final String content;
        public final String toUserId;

        SentMessage(String channelId, String type, String content, String toUserId) {
            this.channelId = channelId;
            this.type = type;
            this.content = content;
            this.toUserId = toUserId;
        }
    }

    /** Whether participants' volume changes are reported. */
    public boolean volumeChangeNotify = true;

    private final JCClient client;
    private final JCMediaDevice mediaDevice;
    private final JCMediaChannelCallback callback;
    private final List<JCMediaChannelParticipant> participants = new ArrayList<>();
    private final List<SentMessage> sent = new ArrayList<>();
    private volatile int state = STATE_IDLE;
    private String channelId;
    private boolean uploadAudio;
    private boolean uploadVideo;
    private boolean audioOutput;

    private JCMediaChannel(JCClient client, JCMediaDevice mediaDevice, JCMediaChannelCallback callback) {
        this.client = client;
        this.mediaDevice = mediaDevice;
        this.callback = callback;
    }

    public static JCMediaChannel create(JCClient client, JCMediaDevice mediaDevice, JCMediaChannelCallback callback) {
        return new JCMediaChannel(client, mediaDevice, callback);
    }

    public int getState() {
        return state;
    }

    public synchronized List<JCMediaChannelParticipant> getParticipants() {
        return Collections.unmodifiableList(new ArrayList<>(participants));
    }

    public boolean join(String channelId, JoinParam joinParam) {
        if (TextUtils.isEmpty(channelId) || client.getState() != JCClient.STATE_LOGINED || state != STATE_IDLE) {
            return false;
        }
        this.channelId = channelId;
        setState(STATE_JOINING);
        JCClient.MAIN.post(() -> {
            if (state != STATE_JOINING) {
                return;
            }
            JCMediaChannelParticipant self;
            JCMediaChannelParticipant door = null;
            synchronized (this) {
                participants.clear();
                self = new JCMediaChannelParticipant(client.getUserId(), true, uploadVideo, NET_STATUS_VERY_GOOD);
                participants.add(self);
                if (channelId.startsWith(CAMERA_ROOM)) {
                    door = new JCMediaChannelParticipant(channelId.substring(CAMERA_ROOM.length()), false, true, NET_STATUS_VERY_GOOD);
                    participants.add(door);
                }
            }
            setState(STATE_JOINED);
            if (callback != null) {
                callback.onJoin(true, JCClient.REASON_NONE, channelId);
                callback.onParticipantJoin(self);
                if (door != null) {
                    callback.onParticipantJoin(door);
                }
            }
        });
        return true;
    }

    public boolean leave() {
        if (state != STATE_JOINING && state != STATE_JOINED) {
            return false;
        }
        String leftId = channelId;
        setState(STATE_LEAVING);
        JCClient.MAIN.post(() -> {
            synchronized (this) {
                participants.clear();
            }
            channelId = null;
            setState(STATE_IDLE);
            if (callback != null) {
                callback.onLeave(JCClient.REASON_NONE, leftId);
            }
        });
        return true;
    }

    public boolean enableUploadAudioStream(boolean enable) {
        uploadAudio = enable;
        return true;
    }

    public boolean enableUploadVideoStream(boolean enable) {
        uploadVideo = enable;
        return true;
    }

    public boolean enableAudioOutput(boolean enable) {
        audioOutput = enable;
        return true;
    }

    /** Sends a message to the room (toUserId null = everyone); with no one else in the room (no door station) it reaches no one. */
    public boolean sendMessage(String type, String content, String toUserId) {
        if (state != STATE_JOINED) {
            return false;
        }
        synchronized (this) {
            sent.add(new SentMessage(channelId, type, content, toUserId));
        }
        return true;
    }

    /** The messages sent to rooms so far, oldest first. */
    public synchronized List<SentMessage> getSentMessages() {
        return new ArrayList<>(sent);
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        if (callback != null && old != newState) {
            JCClient.MAIN.post(() -> callback.onMediaChannelStateChange(newState, old));
        }
    }
}
