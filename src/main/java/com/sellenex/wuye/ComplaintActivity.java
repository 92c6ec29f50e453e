/*
 * Shows one complaint record fetched from the server and lets the user play its voice clip, open
 * its video or images, and go on to rate it. onCreate builds the views, creates the MediaPlayer
 * and a Handler, shows a loading dialog and calls initData. initData posts a request whose reply
 * comes back to the handler under code -237, and formatView then fills the views from that JSON.
 * One MediaPlayer and one AnimationDrawable are shared by onClick, the completion listener,
 * onPause and onDestroy, and each of these stops, resets or releases them. Tapping the right-hand
 * label opens the rating screen with request code 100, and a successful result is passed back with
 * the intent's "pos" value before this screen closes.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.adapter.ComplaintHistoryAdapter;
import com.sellenex.adapter.ImageThreeAdapter1;
import com.sellenex.bean.bean.Feedback;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.playvideo.PlayActivity;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.bean.FeedbackHistoryBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投诉详情页面
 */
public class ComplaintActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView mTiTle;
    private TextView mTvRight;
    private TextView mName;
    private TextView mAddress;
    private ImageView mHeader;
    private TextView mContent;
    private RecyclerView mImgList;
    private RecyclerView mImgList1;
    private View mVoice;
    private TextView mVoice_time;
    private ImageView mAmin;
    private View mVideo;
    private ImageView mVideoImg;

    /**
     * Frame animation taken from the voice icon's background. It starts when playback begins and
     * is stopped and rewound to frame 0 when playback ends, is paused or fails.
     */
    private AnimationDrawable mDrawable;
    /**
     * A single player reused for every tap; reset puts it back to idle so that setDataSource can
     * be called again on the next tap.
     */
    private MediaPlayer mediaPlayer;
    private MyDialog mMyDialog;
    /**
     * Taken from the intent and sent both in the detail request and to the rating screen.
     */
    private String mFeedback_id;
    /**
     * URL of the first voice entry, set by formatView. While it is null or empty, tapping the
     * voice row starts only the animation.
     */
    private String mVoiceString;
    private String mVideoString;
    private Handler mHandler;
    private SimpleDateFormat mSdf;

    private Context mContext;
    /**
     * Same list instance that initView hands to mAdapter, so addAll followed by
     * notifyDataSetChanged is enough to show new history rows.
     */
    private List<FeedbackHistoryBean> mFeedbackHistoryBeen;
    private RecyclerView mHistory;
    private ComplaintHistoryAdapter mAdapter;
    private TextView mHuiFu;
    /**
     * The intent's "pos" extra, or -1 when absent. It is returned to the caller after a successful
     * rating.
     */
    private int mPos;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        mContext = this;
        // Used only to render reply_time in formatView.
        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mediaPlayer = new MediaPlayer();
        // When a clip finishes, stop the animation and reset the player so the next tap can set a
        // fresh data source.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mDrawable.isRunning()) {
                    mDrawable.stop();
                }
                mediaPlayer.reset();
            }
        });
        // Must run before setListener, which attaches listeners to mVoice and mVideo that initView
        // assigns; they would still be null otherwise.
        initView();
        setListener();
        // Responses are tagged -237. State "1" is success and goes to formatView, "0" shows the
        // server's return_data text, and any other non-empty state is ignored. The callback
        // returns true only when formatView finds no return_data.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == -237) {
                    mMyDialog.dismiss();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    final String state = jsonObject.optString("state");
                    if (TextUtils.isEmpty(state)) {
                        ToastUtil.show("数据错误");
                        return false;
                    }
                    if (state.equals("1")) {
                        return formatView(jsonObject);
                    } else if (state.equals("0")) {
                        String returnData = jsonObject.optString("return_data");
                        ToastUtil.show(returnData);
                    }
                }
                return false;
            }
        });
        // The dialog is created before initData because initData dismisses it immediately when
        // there is no network.
        mMyDialog = DialogUtils.GetDialog(this);
        mMyDialog.show();
        initData();
    }


    /**
     * 设置填充
     */
    private boolean formatView(JSONObject jsonObject) {
        // Fills each section only when its field is present and non-empty, making that section's
        // views visible as it goes. Returns true only when return_data is missing.
        JSONObject return_data = jsonObject.optJSONObject("return_data");
        if (return_data == null) {
            ToastUtil.show("数据错误");
            return true;
        }

        String state = return_data.optString("state");
        // The rating label appears only for the states 已回复 and 已完成; for any other state it stays
        // hidden, as set in initView.
        if (state.equals("已回复") || state.equals("已完成")) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText("评价");
        }

        String room_info = return_data.optString("room_info");
        if (!TextUtils.isEmpty(room_info)) {
            mAddress.setText(room_info);
        }

        String contact_uname = return_data.optString("contact_uname");
        // An anonymous record ("Y") hides only the address; the contact name is still shown.
        if (return_data.optString("is_anonymous").equals("Y"))
            mAddress.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(contact_uname)) {
            mName.setText(contact_uname);
        }
        JSONObject user_info = return_data.optJSONObject("user_info");
        if (user_info != null) {
            String avatar = user_info.optString("avatar");
            if (!TextUtils.isEmpty(avatar)) {
                LoadPicture.GlideCacheCircle(this, avatar, mHeader);
            }
        }

        // Reply images go into the second grid, mImgList1, which is laid out three columns wide.
        JSONArray reply_images = return_data.optJSONArray("reply_images");
        if (reply_images != null && reply_images.length() > 0) {
            final List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> images = new ArrayList<>();
            for (int i = 0; i < reply_images.length(); i++) {
                JSONObject object = reply_images.optJSONObject(i);
                if (object != null) {
                    String file_ico = object.optString("file_ico");
                    String file = object.optString("file");
                    Feedback.ReturnDataBean.IvvJsonBean.ImagesBean imagesBean = new Feedback.ReturnDataBean.IvvJsonBean.ImagesBean();
                    imagesBean.setImages(file_ico);
                    imagesBean.setImages_ico(file);
                    images.add(imagesBean);
                }
            }
            mImgList1.setVisibility(View.VISIBLE);
            ImageThreeAdapter1 adapter = new ImageThreeAdapter1(this, images);
            adapter.setOnclickListent(new ImageThreeAdapter1.ClickListent() {
                @Override
                public void onClick(int position) {
                    // On a tap, collects both URL fields of every image in the list and opens the
                    // pager at the tapped position.
                    ArrayList<String> urls = new ArrayList();
                    ArrayList<String> lvUrls = new ArrayList();

                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean bean : images) {
                        urls.add(bean.getImages());
                    }
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean bean : images) {
                        lvUrls.add(bean.getImages_ico());
                    }
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", lvUrls);
                    intent.putExtra("image_index", position);
                    intent.putExtra("image_urls1", lvUrls);
                    mContext.startActivity(intent);
                }
            });
            mImgList1.setAdapter(adapter);
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            manager.setAutoMeasureEnabled(true);
            mImgList1.setLayoutManager(manager);
        }

        // ivv_json carries the complaint's own images, voice and video.
        JSONObject ivv_json = return_data.optJSONObject("ivv_json");
        if (ivv_json != null) {
            JSONArray images = ivv_json.optJSONArray("images");
            if (images != null && images.length() > 0) {
                final List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> imagesBeans = new ArrayList<>();
                for (int i = 0; i < images.length(); i++) {
                    JSONObject object = images.optJSONObject(i);
                    if (object != null) {
                        String image = object.optString("images");
                        String image_ico = object.optString("images_ico");
                        Feedback.ReturnDataBean.IvvJsonBean.ImagesBean imagesBean = new Feedback.ReturnDataBean.IvvJsonBean.ImagesBean();
                        imagesBean.setImages(image);
                        imagesBean.setImages_ico(image_ico);
                        imagesBeans.add(imagesBean);
                    }
                }
                // Same three-column grid as the reply images, but in mImgList.
                mImgList.setVisibility(View.VISIBLE);
                ImageThreeAdapter1 adapter = new ImageThreeAdapter1(this, imagesBeans);
                adapter.setOnclickListent(new ImageThreeAdapter1.ClickListent() {
                    @Override
                    public void onClick(int position) {
                        ArrayList<String> urls = new ArrayList();
                        ArrayList<String> lvUrls = new ArrayList();

                        for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean bean : imagesBeans) {
                            urls.add(bean.getImages());
                        }
                        for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean bean : imagesBeans) {
                            lvUrls.add(bean.getImages_ico());
                        }
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        intent.putExtra("image_urls", urls);
                        intent.putExtra("image_index", position);
                        intent.putExtra("image_urls1", lvUrls);
                        mContext.startActivity(intent);
                    }
                });
                mImgList.setAdapter(adapter);
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                manager.setAutoMeasureEnabled(true);
                mImgList.setLayoutManager(manager);
            }

            JSONArray voice = ivv_json.optJSONArray("voice");
            if (voice != null && voice.length() > 0) {
                mVoice.setVisibility(View.VISIBLE);
                // Only the first voice entry is used. Its duration is shown with a trailing double
                // quote, so "12" is displayed as 12".
                JSONObject object = voice.optJSONObject(0);
                mVoiceString = object.optString("voice");
                String voiceTime = object.optString("voice_time");
                mVoice_time.setText(voiceTime + "\"");
            }

            JSONArray video = ivv_json.optJSONArray("video");
            if (video != null && video.length() > 0) {
                // Only the first video entry is used. Its thumbnail is loaded now and its URL is
                // kept for onClick.
                JSONObject object = video.optJSONObject(0);
                if (object != null) {
                    mVideo.setVisibility(View.VISIBLE);
                    mVideoString = object.optString("video");
                    String video_img_ico = object.optString("video_img_ico");
                    LoadPicture.GlideCache(this, video_img_ico, mVideoImg);
                }
            }
        }
        String content = return_data.optString("content");
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        JSONArray feedback_history = return_data.optJSONArray("feedback_history");
        if (feedback_history != null && feedback_history.length() > 0) {
            mHistory.setVisibility(View.VISIBLE);
            // The array is serialised back to a string and parsed into beans, then appended to the
            // list shared with mAdapter.
            List<FeedbackHistoryBean> beans = FeedbackHistoryBean.arrayFeedbackHistoryBeanFromData(feedback_history.toString());
            mFeedbackHistoryBeen.addAll(beans);
            mAdapter.notifyDataSetChanged();
        }
        String reply_time = return_data.optString("reply_time");
        String reply_content = return_data.optString("reply_content");
        if (!TextUtils.isEmpty(reply_content)) {
            mHuiFu.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(reply_time)) {
                // reply_time is treated as seconds: appending "000" turns it into milliseconds for
                // Date, so "1500" becomes 1500000 ms.
                long time = Long.parseLong(reply_time + "000");
                String format = mSdf.format(new Date(time));
                mHuiFu.setText("回复内容:" + reply_content + "\n回复时间:" + format);
            } else {
                mHuiFu.setText("回复内容:" + reply_content);
            }
        }
        // Returning false lets the handler report the message as not fully handled.
        return false;
    }

    private void initData() {
        final String stringExtra = getIntent().getStringExtra("title");
        mFeedback_id = getIntent().getStringExtra("feedback_id");
        // Defaults to -1 when the caller passes no position.
        mPos = getIntent().getIntExtra("pos", -1);
        mTiTle.setText(stringExtra);
        // When offline, no request is made; the loading dialog is dismissed and a toast asks the
        // user to check the network.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // The map is first filled with the api, module and action names. User id and session
            // key come from shared preferences and are empty strings when they are not stored.
            Encrypt.setMap(map, "ml_api", "feedback", "get_feedback_info");
            map.put("user_id", SharedPreUtils.getString("member_id", "", this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", this));
            map.put("feedback_id", mFeedback_id);
            // The reply arrives on mHandler with what = -237.
            Futil.xutils("https://v4.service.example/", map, mHandler, -237);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("请检查网络");
        }
    }


    private void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mVideo.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // Leaving the screen rewinds the animation and stops any clip. The player is reset so that
        // a later tap starts from the beginning.
        mDrawable.selectDrawable(0);
        mDrawable.stop();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player when the screen is destroyed; nothing uses it after this point.
        mediaPlayer.release();
        super.onDestroy();
    }

    private void initView() {
        mTiTle = (TextView) findViewById(R.id.title);
        mTvRight = (TextView) findViewById(R.id.text_right);
        mTvRight.setVisibility(View.GONE);
        mTvRight.setOnClickListener(this);


        mName = (TextView) findViewById(R.id.tv_name);
        mAddress = (TextView) findViewById(R.id.tv_address);
        mHeader = (ImageView) findViewById(R.id.img_header);
        mContent = (TextView) findViewById(R.id.content);
        mImgList = (RecyclerView) findViewById(R.id.imglist);
        mImgList1 = (RecyclerView) findViewById(R.id.imglist1);

        mVoice = findViewById(R.id.ll_voice);
        mVoice_time = (TextView) findViewById(R.id.luyin_time);
        mAmin = (ImageView) findViewById(R.id.stbo);
        // The voice icon's background must be an AnimationDrawable, or this cast fails.
        mDrawable = (AnimationDrawable) mAmin.getBackground();


        mVideo = findViewById(R.id.rr_shipin);
        mVideoImg = (ImageView) findViewById(R.id.shipin);

        mHistory = (RecyclerView) findViewById(R.id.feedback_history);
        // reverseLayout is true, so the first history item is placed at the bottom of the list.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        manager.setAutoMeasureEnabled(true);
        mHistory.setLayoutManager(manager);
        ArrayList<FeedbackHistoryBean> historyBeans = new ArrayList<>();
        mFeedbackHistoryBeen = historyBeans;
        mAdapter = new ComplaintHistoryAdapter(historyBeans, mContext);
        mHistory.setAdapter(mAdapter);

        mHuiFu = (TextView) findViewById(R.id.huifu);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used to open the rating screen. On success, the result
        // carries mPos so the caller can tell which item was rated.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("pos", mPos);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ll_voice:
                // Acts as a toggle. A tap while playing stops and resets; otherwise the animation
                // starts and, if a URL is known, the clip is prepared and played.
                if (mediaPlayer.isPlaying()) {
                    mDrawable.selectDrawable(0);
                    mDrawable.stop();
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                } else {
                    mDrawable.start();
                    if (!TextUtils.isEmpty(mVoiceString)) {
                        Uri uri = Uri.parse(mVoiceString);
                        try {
                            mediaPlayer.setDataSource(mContext, uri);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            mDrawable.selectDrawable(0);
                            mDrawable.stop();
                            mediaPlayer.reset();
                            ToastUtil.show("语音播放失败");
                        }
                    }
                }
                break;
            case R.id.rr_shipin:
                if (!TextUtils.isEmpty(mVideoString)) {
                    // Opens the video only when formatView has stored a URL; the tapped view is
                    // passed along with it.
                    PlayActivity.goToVideoPlayer((Activity) mContext, view, mVideoString, "");
                }
                break;
            case R.id.text_right:
                // Opens the rating screen for a result; onActivityResult handles the reply under
                // request code 100.
                Intent intent = new Intent(mContext, ComplaintPJActivity.class);
                intent.putExtra("title", "评价");
                intent.putExtra("feedback_id", mFeedback_id);
                startActivityForResult(intent, 100);
                break;
        }
    }

}
