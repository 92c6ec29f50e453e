/*
 * Lets the user publish a recorded video as a feed post. The video path comes from the launching
 * intent. onCreate takes a thumbnail frame and the duration, saves the frame as a JPEG and loops
 * the video on screen. Meanwhile the user writes text with an emoji pager and picks location and
 * visibility in MoshiActivity. Pressing publish posts a local feed item on EventBus, requests a
 * save token and shows a dialog; the handler then starts the upload with that token and closes the
 * screen. The upload reply later becomes an app-wide broadcast.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.R;
import com.sellenex.adapter.ExpressionAdapter;
import com.sellenex.adapter.ExpressionPagerAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.cutvideo.MyVideoView;
import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.Share;
import com.sellenex.lly.Video;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.SmileUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.view.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/** 发布动态：播放完毕 */
public class PlayActivity extends Activity implements View.OnClickListener {
	private ViewPager vPager;
	private EditText text;
	private InputMethodManager manager;
	private TextView mFaBu, location, moshi;
	private ImageView mBiaoQing;
	private LinearLayout ll_face_container;
	private List<String> reslist;

	private MyVideoView videoView;
	private MediaController mediaController;
	// video data
	private File mVideoFile;
	/**
	 * Pixel size of the thumbnail frame; both are halved when copied into the posted video item.
	 */
	private int mHeight, mWidth;
	/**
	 * Duration text as returned by the metadata retriever (milliseconds for
	 * METADATA_KEY_DURATION), sent unchanged as vv[video_time].
	 */
	private String mDuration;
	/**
	 * JPEG written by bitmap2File; stays null if writing failed, which blocks publishing.
	 */
	private File mImage;
	// video data
	private String community_id, city, community_name, content;
	private String mCity_id;
	private String mProperty_id;
	/**
	 * Starts as "1". onActivityResult replaces it with the chosen location text, or clears it when
	 * the chooser returns "0".
	 */
	private String post_location = "1";// 0,不显示位置
	/**
	 * Replaced by the visibility chooser's result, then sent as news[who_see] and copied into the
	 * posted item's Share content.
	 */
	private String who_see = "0";// 0：公开 .1：私密 .2：本小区可见
	private CommunitDao mCommunitDao;
	private Context context;
	private String videoPath;
	private MyDialog mMyDialog;
	/**
	 * Allows at most one token retry per publish press; reset on each press.
	 */
	private boolean mTokenRetried;
	public static final String TRANSITION = "TRANSITION";
	public static final String IMG_TRANSITION = "IMG_TRANSITION";

	/**
	 * Puts the TRANSITION flag and the "video_file" and "video_img" extras on the intent. On
	 * Lollipop and later, it starts with a shared-element transition that maps the trans view to
	 * the IMG_TRANSITION name; older systems get fade animations instead.
	 */
	public static void goToVideoPlayer(Activity activity, View trans, String videoFile, String videoImg) {
		Intent intent = new Intent(activity, PlayActivity.class);
		intent.putExtra(PlayActivity.TRANSITION, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("video_file", videoFile);
		intent.putExtra("video_img", videoImg);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(trans, PlayActivity.IMG_TRANSITION));
			ActivityCompat.startActivity(activity, intent, options.toBundle());
		} else {
			activity.startActivity(intent);
			activity.overridePendingTransition(com.lzy.widget.R.anim.abc_fade_in, com.lzy.widget.R.anim.abc_fade_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		context = this;
		mMyDialog = DialogUtils.GetDialog(this);
		initView();
		videoView = (MyVideoView) findViewById(R.id.videoview);
		mCommunitDao = CommunitDao.getInstance(context);
		// Only the first stored community is used; an empty list leaves the community, city and
		// property fields null.
		try {
			List<Community> list = mCommunitDao.getCalls();
			if (list.size() > 0) {
				Community community = list.get(0);
				community_id = community.getCommunity_id();
				mCity_id = community.getCity_id();
				city = community.getCity_name();
				community_name = community.getCommunity_name();
				mProperty_id = community.getProperty_id();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The "path" extra must name a readable local video, because the retriever and the
		// thumbnail call both open it.
		videoPath = getIntent().getStringExtra("path");
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(videoPath);
		Bitmap frameAtTime = getVideoThumb2(videoPath);
		mHeight = frameAtTime.getHeight();
		mWidth = frameAtTime.getWidth();
		// img
		mImage = bitmap2File(frameAtTime);

		// Duration is read before release, since the retriever cannot be used after release.
		mDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			retriever.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mVideoFile = new File(videoPath);
		play(videoPath);
	}

	/**
	 * Returns the frame MediaMetadataRetriever picks when no time is given.
	 */
	public static Bitmap getVideoThumb(String path) {
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		media.setDataSource(path);
		return media.getFrameAtTime();
	}

	public static Bitmap getVideoThumb2(String path, int kind) {
		// Thin wrapper; kind is passed straight to ThumbnailUtils.createVideoThumbnail.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
		return bitmap;
	}

	/** 获得视频缩略图 */
	public static Bitmap getVideoThumb2(String path) {
		// This fixed kind is the one onCreate uses for the publish thumbnail.
		Bitmap bitmap = getVideoThumb2(path, 2);
		return bitmap;
	}

	public static File bitmap2File(Bitmap bitmap) {
		// Writes into appfiles/image under external storage, creating the folder when absent.
		File dir = new File(Environment.getExternalStorageDirectory() + "/appfiles//image/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Named by the current millisecond, so a call at millisecond 123456 writes 123456.jpg; two
		// calls in the same millisecond share one file.
		File file2 = new File(Environment.getExternalStorageDirectory() + "/appfiles//image/" + System.currentTimeMillis() + ".jpg");
		if (!file2.exists()) {
			try {
				file2.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file2);
			// Quality 50 on the 0–100 JPEG scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// A null result makes the publish button show the empty-content toast instead of
			// posting.
			file2 = null;
		}
		return file2;
	}

	private void initView() {
		text = (EditText) findViewById(androidx.media.R.id.text);
		mFaBu = (TextView) findViewById(R.id.fabu);
		mFaBu.setOnClickListener(this);
		location = (TextView) findViewById(R.id.location);
		moshi = (TextView) findViewById(R.id.moshi);
		// 表情按钮
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mBiaoQing = (ImageView) findViewById(R.id.img_biaoqing);
		mBiaoQing.setOnClickListener(this);
		text.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.relativeLayout1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request 104 opens the chooser with flag "1"; its result sets the location text
				// in onActivityResult.
				startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
			}
		});
		findViewById(R.id.relativeLayout2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request 103 opens the chooser with flag "2"; its result sets who_see.
				startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
			}
		});

		ll_face_container = (LinearLayout) findViewById(R.id.ll_face_container);
		vPager = (ViewPager) findViewById(R.id.vPager);

		// 132 names, ee_1 to ee_132, split over seven pages: six of 20 and a last page of 12.
		reslist = getExpressionRes(132);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		View gv4 = getGridChildView(4);
		View gv5 = getGridChildView(5);
		View gv6 = getGridChildView(6);
		View gv7 = getGridChildView(7);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		views.add(gv4);
		views.add(gv5);
		views.add(gv6);
		views.add(gv7);
		vPager.setAdapter(new ExpressionPagerAdapter(views));
	}

	/**
	 * 如果改变，请同步此方法中的已有的表情
	 */
	private View getGridChildView(int i) {
		// Page i from 1 to 6 takes entries (i-1)*20 up to i*20; page 7 takes the rest from 120.
		// Any other i yields only the delete key.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		GridViewForScrollView gv = (GridViewForScrollView) view.findViewById(R.id.gridview);
		List<String> reslist1 = new ArrayList<String>();
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			reslist1.addAll(list1);
		} else if (i == 2) {
			reslist1.addAll(reslist.subList(20, 40));
		} else if (i == 3) {
			reslist1.addAll(reslist.subList(40, 60));
		} else if (i == 4) {
			reslist1.addAll(reslist.subList(60, 80));
		} else if (i == 5) {
			reslist1.addAll(reslist.subList(80, 100));
		} else if (i == 6) {
			reslist1.addAll(reslist.subList(100, 120));
		} else if (i == 7) {
			reslist1.addAll(reslist.subList(120, reslist.size()));
		}
		// Every page ends with the delete key, so a full page holds 21 cells.
		reslist1.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, reslist1);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For an emoji, reflection reads the public static String field of SmileUtils with
				// this name, and the text from getSmiledText for it is appended. An unknown name
				// or any other exception leaves the text unchanged.
				String filename = expressionAdapter.getItem(position);
				try {
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class clz = Class.forName("com.sellenex.util.SmileUtils");
						Field field = clz.getField(filename);
						text.append(SmileUtils.getSmiledText(context, (String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(text.getText())) {
							int selectionStart = text.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								String body = text.getText().toString();
								String tempStr = body.substring(0, selectionStart);
								// Deletion looks back for the last "[" before the cursor. If the
								// text from there to the cursor is a SmileUtils key, the whole
								// token is removed, otherwise one character. For example, with
								// "ab[x]" and the cursor at 5, a key removes 2..5 leaving "ab"; a
								// non-key leaves "ab[x".
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i, selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										text.getEditableText().delete(i, selectionStart);
									else
										text.getEditableText().delete(selectionStart - 1, selectionStart);
								} else {
									text.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	/** 获取表情 */
	public List<String> getExpressionRes(int getSum) {
		// Builds the names ee_1 to ee_getSum in order; a getSum of 0 gives an empty list.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;
			reslist.add(filename);
		}
		return reslist;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the video the screen loops for its whole lifetime.
		videoView.stopPlayback();
	}

	// ....................播放
	private void play(final String path) {
		// A controller is attached but kept invisible, so no playback controls appear.
		mediaController = new MediaController(this);
		videoView.setVideoPath(path);
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
		mediaController.setVisibility(View.INVISIBLE);
		videoView.start();
		// onPrepared starts again and turns on looping. With looping, MediaPlayer does not report
		// completion; the completion listener reloads the path and restarts as a fallback.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setVideoPath(path);
				videoView.start();
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// 发生错误
				return false;
			}
		});
	}

	/** onClick */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_biaoqing:
			// The keyboard is hidden before the emoji panel toggles, so the two do not overlap.
			hideKeyboard();
			if (ll_face_container.getVisibility() == View.VISIBLE) {
				ll_face_container.setVisibility(View.GONE);
			} else {
				ll_face_container.setVisibility(View.VISIBLE);
			}
			break;
		case androidx.media.R.id.text:
			// Tapping the text field closes the emoji panel so the keyboard can take its place.
			ll_face_container.setVisibility(View.GONE);
			break;
		case R.id.fabu:
			// Kept in a field because xutils reads it later, after the token reply arrives.
			content = text.getText().toString();

			// Text may be empty; only the video file, thumbnail file and duration are required,
			// and empty text is simply left out of the upload.
			if (mVideoFile != null && mImage != null && !TextUtils.isEmpty(mDuration)) {
				// 通知 更新 Daynamic 数据
				BinForNeighborhood bin = new BinForNeighborhood();
				bin.setNews_id("cache");
				bin.setMember_id(SharedPreUtils.getString("member_id", context));
				bin.setNick_name(SharedPreUtils.getString("nick_name", context));
				bin.setSex(SharedPreUtils.getString("sex", context));
				bin.setAvatar(SharedPreUtils.getString("avatar", context));
				bin.setCommunity_id(community_id);
				bin.setCity_id(mCity_id);
				bin.setProperty_id(mProperty_id);
				bin.setCommunity_name(city + "•" + community_name);
				bin.setPost_location(post_location);
				bin.setNews_content(content);
				bin.setPost_time("上传中");
				bin.setNosee("N");
				bin.setLikes("0");
				bin.setIs_like("N");
				bin.setIs_me("Y");
				bin.setComments("0");
				Share share = new Share();
				share.setContent(who_see);
				share.setImages("");
				share.setTitle("");
				share.setUrl("");
				bin.setShare(share);
				List<Video> videos = new ArrayList<Video>();
				Video video = new Video();
				video.setVideo_file(videoPath);
				video.setVideo_img(mImage.getAbsolutePath());
				video.setVideo_time(mDuration);
				// Halved as text, so a 720x1280 thumbnail gives "360" and "640".
				video.setIco_width(mWidth / 2 + "");
				video.setIco_height(mHeight / 2 + "");
				videos.add(video);
				bin.setVideos(videos);
				EventBus.getDefault().post(bin);
				mTokenRetried = false;
				// The token reply comes back to the handler as what -10000.
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
				mMyDialog.show();
			} else {
				ToastUtil.show("内容不能为空");
			}
			break;

		default:
			break;
		}
	}

	private void hideKeyboard() {
		// Skipped when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN; a focused
		// view is needed for its window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK reply is expected to carry data with a "moshi" extra.
		if (resultCode == RESULT_OK && requestCode == 104) {
			String msg = data.getStringExtra("moshi");
			if (msg.equals("0")) {
				location.setText("不显示位置");
				post_location = "";
			} else {
				location.setText(msg);
				post_location = msg;
			}
		} else if (resultCode == RESULT_OK && requestCode == 103) {
			who_see = data.getStringExtra("moshi");
			// A value other than 0, 1 or 2 is still stored in who_see, but the label keeps its old
			// text.
			if (who_see.equals("0")) {
				moshi.setText("公开");
			} else if (who_see.equals("1")) {
				moshi.setText("私密");
			} else if (who_see.equals("2")) {
				moshi.setText("本小区可见");
			}
		}
	}

	/**
	 * xUtils本地上传
	 */
	public void xutils(String save_token) {

		// Called only from the handler once a save token arrives. The map carries the user,
		// session, token, community ids, duration, location and visibility; the video and
		// thumbnail files go with it.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "news", "submit");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", save_token);
			map.put("news[type]", "VIDEO");
			map.put("news[community_id]", community_id);
			map.put("news[community_name]", city + "•" + community_name);
			map.put("news[city_id]", mCity_id);
			map.put("news[property_id]", mProperty_id);
			if (!TextUtils.isEmpty(content)) {
				map.put("news[news_content]", content);
			}
			map.put("vv[video_time]", mDuration);
			map.put("news[post_location]", post_location);
			map.put("news[who_see]", who_see);
			map.toString();
			// The upload reply arrives at the handler as what -1001.
			Futil.xutilsVideo("https://v4.api.example/", map, mVideoFile, mImage, handler, -1001);
		} else {
			// The screen is closed by the handler right after this call either way, so nothing is
			// uploaded here.
			ToastUtil.show("无网络");
		}
	}

	/** xutils上传视频 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			JSONObject obj = (JSONObject) msg.obj;
			switch (what) {
			case -10000:
				// The dialog is dismissed for every token reply, whether or not a retry follows.
				mMyDialog.dismiss();
				String state2 = obj.optString("state");

				// State "1" starts the upload with the new token and closes the screen at once.
				// State "3" requests a token again, once. Any other state only dismisses the dialog.
				if (state2.equals("1")) {
					// A state of "1" is assumed to carry return_data with save_token.
					JSONObject optJSONObject = obj.optJSONObject("return_data");
					String save_token = optJSONObject.optString("save_token");
					xutils(save_token);
					finish();
				} else if (state2.equals("3") && !mTokenRetried) {
					mTokenRetried = true;
					// The retry passes the value from Encrypt.getSaveString() rather than the
					// member id and reuses the same what code.
					Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
				}
				break;
			case -1001:
				// Reply of the video upload (this screen is closed by then): the feeds reload, or
				// offer to upload it again (result 1, the video).
				Intent update = new Intent("com.sellenex.application.update");
				update.putExtra("result", 1);
				// Any state other than "1" is reported as failed.
				update.putExtra("state", obj.optString("state").equals("1") ? "success" : "failed");
				getApplicationContext().sendBroadcast(update, "com.sellenex.meilin.permission.MeiLinReceiver");
				break;
			}
		}
	};

}
