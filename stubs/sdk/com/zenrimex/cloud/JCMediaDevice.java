// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): the local audio/video device settings (camera size and rate,
// speaker). No camera or audio is opened here; the settings are kept.
package com.zenrimex.cloud;

public class JCMediaDevice {
    /** Whether calls start on the loudspeaker. */
    public boolean defaultSpeakerOn;

    private final JCClient client;
    private final JCMediaDeviceCallback callback;
    private int cameraWidth;
    private int cameraHeight;
    private int cameraFrameRate;
    private boolean speakerOn;

    private JCMediaDevice(JCClient client, JCMediaDeviceCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    public static JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        return new JCMediaDevice(client, callback);
    }

    public void setCameraProperty(int width, int height, int frameRate) {
        cameraWidth = width;
        cameraHeight = height;
        cameraFrameRate = frameRate;
    }

    public boolean enableSpeaker(boolean enable) {
        if (speakerOn != enable) {
            speakerOn = enable;
            if (callback != null) {
                JCClient.MAIN.post(() -> callback.onAudioOutputTypeChange(enable ? AUDIO_OUTPUT_SPEAKER : AUDIO_OUTPUT_RECEIVER));
            }
        }
        return true;
    }

    /** How a video is fitted into its view (JCMediaChannelParticipant.startVideo). */
    public static final int RENDER_FULL_SCREEN = 0;
    public static final int RENDER_FULL_CONTENT = 1;
    public static final int RENDER_FULL_AUTO = 2;

    /** Audio output types reported to onAudioOutputTypeChange. */
    public static final int AUDIO_OUTPUT_RECEIVER = 0;
    public static final int AUDIO_OUTPUT_SPEAKER = 1;
}
