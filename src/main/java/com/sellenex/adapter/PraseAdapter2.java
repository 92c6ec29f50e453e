/*
 * Binds a list of repair records to list rows, and plays a record's voice clip in a bottom dialog.
 * For each row, getView shows the number and time and picks one media preview in priority order:
 * video first, then voice, then up to five image thumbnails, otherwise the plain description. It
 * then shows action buttons according to the record's repair_status string. Button and row taps
 * forward the row position to the ZhuangTaiClick listener, so setDingDanOnClick must be called
 * before the user can tap. A voice tap runs playVoice, which builds the dialog and stores its
 * views in fields that mHandler later reads. The handler's 813 message starts or stops the
 * MediaPlayer, and its 815 message ticks a countdown in the shared time field.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.bean.BaoXiuBean;
import com.sellenex.meilin.R;
import com.sellenex.playvideo.PlayActivity;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单
 * 联系师傅
 * 验收付款
 * 删除订单
 */
public class PraseAdapter2 extends BaseAdapter {
    /**
     * The caller's list is stored by reference, not copied, so any change to it shows only after
     * the adapter is told to redraw; it must be non-null because getCount calls size() on it
     * directly.
     */
    private List<BaoXiuBean.ReturnDataBean.RepairDataBean> Repairbills;
    private Context context;
    boolean flag;
    MyDialog myDialog;
    boolean playState;//播放声音的状态
    MediaPlayer mediaPlayer;
    ProgressBar progressBar;
    ImageView iv_left;
    ImageView iv_right;
    /**
     * Holds only the most recent voice dialog; playVoice replaces it on every call, and the 815
     * tick checks isShowing on whichever dialog is stored here.
     */
    Dialog selectDialog;
    /**
     * tv_time, iv_left, iv_right and iv_voice point at the views of the latest dialog, so the
     * handler's countdown and icon changes always land on the dialog built last.
     */
    TextView tv_time;
    Button iv_voice;
    File videoFile;
    /**
     * Seconds still to count down in the voice dialog. It is set from the clip's duration string,
     * and each 815 message lowers it by one.
     */
    int time;
    boolean tag = true;
    private ZhuangTaiClick mZhuangTaiClick;

    //界面中的点击事件
    public interface ZhuangTaiClick {
        //处理中/已分配/已处理/未处理
        public void quxiaoOnClick(int position);
        //处理中/已分配/已处理
        public void lianxishifuOnClick(int position);
        //已取消，已完成
        public void shanchuOnClick(int position);
        /**
         * Fired when the whole row (the root layout) is tapped.
         */
        public void itemOnClick(int position);
        /**
         * Fired from the yanshouhuokuan button, which is shown only for the first three
         * in-progress statuses in the switch at the end of getView.
         */
        public void yanshoufukuanOnClick(int position);
    }

    /**
     * Must be set before any row is tapped, because every click listener in getView calls
     * mZhuangTaiClick without a null check.
     */
    public void setDingDanOnClick(ZhuangTaiClick mZhuangTaiClick) {
        this.mZhuangTaiClick = mZhuangTaiClick;
    }

    /**
     * The context must be an Activity, because the video click casts it to Activity before opening
     * the player.
     */
    public PraseAdapter2(List<BaoXiuBean.ReturnDataBean.RepairDataBean> Repairbills, Context context) {
        this.Repairbills = Repairbills;
        this.context = context;
    }

    @Override
    public int getCount() {
        return Repairbills.size();
    }

    @Override
    public Object getItem(int i) {
        return Repairbills.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids are not stable across changes to the
        // list.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // The Holder is created once per inflated row and kept in the view's tag, so recycled rows
        // skip the findViewById lookups below.
        final Holder viewHolder;
        if (view == null) {
            viewHolder = new Holder();
            // Inflating with a null parent means the layout_* attributes on the root of
            // parse_item4 are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.parse_item4, null);
            viewHolder.imageView = view.findViewById(R.id.imageView);
            viewHolder.hao =  view.findViewById(R.id.hao);
            viewHolder.tvTime =  view.findViewById(R.id.tv_time);
            viewHolder.llVoice =  view.findViewById(R.id.ll_voice);
            viewHolder.stbo =  view.findViewById(R.id.stbo);
            viewHolder.luyinTime =  view.findViewById(R.id.luyin_time);
            viewHolder.rrVideo =  view.findViewById(R.id.rr_video);
            viewHolder.ivVideo =  view.findViewById(R.id.iv_video);
            viewHolder.llImageRoot =  view.findViewById(R.id.ll_image_root);
            viewHolder.lvPhoto1 =  view.findViewById(R.id.lv_photo1);
            viewHolder.lvPhoto2 =  view.findViewById(R.id.lv_photo2);
            viewHolder.lvPhoto3 =  view.findViewById(R.id.lv_photo3);
            viewHolder.lvPhoto4 =  view.findViewById(R.id.lv_photo4);
            viewHolder.lvPhoto5 =  view.findViewById(R.id.lv_photo5);
            viewHolder.tvRemarks =  view.findViewById(R.id.tv_remarks);

            viewHolder.quxiaodingdan = view.findViewById(R.id.quxiaodingdan);
            viewHolder.lianxishifu = view.findViewById(R.id.lianxishifu);
            viewHolder.yanshouhuokuan = view.findViewById(R.id.yanshouhuokuan);
            viewHolder.shanshudingdan = view.findViewById(R.id.shanshudingdan);
            viewHolder.neirong = view.findViewById(R.id.neirong);
            viewHolder.root =  view.findViewById(R.id.root);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }

        // Listeners are set again on every bind, not only when the row is inflated, so each
        // recycled row captures the position it now shows rather than the one it was first built
        // for.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZhuangTaiClick.itemOnClick(position);
            }
        });


        // Reset on every bind because a recycled row may still show the description from an
        // earlier image record; only the image branch below turns it back on.
        viewHolder.neirong.setVisibility(View.GONE);

        viewHolder.hao.setText(Repairbills.get(position).getRepair_no());
        viewHolder.tvTime.setText(Repairbills.get(position).getRepair_time());

        // The video and voice lists must be non-null, because size() is called on them directly;
        // only images gets a null check, in the branch further down.
        List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images = Repairbills.get(position).getIvv_json().getImages();
        List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VideoBean> video = Repairbills.get(position).getIvv_json().getVideo();
        // Empty strings stand for "no video" and "no voice" here, so the branch tests below can
        // treat a missing list entry and an empty field the same way.
        String video_img_ico = "";
        if (video.size() > 0) {
            video_img_ico = video.get(0).getVideo_img_ico();
        }
        List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VoiceBean> voice = Repairbills.get(position).getIvv_json().getVoice();
        String voice1 = "";
        BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VoiceBean voiceBeen = null;
        if (voice.size() > 0) {
            voiceBeen = voice.get(0);
            voice1 = voiceBeen.getVoice();
        }

        // The branches decide priority: a record with both a video icon and three images shows
        // only the video block, and voice is used only when there is no video icon. Every branch
        // sets all four blocks' visibility, so no state leaks from a recycled row.
        if (video_img_ico != null && !video_img_ico.isEmpty()) {
            viewHolder.llImageRoot.setVisibility(View.GONE);
            viewHolder.llVoice.setVisibility(View.GONE);
            viewHolder.tvRemarks.setVisibility(View.GONE);
            viewHolder.rrVideo.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageResource(R.drawable.mlgj37);

            viewHolder.ivVideo.setVisibility(View.VISIBLE);
            LoadPicture.GlideCache(context, video_img_ico, viewHolder.ivVideo);

        } else if (voice1 != null && !voice1.isEmpty()) {
            viewHolder.llImageRoot.setVisibility(View.GONE);
            viewHolder.llVoice.setVisibility(View.VISIBLE);
            viewHolder.tvRemarks.setVisibility(View.GONE);
            viewHolder.rrVideo.setVisibility(View.GONE);
            viewHolder.imageView.setImageResource(R.drawable.mlgj2x35s);
            // voiceBeen is non-null here, because voice1 can only be non-empty when the voice list
            // had a first element.
            viewHolder.luyinTime.setText(voiceBeen.getVoice_time());
        } else if (images != null && images.size() > 0) {
            viewHolder.llImageRoot.setVisibility(View.VISIBLE);
            viewHolder.llVoice.setVisibility(View.GONE);
            // In the image layout the description goes into neirong instead of tvRemarks, which
            // this branch hides.
            String description = Repairbills.get(position).getDescription();
            if(TextUtils.isEmpty(description)){
                viewHolder.neirong.setVisibility(View.GONE);
            }else{
                viewHolder.neirong.setVisibility(View.VISIBLE);
                viewHolder.neirong.setText(description);
            }

            viewHolder.tvRemarks.setVisibility(View.GONE);
            viewHolder.rrVideo.setVisibility(View.GONE);
            viewHolder.imageView.setImageResource(R.drawable.mlgj2x36);

            // Each case turns on exactly as many thumbnail slots as there are images and hides the
            // rest. A count of 0 cannot reach this point, and counts above five fall to default
            // and are handled after the switch.
            switch (images.size()) {
                case 1:
                    viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto2.setVisibility(View.GONE);
                    viewHolder.lvPhoto3.setVisibility(View.GONE);
                    viewHolder.lvPhoto4.setVisibility(View.GONE);
                    viewHolder.lvPhoto5.setVisibility(View.GONE);
                    LoadPicture.GlideCache(context,images.get(0).getImages_ico(),viewHolder.lvPhoto1);
                    break;
                case 2:
                    viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto3.setVisibility(View.GONE);
                    viewHolder.lvPhoto4.setVisibility(View.GONE);
                    viewHolder.lvPhoto5.setVisibility(View.GONE);
                    LoadPicture.GlideCache(context,images.get(0).getImages_ico(),viewHolder.lvPhoto1);
                    LoadPicture.GlideCache(context,images.get(1).getImages_ico(),viewHolder.lvPhoto2);
                    break;
                case 3:
                    viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto4.setVisibility(View.GONE);
                    viewHolder.lvPhoto5.setVisibility(View.GONE);
                    LoadPicture.GlideCache(context,images.get(0).getImages_ico(),viewHolder.lvPhoto1);
                    LoadPicture.GlideCache(context,images.get(1).getImages_ico(),viewHolder.lvPhoto2);
                    LoadPicture.GlideCache(context,images.get(2).getImages_ico(),viewHolder.lvPhoto3);

                    break;
                case 4:
                    viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto4.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto5.setVisibility(View.GONE);
                    LoadPicture.GlideCache(context,images.get(0).getImages_ico(),viewHolder.lvPhoto1);
                    LoadPicture.GlideCache(context,images.get(1).getImages_ico(),viewHolder.lvPhoto2);
                    LoadPicture.GlideCache(context,images.get(2).getImages_ico(),viewHolder.lvPhoto3);
                    LoadPicture.GlideCache(context,images.get(3).getImages_ico(),viewHolder.lvPhoto4);
                    break;
                case 5:
                    viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto4.setVisibility(View.VISIBLE);
                    viewHolder.lvPhoto5.setVisibility(View.VISIBLE);
                    LoadPicture.GlideCache(context,images.get(0).getImages_ico(),viewHolder.lvPhoto1);
                    LoadPicture.GlideCache(context,images.get(1).getImages_ico(),viewHolder.lvPhoto2);
                    LoadPicture.GlideCache(context,images.get(2).getImages_ico(),viewHolder.lvPhoto3);
                    LoadPicture.GlideCache(context,images.get(3).getImages_ico(),viewHolder.lvPhoto4);
                    LoadPicture.GlideCache(context,images.get(4).getImages_ico(),viewHolder.lvPhoto5);
                break;
                default:
                    break;
            }
            //超过五张时只显示前五张
            if (images.size() > 5) {
                viewHolder.lvPhoto1.setVisibility(View.VISIBLE);
                viewHolder.lvPhoto2.setVisibility(View.VISIBLE);
                viewHolder.lvPhoto3.setVisibility(View.VISIBLE);
                viewHolder.lvPhoto4.setVisibility(View.VISIBLE);
                viewHolder.lvPhoto5.setVisibility(View.VISIBLE);
                LoadPicture.GlideCache(context,images.get(0).getImages_ico(),viewHolder.lvPhoto1);
                LoadPicture.GlideCache(context,images.get(1).getImages_ico(),viewHolder.lvPhoto2);
                LoadPicture.GlideCache(context,images.get(2).getImages_ico(),viewHolder.lvPhoto3);
                LoadPicture.GlideCache(context,images.get(3).getImages_ico(),viewHolder.lvPhoto4);
                LoadPicture.GlideCache(context,images.get(4).getImages_ico(),viewHolder.lvPhoto5);

            }



        } else {
            // Fallback when the record has no video icon, no voice URL and no images: only the
            // text remark is shown.
            viewHolder.llImageRoot.setVisibility(View.GONE);
            viewHolder.llVoice.setVisibility(View.GONE);
            viewHolder.tvRemarks.setVisibility(View.VISIBLE);
            viewHolder.rrVideo.setVisibility(View.GONE);
            viewHolder.imageView.setImageResource(R.drawable.mlgj2x34s);
            viewHolder.tvRemarks.setText(Repairbills.get(position).getDescription());
        }

        // Set on every row even when the voice block is hidden; the list is read again at tap
        // time, so it uses the record's current data rather than the values captured during
        // binding.
        viewHolder.llVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither flag nor the myDialog set in the video listener is read anywhere in the
                // code shown.
                flag = true;
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VoiceBean> voice = Repairbills.get(position).getIvv_json().getVoice();
                if (voice.size() > 0) {
                    BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VoiceBean voicebean = voice.get(0);
                    String voice_time = voicebean.getVoice_time();
                    String voice1 = voicebean.getVoice();
                    // The duration string is passed on as text; playVoice parses it as an integer,
                    // so a value that is not a plain integer throws NumberFormatException before
                    // any dialog appears.
                    playVoice(voice1,voice_time);
                }
            }
        });

        viewHolder.rrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flag = false;
                myDialog = DialogUtils.GetDialog(context);

                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.VideoBean> video1 = Repairbills.get(position).getIvv_json().getVideo();
                if (video1.size() > 0) {
                    String video_img = video1.get(0).getVideo_img();
                    String video = video1.get(0).getVideo();

                    // Passes the row's video block, the full video URL and the cover image URL;
                    // only the first entry of the video list is used.
                    PlayActivity.goToVideoPlayer((Activity) context, viewHolder.rrVideo, video, video_img);

                }
            }
        });





        viewHolder.lvPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // strings collects the full image URLs and strings1 the thumbnail URLs, in the
                // record's order, so the pager's index lines up with the slot that was tapped.
                ArrayList<String> strings = new ArrayList<>();
                ArrayList<String> strings1 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images1;
                images1 = Repairbills.get(position).getIvv_json().getImages();
                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean information : images1) {
                    strings.add(information.getImages());
                    strings1.add(information.getImages_ico());
                }
                Intent intent = new Intent(context, ImagePagerActivity.class);

                intent.putExtra("image_urls", strings);
                // Index 0 opens the pager at the first image; the other four slot listeners differ
                // only in this index (1 to 4).
                intent.putExtra("image_index", 0);
                intent.putExtra("image_urls1", strings1);
                context.startActivity(intent);
            }
        });
        viewHolder.lvPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> strings = new ArrayList<>();
                ArrayList<String> strings1 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images1;
                images1 = Repairbills.get(position).getIvv_json().getImages();
                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean information : images1) {
                    strings.add(information.getImages());
                    strings1.add(information.getImages_ico());
                }
                Intent intent = new Intent(context, ImagePagerActivity.class);

                intent.putExtra("image_urls", strings);
                intent.putExtra("image_index", 1);
                intent.putExtra("image_urls1", strings1);
                context.startActivity(intent);
            }
        });
        viewHolder.lvPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> strings = new ArrayList<>();
                ArrayList<String> strings1 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images1;
                images1 = Repairbills.get(position).getIvv_json().getImages();
                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean information : images1) {
                    strings.add(information.getImages());
                    strings1.add(information.getImages_ico());
                }
                Intent intent = new Intent(context, ImagePagerActivity.class);

                intent.putExtra("image_urls", strings);
                intent.putExtra("image_index", 2);
                intent.putExtra("image_urls1", strings1);
                context.startActivity(intent);
            }
        });
        viewHolder.lvPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> strings = new ArrayList<>();
                ArrayList<String> strings1 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images1;
                images1 = Repairbills.get(position).getIvv_json().getImages();
                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean information : images1) {
                    strings.add(information.getImages());
                    strings1.add(information.getImages_ico());
                }
                Intent intent = new Intent(context, ImagePagerActivity.class);

                intent.putExtra("image_urls", strings);
                intent.putExtra("image_index", 3);
                intent.putExtra("image_urls1", strings1);
                context.startActivity(intent);
            }
        });
        viewHolder.lvPhoto5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> strings = new ArrayList<>();
                ArrayList<String> strings1 = new ArrayList<>();
                List<BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean> images1;
                images1 = Repairbills.get(position).getIvv_json().getImages();
                for (BaoXiuBean.ReturnDataBean.RepairDataBean.IvvJsonBean.ImagesBean information : images1) {
                    strings.add(information.getImages());
                    strings1.add(information.getImages_ico());
                }
                Intent intent = new Intent(context, ImagePagerActivity.class);

                intent.putExtra("image_urls", strings);
                intent.putExtra("image_index", 4);
                intent.putExtra("image_urls1", strings1);
                context.startActivity(intent);
            }
        });
        // Read once per bind. A null status would make the String switch below throw
        // NullPointerException.
        String repair_status = Repairbills.get(position).getRepair_status();

        viewHolder.quxiaodingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZhuangTaiClick.quxiaoOnClick(position);
            }
        });
        viewHolder.lianxishifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZhuangTaiClick.lianxishifuOnClick(position);
            }
        });
        viewHolder.yanshouhuokuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZhuangTaiClick.yanshoufukuanOnClick(position);
            }
        });
        viewHolder.shanshudingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZhuangTaiClick.shanchuOnClick(position);
            }
        });
        // Each known status shows a fixed set of the four buttons. Any status not listed here
        // leaves the buttons as the recycled row last had them.
        switch (repair_status) {
            case "处理中":
            case "已处理":
            case "已分配":
                viewHolder.quxiaodingdan.setVisibility(View.VISIBLE);
                viewHolder.lianxishifu.setVisibility(View.VISIBLE);
                viewHolder.yanshouhuokuan.setVisibility(View.VISIBLE);
                viewHolder.shanshudingdan.setVisibility(View.GONE);
                break;
            // "已取消" and "已完成" get the same layout: only shanshudingdan is visible.
            case "已取消":
                viewHolder.quxiaodingdan.setVisibility(View.GONE);
                viewHolder.lianxishifu.setVisibility(View.GONE);
                viewHolder.yanshouhuokuan.setVisibility(View.GONE);
                viewHolder.shanshudingdan.setVisibility(View.VISIBLE);
                break;
            case "已完成":
                viewHolder.quxiaodingdan.setVisibility(View.GONE);
                viewHolder.lianxishifu.setVisibility(View.GONE);
                viewHolder.yanshouhuokuan.setVisibility(View.GONE);
                viewHolder.shanshudingdan.setVisibility(View.VISIBLE);
                break;
            // "未处理" shows only quxiaodingdan.
            case "未处理":
                viewHolder.quxiaodingdan.setVisibility(View.VISIBLE);
                viewHolder.lianxishifu.setVisibility(View.GONE);
                viewHolder.yanshouhuokuan.setVisibility(View.GONE);
                viewHolder.shanshudingdan.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        return view;
    }

    /**
     * Caches the row's child views so that getView can rebind a recycled row without looking them
     * up again.
     */
    class Holder {
        ImageView imageView;
        TextView hao;
        TextView tvTime;
        LinearLayout llVoice;
        ImageView stbo;
        TextView luyinTime;
        RelativeLayout rrVideo;
        ImageView ivVideo;
        LinearLayout llImageRoot;
        ImageView lvPhoto1;
        ImageView lvPhoto2;
        ImageView lvPhoto3;
        ImageView lvPhoto4;
        ImageView lvPhoto5;
        TextView tvRemarks;

        /**
         * The four action buttons and the description view are TextViews that act as tap targets;
         * neirong is used only by the image layout.
         */
        TextView quxiaodingdan, lianxishifu, yanshouhuokuan, shanshudingdan,neirong;
        LinearLayout root;

    }
    /**
     * Builds a new bottom dialog for each call and, when the URL is non-empty, starts playback by
     * posting message 813 to mHandler. The actual player work happens in the handler, not here.
     */
    private void playVoice(final String voice, final String time2 ) {
            // time holds the countdown's starting value; the 815 ticks count it down after the
            // clip is prepared.
            time = Integer.parseInt(time2);
        selectDialog = new Dialog(context, R.style.pn_dialog);

        View mView = LayoutInflater.from(context).inflate( R.layout.play_voice_dialog, null );
        // Dialog views are stored in fields, not locals, because mHandler updates them long after
        // this method returns.
        tv_time = ( TextView ) mView.findViewById( R.id.tv_time );
        iv_left = ( ImageView ) mView.findViewById( R.id.iv_left );
        iv_right = ( ImageView ) mView.findViewById( R.id.iv_right );
        iv_voice = ( Button ) mView.findViewById( R.id.iv_voice );
        // The dialog button first sets its icon from the current playState, then resets the
        // countdown and posts 813. The handler treats 813 as a toggle: it starts a new player if
        // nothing is playing and stops the one that is.
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                if(playState){
                    iv_voice.setBackgroundResource( R.drawable.icon_n_97 );
                }else{
                    iv_voice.setBackgroundResource( R.drawable.icon_n_98 );
                }
                // The countdown restarts from the full duration on each press, so a replay counts
                // down from the beginning again.
                time = Integer.parseInt( time2 );



                Message message = mHandler.obtainMessage();
                message.what = 813;
                message.obj = voice;
                mHandler.sendMessage( message );



            }
        });
        progressBar = (ProgressBar) mView.findViewById( R.id.progress_bar );

        // The spinner stays visible until the handler begins loading the clip for an 813 message.
        progressBar.setVisibility( View.VISIBLE );
        tv_time.setText( time2 );
        selectDialog.setContentView( mView );
        // Closing the dialog by touching outside or with back does not stop the player directly;
        // the next 815 tick sees the dialog is no longer showing and stops playback there.
        selectDialog.setCanceledOnTouchOutside( true );
        selectDialog.setCancelable( true );
        Window win = selectDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // MATCH_PARENT width together with bottom gravity makes the dialog span the bottom edge of
        // the screen.
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes( lp );
        win.setGravity( Gravity.BOTTOM );
        selectDialog.show();

        //播放声音
        if (!TextUtils.isEmpty(voice)) {

            Log.v( "TAG", "--1--"  );
            Log.d("TAG","item.getVideo()=="+ voice);
            Message message = mHandler.obtainMessage();
            message.what = 813;
            message.obj = voice;
            mHandler.sendMessage( message );
        }


    }
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the adapter. Messages therefore execute on that thread and can touch the dialog
     * views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 813) {
                Log.v("TAG", "--5--");
                // playState becomes true only in onPrepared, so while a clip is still loading
                // another 813 message takes this branch again and replaces the loading player.
                if (!playState) {
                    Log.v("TAG", "--6--");
                    // The previous player is released before a new one is made, so at most one
                    // MediaPlayer is held in the field at a time.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    String url = (String) msg.obj;
                    // Uri.parse accepts both remote and local URLs; setDataSource(context, uri)
                    // resolves the one given.
                    Uri uri = Uri.parse(url);
                    Log.v("TAG", url);
                    try {
                        // The spinner is hidden before loading, so it is also gone if
                        // setDataSource or prepareAsync throws.
                        progressBar.setVisibility(View.GONE);
                        mediaPlayer.setDataSource(context, uri);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                playState = true;
                                //开始倒计时
                                mHandler.removeMessages(815);
                                // Ticks are 900 ms apart, not 1000. Example: with voice_time "3",
                                // ticks at 0.9, 1.8 and 2.7 seconds show 2, 1 and 0, and then
                                // rescheduling stops because time is no longer above 0.
                                mHandler.sendEmptyMessageDelayed(815, 900);
                            }
                        });
                        // prepareAsync() returns at once, and the clip starts when it is ready.
                        mediaPlayer.prepareAsync();

                        // The listener is set after prepareAsync has been called; the player
                        // delivers completion on this handler's looper, so the listener is in
                        // place before any completion can arrive.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //播放完成也会出现上面的效果，重新设置状态为false
                                if (playState) {
                                    playState = false;
                                    tag = false;
                                    iv_voice.setBackgroundResource( R.drawable.icon_n_97 );
                                    selectDialog.dismiss();

                                }
                            }
                        });
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    playState = false;
                } else {
                    playState = false;
                }
            } else if (msg.what == 815) {
                // The countdown can go below the clip's real length or run out before the clip
                // ends, because it is driven only by the duration string and the 900 ms delay.
                time = time - 1;
                tv_time.setText("" + time);
                // The two side images swap on every tick by parity. Example: time 10 becomes 9,
                // which is odd, so both show icon_a_102; the next tick gives 8 and icon_a_103.
                if(time%2==0){
                    iv_left.setBackgroundResource( R.drawable.icon_a_103);
                    iv_right.setBackgroundResource( R.drawable.icon_a_103);
                }else{
                    iv_left.setBackgroundResource( R.drawable.icon_a_102);
                    iv_right.setBackgroundResource( R.drawable.icon_a_102);
                }
                // This is where playback ends after the user closes the dialog without pressing
                // the button: the tick stops the player and clears playState, so no further tick
                // is scheduled.
                if (!selectDialog.isShowing()) {
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.stop();
                        playState = false;
                    } else {
                        playState = false;
                    }
                }
                // Only this line schedules the next tick. Ticks continue while playback is marked
                // active and seconds remain, so either completion, a stop, or time reaching 0 ends
                // the chain.
                if (playState && time > 0) {
                    mHandler.sendEmptyMessageDelayed(815, 900);
                }
            }
            super.handleMessage(msg);

        }


    };

}
