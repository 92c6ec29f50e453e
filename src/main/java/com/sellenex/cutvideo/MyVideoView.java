/*
 * A VideoView that sizes itself to fit the video's aspect ratio. setVideoPath reads width, height
 * and rotation from the file's metadata and stores the displayed dimensions in videoRealW and
 * videoRealH. onMeasure then scales those against the space the parent offers. While both stay at
 * 1, measuring falls back to VideoView's own logic. Touch events are consumed and do nothing.
 */
package com.sellenex.cutvideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    private int mVideoWidth = 480;
    private int mVideoHeight = 480;
    /**
     * Both staying 1 is the marker onMeasure checks to defer to VideoView's own sizing.
     */
    private int videoRealW = 1;//视频默认宽度
    private int videoRealH = 1;//视频默认高度
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        //get a MediaMetadataRetriever object
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //set data source
        retriever.setDataSource(path);
        // A rotation of "90" or "270" swaps width and height.
        String video_height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String video_width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String video_rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            retriever.release();
        } catch (Exception e) {
            Log.e("----->VideoView", "setVideoPath:" + e.toString());
        }
        // If any of the three values is missing, the previous dimensions are kept.
        if (!TextUtils.isEmpty(video_width)&& !TextUtils.isEmpty(video_height) && !TextUtils.isEmpty(video_rotation)){
            if (video_rotation.equals("90") || video_rotation.equals("270")){
                String tmp = video_height;
                video_height = video_width;
                video_width = tmp;
            }
            // If the height parses but the width fails, only the height is updated.
            try {
                videoRealH= Integer.parseInt(video_height);
                videoRealW = Integer.parseInt(video_width);
            }catch (NumberFormatException e){
                Log.e("----->VideoView", "setVideoPath:"+e.toString() );
            }

        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the default, an UNSPECIFIED spec gives 0; otherwise the spec size is used.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        Log.d("----->", "onMeasure: 控件宽高自适应" +width+"-----"+height);
        if ( height > width){
            // 竖屏控件：竖向视频按高度缩放，否则按宽度缩放
            if (videoRealH > videoRealW) {
                mVideoHeight = height;
                // Example: a 1080x1920 video in a 720x1280 view gives 1280 / (1920/1080) = 720
                // wide.
                mVideoWidth = (int) (height / ((float) videoRealH / (float) videoRealW));
            }else{
                mVideoWidth = width;
                // Example: a 1920x1080 video in a 720x1280 view gives 720 * (1080/1920) = 405
                // high.
                mVideoHeight = (int) (width* ((float) videoRealH / (float) videoRealW));
            }

        }else{
            // 横屏控件：竖向视频按高度缩放，否则铺满控件
            if (videoRealH > videoRealW) {
                mVideoHeight = height;
                // Example: a 1080x1920 video in a 1280x720 view gives 720 * (1080/1920) = 405
                // wide.
                mVideoWidth = (int) (height * ((float) videoRealW / (float) videoRealH));
            } else {
                // Landscape or square video fills the whole view, so its aspect ratio is not kept.
                mVideoHeight = height;
                mVideoWidth = width;
            }
        }
        //判断是不是自适应分辨率
        if (videoRealH == videoRealW && videoRealH ==1){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Log.d("----->", "onMeasure: 自适应");
        }else{
            Log.d("----->", "onMeasure: 视频宽高自适应"+mVideoWidth+"-----"+mVideoHeight);
            // Sets the size computed above directly, bypassing VideoView's own measuring.
            setMeasuredDimension(mVideoWidth, mVideoHeight);
        }
    }

    /**
     * Returns true for every touch, so the event is consumed and VideoView never handles it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //重写不响应触摸事件
        return  true;
    }
}
