// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): one member of a media channel (user id, whether it is this
// device, whether it sends video, its network quality 0-5).
package com.zenrimex.cloud;

public class JCMediaChannelParticipant {
    /** What changed in an update (a type the callbacks name). */
    public static class ChangeParam {
    }

    private final String userId;
    private final boolean self;
    private final boolean video;
    private final int netStatus;

    JCMediaChannelParticipant(String userId, boolean self, boolean video, int netStatus) {
        this.userId = userId;
        this.self = self;
        this.video = video;
        this.netStatus = netStatus;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isVideo() {
        return video;
    }

    public int getNetStatus() {
        return netStatus;
    }
}
