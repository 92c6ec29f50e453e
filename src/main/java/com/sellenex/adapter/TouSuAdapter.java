/*
 * Binds feedback entries into RecyclerView rows, showing a four-icon status indicator, the
 * poster's name or an anonymous label, text, an image grid, a video thumbnail, a voice clip and
 * any reply. One MediaPlayer and one current AnimationDrawable are shared by every row.
 * onCreateViewHolder creates the player once, each voice tap swaps the current animation and
 * reloads the player, and the completion listener and onVoiceError rewind the animation and reset
 * the player. Image taps open ImagePagerActivity, video taps open PlayActivity, and row taps go to
 * the callback set through setOnclick. The host calls onPause to stop playback and onDes to
 * release the player.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.bean.bean.Feedback;
import com.sellenex.meilin.R;
import com.sellenex.playvideo.PlayActivity;
import com.sellenex.view.LoadPicture;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TouSuAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, so getItemCount and binding read the caller's list directly and changes
     * to it need a notify call.
     */
    private List<Feedback.ReturnDataBean> mFeedbacks;
    /**
     * Shared by all rows; null until the first onCreateViewHolder and again after onDes.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Animation of the row whose clip was started most recently; voice clicks compare a row's tag
     * against it to tell a repeat tap from a tap on another row.
     */
    private AnimationDrawable mDrawable;
    /**
     * Optional; while null, row taps do nothing.
     */
    private Onclick mOnclick;
    /**
     * Formats reply times with the device's default locale and time zone, since no other is given.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public void  setOnclick(Onclick   onclick){
        mOnclick = onclick;
    }
    public TouSuAdapter(Context context, List<Feedback.ReturnDataBean> feedbacks) {
        mContext = context;
        mFeedbacks = feedbacks;
    }

    //释放播放器对象
    public void onDes(){
        // The null check makes repeated calls harmless, and nulling the field lets a later
        // onCreateViewHolder build a new player.
        if (mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the parent's layout params but leaves attaching
        // the row to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tousu_item,parent,false);
        MyTouSuViewHolder holder = new MyTouSuViewHolder(view);
        // The first holder creates the shared player and later holders reuse it, so click
        // handlers all use the same player.
        if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
        // mDrawable is already set when this runs, because playback only starts from a voice click
        // that assigns it first. Rewinding to frame 0 and stopping resets the icon, and reset
        // returns the player to Idle so the next setDataSource is accepted.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (mDrawable.isRunning()) {
                    mDrawable.selectDrawable(0);
                    mDrawable.stop();
                }
                mp.reset();
            }
        });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MyTouSuViewHolder.
        MyTouSuViewHolder touSuViewHolder = (MyTouSuViewHolder) holder;
        touSuViewHolder.mImageS.setFocusable(false);
        Feedback.ReturnDataBean returnDataBean = mFeedbacks.get(position);
        String state = returnDataBean.getState();
        // Sets the status icons before the fields that vary per item; see setState for how each
        // state maps to an icon.
        setState(state,touSuViewHolder);
        String post_time = returnDataBean.getPost_time();
        // The post time is shown as the raw string, unlike the reply time below, which is
        // converted from a number.
        touSuViewHolder.mData.setText(post_time);
        String room_info = returnDataBean.getRoom_info();
        touSuViewHolder.mWeiZhi.setText(room_info);
        Feedback.ReturnDataBean.UserInfoBean user_info = returnDataBean.getUser_info();
        // user_info is dereferenced without a check, so every entry is expected to carry one.
        String avatar = user_info.getAvatar();
        LoadPicture.GlideCacheCircle(mContext, avatar,touSuViewHolder.mIcon);
        String true_name = user_info.getTrue_name();
        String contact_uname = returnDataBean.getContact_uname();
        String isAnonymous = returnDataBean.getIs_anonymous();
        // Only "Y" marks a post as anonymous; any other value shows contact_uname and the
        // location. A null or empty flag is treated as anonymous, so the name and location are
        // hidden.
        if (!TextUtils.isEmpty(isAnonymous)){
            if (isAnonymous.equals("Y")){
                touSuViewHolder.mName.setText("匿名");
                touSuViewHolder.mWeiZhi.setVisibility(View.GONE);
            }else {
                touSuViewHolder.mName.setText(contact_uname);
                touSuViewHolder.mWeiZhi.setVisibility(View.VISIBLE);
            }
        }else {
            touSuViewHolder.mName.setText("匿名");
            touSuViewHolder.mWeiZhi.setVisibility(View.GONE);
        }
        final Feedback.ReturnDataBean.IvvJsonBean ivv_json = returnDataBean.getIvv_json();
        // Recycled holders keep the previous item's visibility, so every media section is hidden
        // first and shown again only when this item has data for it.
        touSuViewHolder.mRRShiPin.setVisibility(View.GONE);
        touSuViewHolder.mYunYin.setVisibility(View.GONE);
        touSuViewHolder.mImageS.setVisibility(View.GONE);
        touSuViewHolder.mContent.setVisibility(View.VISIBLE);
        touSuViewHolder.mContent.setText(returnDataBean.getContent());
        final List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> images = ivv_json.getImages();
        if (images!= null&&images.size() > 0) {
            // A new grid adapter is built on each bind, wrapping this item's image list.
            ImageThreeAdapter1 adapter = new ImageThreeAdapter1(mContext, images);
            adapter.setOnclickListent(new ImageThreeAdapter1.ClickListent() {
                @Override
                public void onClick(int position) {
                    // 跳转到大图显示界面
                    List<String> imgUrls = new ArrayList<>();
                    // Two lists are built in the same order, full images and icons, so the tapped
                    // index points to the same picture in both.
                    List<String> imgUrls1 = new ArrayList<>();
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean imageBean:images){
                        String image = imageBean.getImages();
                        imgUrls.add(image);
                    }
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean imageBean:images){
                        String image_ico = imageBean.getImages_ico();
                        imgUrls1.add(image_ico);
                    }

                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) imgUrls);
                    // This position is the index of the tapped image within the grid, not the row
                    // position of the outer method.
                    intent.putExtra("image_index", position);
                    intent.putExtra("image_urls1", (Serializable) imgUrls1);
                    mContext.startActivity(intent);

                }
            });
            touSuViewHolder.mImageS.setAdapter(adapter);
            // Three columns; auto-measure lets the nested grid size itself to its content inside
            // the row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridLayoutManager.setAutoMeasureEnabled(true);
            touSuViewHolder.mImageS.setLayoutManager(gridLayoutManager);
            touSuViewHolder.mImageS.setVisibility(View.VISIBLE);
        }
        // Only the first video is shown, and its presence hides the text content.
        if (ivv_json.getVideo()!= null&&ivv_json.getVideo().size()>0){
            Feedback.ReturnDataBean.IvvJsonBean.VideoBean videoBean = ivv_json.getVideo().get(0);
            ImageView imageView = touSuViewHolder.mShiPin;
            touSuViewHolder.mRRShiPin.setVisibility(View.VISIBLE);
            touSuViewHolder.mContent.setVisibility(View.GONE);
            Glide.with(mContext).load(videoBean.getVideo_img_ico())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.dl1x_101)
                    .error(R.drawable.dl1x_101)
                    .into(imageView);

            touSuViewHolder.mRRShiPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Feedback.ReturnDataBean.IvvJsonBean.VideoBean> videoBeans = ivv_json.getVideo();
                    if (videoBeans.size()>0){
                        String thumbnailUrl = videoBeans.get(0).getVideo_img();
                        String videoUrl = videoBeans.get(0).getVideo();
                        // The cast requires the adapter to have been created with an Activity as
                        // its context.
                        PlayActivity.goToVideoPlayer((Activity) mContext,
                                touSuViewHolder.mRRShiPin, videoUrl,
                                thumbnailUrl);
                    }
                }
            });



        }
        final List<Feedback.ReturnDataBean.IvvJsonBean.VoiceBean> voice = ivv_json.getVoice();
        // A voice clip makes the text visible again, so an item with both video and voice shows
        // its text as well.
        if (ivv_json.getVoice()!= null&&voice.size()>0){
            Feedback.ReturnDataBean.IvvJsonBean.VoiceBean voiceBean = voice.get(0);
            String voiceTime = voiceBean.getVoice_time();
            // Appends a double quote as a seconds mark, e.g. a voice_time of "12" is shown as
            // 12".
            touSuViewHolder.mTime.setText(" "+voiceTime+"\"");
            // The mAnim tag records that this row has played before, and comparing it with
            // mDrawable tells whether this row played last. First tap on a row stores its drawable
            // and plays the clip. A repeat tap on the last-played row stops playback if it is
            // running, otherwise it replays. A tap on any other row takes over mDrawable and plays
            // its clip.
            touSuViewHolder.mYunYin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whatever animation is running is stopped and rewound first, so at most one
                    // row animates at a time.
                    if (mDrawable != null) {
                            if (mDrawable.isRunning()) {
                                mDrawable.selectDrawable(0);
                                mDrawable.stop();
                            }

                    }
                    Object tag = touSuViewHolder.mAnim.getTag();
                    if (tag == null) {
                        mDrawable = (AnimationDrawable) touSuViewHolder.mAnim.getBackground();
                        touSuViewHolder.mAnim.setTag(mDrawable);
                        mDrawable.start();
                        // setDataSource is only accepted in the Idle state, so a playing clip is
                        // stopped and reset first. Every path that ends playback also calls reset,
                        // which is why the non-playing branch loads the clip directly.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            Uri parse = Uri.parse(voice.get(0).getVoice());
                            try {
                                mediaPlayer.setDataSource(mContext, parse);
                                // prepare loads the clip synchronously on the calling thread
                                // before start.
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (IOException e) {
                                onVoiceError();
                            }
                        } else {
                            Uri parse = Uri.parse(voice.get(0).getVoice());
                            try {
                                mediaPlayer.setDataSource(mContext, parse);
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (IOException e) {
                                onVoiceError();
                            }
                        }
                    } else {
                        // Equal means this row's drawable is the one currently held, i.e. this row
                        // played most recently.
                        if (((AnimationDrawable) tag).equals(mDrawable)) {
                            if (mediaPlayer.isPlaying()) {
                                mDrawable.selectDrawable(0);
                                mDrawable.stop();
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                            } else {
                                mDrawable.start();
                                Uri parse = Uri.parse(voice.get(0).getVoice());
                                try {
                                    mediaPlayer.setDataSource(mContext, parse);
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                } catch (IOException e) {
                                    onVoiceError();
                                }
                            }

                        } else {
                            mDrawable = (AnimationDrawable) touSuViewHolder.mAnim.getBackground();
                            mDrawable.start();
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                Uri parse = Uri.parse(voice.get(0).getVoice());
                                try {
                                    mediaPlayer.setDataSource(mContext, parse);
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                } catch (IOException e) {
                                    onVoiceError();
                                }
                            } else {
                                Uri parse = Uri.parse(voice.get(0).getVoice());
                                try {
                                    mediaPlayer.setDataSource(mContext, parse);
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                } catch (IOException e) {
                                    onVoiceError();
                                }
                            }
                        }
                    }
                }
            });
            touSuViewHolder.mYunYin.setVisibility(View.VISIBLE);
            touSuViewHolder.mContent.setVisibility(View.VISIBLE);
        }
        String reply_content = returnDataBean.getReply_content();
        // Appending "000" turns a seconds count into milliseconds for Date, e.g. "90" becomes
        // 90000.
        String reply_time = returnDataBean.getReply_time()+"000";
        // The reply block is shown only when both parts are present; otherwise it is hidden so a
        // recycled row does not keep an old reply.
        if (!TextUtils.isEmpty(reply_content)&&!TextUtils.isEmpty(reply_time)){
            long aLong = Long.parseLong(reply_time);
            String format = sdf.format(new Date(aLong));
            touSuViewHolder.mHuiFu.setVisibility(View.VISIBLE);
            touSuViewHolder.mHuiFu.setText("回复内容:"+reply_content+"\n回复时间:"+format);
        }else {
            touSuViewHolder.mHuiFu.setVisibility(View.GONE);
        }
        touSuViewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnclick!= null){
                    // Reports the row position captured when this holder was bound.
                    mOnclick.click(position);
                }
            }
        });
    }
    public void  onPause(){
        // Stop is followed by reset so the next voice click can set a new data source.
        if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    // Rewinds the current animation and returns the player to Idle when a clip cannot load.
    private void onVoiceError() {
        // Only called from voice-click paths, which have already assigned mDrawable.
        mDrawable.selectDrawable(0);
        mDrawable.stop();
        mediaPlayer.reset();
        Toast.makeText(mContext, "语音播放失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * The four icons form a step indicator: exactly one gets mlby_1n07 and the other three get
     * mlby_1n08. "已发布" marks the first, "未处理" the second, "处理中" the third, and "已完成", "已取消" and
     * "已评价" the fourth. Any other value leaves the icons as a recycled row last had them.
     */
    private void setState(String state, MyTouSuViewHolder touSuViewHolder) {
        switch (state) {
            case "未处理":
                touSuViewHolder.mImage1.setImageResource(R.drawable.mlby_1n08);
                touSuViewHolder.mImage2.setImageResource(R.drawable.mlby_1n07);
                touSuViewHolder.mImage3.setImageResource(R.drawable.mlby_1n08);
                touSuViewHolder.mImage4.setImageResource(R.drawable.mlby_1n08);
                break;
            case "已发布":
                touSuViewHolder.mImage1.setImageResource(R.drawable.mlby_1n07);
                touSuViewHolder.mImage2.setImageResource(R.drawable.mlby_1n08);
                touSuViewHolder.mImage3.setImageResource(R.drawable.mlby_1n08);
                touSuViewHolder.mImage4.setImageResource(R.drawable.mlby_1n08);
                break;
            case "处理中":
                touSuViewHolder.mImage1.setImageResource(R.drawable.mlby_1n08);
                touSuViewHolder.mImage2.setImageResource(R.drawable.mlby_1n08);
                touSuViewHolder.mImage3.setImageResource(R.drawable.mlby_1n07);
                touSuViewHolder.mImage4.setImageResource(R.drawable.mlby_1n08);
                break;
            case "已完成":
            case "已取消":
            case "已评价":
                touSuViewHolder.mImage1.setImageResource(R.drawable.mlby_1n08);
                touSuViewHolder.mImage2.setImageResource(R.drawable.mlby_1n08);
                touSuViewHolder.mImage3.setImageResource(R.drawable.mlby_1n08);
                touSuViewHolder.mImage4.setImageResource(R.drawable.mlby_1n07);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return mFeedbacks.size();
    }

    public interface Onclick{
         void  click(int position);
    }
    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    class MyTouSuViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImage1;
        private final ImageView mImage2;
        private final ImageView mImage3;
        private final ImageView mImage4;
        private final RecyclerView mImageS;
        private final TextView mContent;
        private final LinearLayout mYunYin;
        private final ImageView mShiPin;
        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mData;
        private final TextView mWeiZhi;
        private final RelativeLayout mRRShiPin;
        private final ImageView mAnim;
        private final TextView mTime;
        private final RelativeLayout mRoot;
        private final TextView mHuiFu;

        public MyTouSuViewHolder(View view) {
            super(view);
            mImageS = view.findViewById(R.id.imglist);
            mImage1 = view.findViewById(R.id.img1);
            mImage2 = view.findViewById(R.id.img2);
            mImage3 = view.findViewById(R.id.img3);
            mImage4 = view.findViewById(R.id.img4);
            // This id is taken from the com.lzy.widget R class rather than the app's own R, so
            // tousu_item must use that id.
            mContent = view.findViewById(com.lzy.widget.R.id.content);
            mYunYin = view.findViewById(R.id.ll_voice);
            mShiPin = view.findViewById(R.id.shipin);
            mIcon = view.findViewById(R.id.img);
            mName = view.findViewById(R.id.name);
            mData = view.findViewById(R.id.data);
            mWeiZhi = view.findViewById(R.id.weizhi);
            mRRShiPin = view.findViewById(R.id.rr_shipin);
            // Its background is cast to AnimationDrawable on each voice click, and its tag marks
            // that the row has played.
            mAnim = view.findViewById(R.id.stbo);
            mTime = view.findViewById(R.id.luyin_time);
            mRoot = view.findViewById(R.id.root);
            mHuiFu = view.findViewById(R.id.huifu);
        }
    }
}
