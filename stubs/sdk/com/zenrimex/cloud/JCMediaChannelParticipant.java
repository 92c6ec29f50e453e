// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): one member of a media channel (user id, whether it is this
// device, whether it sends video, its network quality 0-5). startVideo renders the video it sends into a canvas.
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

    /** A canvas showing this participant's video (fitted by renderType, at pictureSize); null when it sends none. */
    public JCMediaDeviceVideoCanvas startVideo(int renderType, int pictureSize) {
        if (!video || self) {
            return null;
        }
        return new JCMediaDeviceVideoCanvas(JCNet.getInstance().getContext(), userId);
    }

    /** Stops rendering this participant's video. */
    public boolean stopVideo() {
        return true;
    }
}
