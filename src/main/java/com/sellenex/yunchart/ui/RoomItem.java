package com.sellenex.yunchart.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaChannelParticipant;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;

/**
 * The tile of one call participant in a room screen: a full-size frame showing their video, who
 * it is and whether their video is on. deal() refreshes it from the participant, reset() clears it when the
 * call ends.
 */
public class RoomItem {

    private final FrameLayout constraintLayout;
    private final TextView label;
    private JCMediaChannelParticipant partp;
    private JCMediaDeviceVideoCanvas canvas;

    public RoomItem(Activity activity) {
        constraintLayout = new FrameLayout(activity);
        constraintLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        constraintLayout.setBackgroundColor(Color.DKGRAY);
        label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        label.setTextSize(16);
        constraintLayout.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ViewGroup getConstraintLayout() {
        return constraintLayout;
    }

    public JCMediaChannelParticipant getPartp() {
        return partp;
    }

    public void setPartp(JCMediaChannelParticipant partp) {
        this.partp = partp;
    }

    /**
     * Shows the participant's video, name and video state.
     */
    public void deal() {
        if (partp == null) {
            label.setText("");
            return;
        }
        label.setText(partp.getUserId() + (partp.isVideo() ? " 视频中" : " 未开启视频"));
        if (canvas == null && partp.isVideo()) {
            canvas = partp.startVideo(JCMediaDevice.RENDER_FULL_CONTENT, JCMediaChannel.PICTURESIZE_LARGE);
            if (canvas != null) {
                constraintLayout.addView(canvas.getVideoView(), 0, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Drops the participant; the tile is left empty.
     */
    public void reset() {
        if (canvas != null) {
            partp.stopVideo();
            constraintLayout.removeView(canvas.getVideoView());
            canvas = null;
        }
        partp = null;
        label.setText("");
    }
}
