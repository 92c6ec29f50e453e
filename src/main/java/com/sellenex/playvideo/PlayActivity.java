/*
 * Plays one video full screen. goToVideoPlayer puts the video path and the picture URL into the
 * intent and opens this screen with a scale-up animation. onCreate then shows the picture over the
 * video view while the video is prepared. When preparation finishes, the picture is hidden and
 * playback starts. The back button finishes the screen, and onDestroy stops playback.
 */
package com.sellenex.playvideo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

/** 播放视频: plays video_file (a path or URL), showing its picture video_img until it is ready. */
public class PlayActivity extends Activity {
	private VideoView mVideoView;
	private ImageView mPicture;

	/** Opens the player growing out of the tapped view. */
	public static void goToVideoPlayer(Activity activity, View from, String videoFile, String videoImg) {
		Intent intent = new Intent(activity, PlayActivity.class);
		intent.putExtra("video_file", videoFile);
		intent.putExtra("video_img", videoImg);
		// The animation grows from the whole bounds of the tapped view, starting at its top-left
		// corner and spanning its width and height.
		ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(from, 0, 0, from.getWidth(), from.getHeight());
		ActivityCompat.startActivity(activity, intent, options.toBundle());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPicture = (ImageView) findViewById(R.id.video_img);
		LoadPicture.GlideCache(this, getIntent().getStringExtra("video_img"), mPicture);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPicture.setVisibility(View.GONE);
				mVideoView.start();
			}
		});
		// Set after the prepared listener is in place, so the callback that hides the picture and
		// starts playback is there when preparation ends.
		mVideoView.setVideoPath(getIntent().getStringExtra("video_file"));
	}

	@Override
	protected void onDestroy() {
		mVideoView.stopPlayback();
		super.onDestroy();
	}
}
