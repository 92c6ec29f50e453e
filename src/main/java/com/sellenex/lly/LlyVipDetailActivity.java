/*
 * Shows one post in detail above a paged comment list, and lets the user like it, comment on it,
 * hide it, report it, share it and view its images or video. onResume resets paging and calls
 * xutils1; the reply reaches handler under code -83, which parses it with Gson into data, fills
 * the header view and appends the page to mComment_list, the same list CommentAdapter reads. Like
 * taps go through xutils2 and code -84, and hiding goes through xutils and code -82; both may
 * trigger a token refresh answered under -10000. The click handlers and onRefresh read data, so
 * they rely on a -83 reply having already been parsed.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.adapter.CommentAdapter;
import com.sellenex.bean.bean.CommentListBean;
import com.sellenex.control.Futil;
import com.sellenex.fragment.TalkActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.my.view.TextViewFixTouchConsume;
import com.sellenex.playvideo.PlayActivity;
import com.sellenex.util.DownloadImage;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoad;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.SmileUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.view.LoadPicture;
import com.sellenex.alnera.httptools.LoadNetImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LlyVipDetailActivity extends BaseActivity implements OnClickListener {
    private TextView tv_ping, tv_zan;
    private List<LlyVipDetailBean.ReturnDataBean.CommentListBean> mComment_list;
    /**
     * Taken from the "location" extra and passed to CommentAdapter and TalkActivity; a successful
     * hide also writes it to shared preferences.
     */
    private String position = "";
    private PullToRefreshListView lv;
    private List<CommentListBean> commentData = new ArrayList<>();
    private CommentAdapter adapter;
    private LoadNetImageView icon, tupian;
    private ImageView sex;
    private TextView nick, address, time;
    private TextViewFixTouchConsume tv_big_content;
    private Gson gson = new Gson();
    private Context context;
    private String news_id;
    /**
     * Set to 602 when the like button is tapped and reset to 0 by any like reply whose state is
     * not 4, so the -10000 token branch repeats the like request only while one is pending.
     */
    private int Tag = 0;
    /**
     * Mirrors the post's is_like flag; the -84 branch reads it to decide whether a successful
     * reply meant like or unlike.
     */
    private boolean isZan = false;
    /**
     * Starts as the "member_id" extra and is replaced by the post's member id after each
     * successful load; it is sent as likes[member_id] and passed on to TalkActivity.
     */
    private String member_id = "";
    private TextView tv_nei_zan2, tv_nei_comment2, tv_nei_share, tvCommentNumber;
    private ImageView iv_nei_zan, iv_nei_comment, iv_nei_share;
    private ImageView mVideo;
    private RelativeLayout mRl_Video;
    private GridViewForScrollView gv;
    private TextView line233;
    private String likes;
    private GridViewForScrollView likeImage;
    private LinearLayout likeRoot, llAllRoot, commentRoot;
    private LikeImageAdapter likeImageAdapter;
    private Dialog selectDialog;
    private vpmAdapter vpAdapter;
    private ViewPager vp_big_icon;
    private TextView tv_vp;
    private ImageView ivTriangle;
    private int screenWidth;
    /**
     * Scratch holder for one rebuilt piece of the post text while the handler joins the pieces.
     */
    private String mS11;
    /**
     * Offset of the next comment page, moved in steps of 10 to match per_pager_nums; it is 0 for
     * the first page.
     */
    private int start_num;
    /**
     * Latest parsed return_data; the click listeners, xutils2 and onRefresh all read it, and the
     * like branch edits its is_like and likes fields in place.
     */
    private LlyVipDetailBean.ReturnDataBean data;

    private ImageLoad mImageLoad;

    private ImageOptions mOptions;

    /**
     * Receives the server replies and timer signals on the main thread, branching on msg.what: -83
     * load, -82 hide, -10000 token, -84 like, 520 close popup, 601 save done.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to xutils1. Refresh completion and the loading dialog are handled before
            // parsing, so they end even when the state is not 1 or the JSON is malformed.
            if (msg.what == -83) {
                lv.onRefreshComplete();
                JSONObject json = (JSONObject) msg.obj;
                LogG.V("json=" + json.toString());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // The state is read as an int and compared as a string: "1" fills the screen,
                    // "3" shows an upgrade notice, and any other value shows return_data as the
                    // message. A missing or non-numeric state throws JSONException, caught below.
                    String state1 = json.getInt("state") + "";

                    if (state1.equals("1")) {
                        LlyVipDetailBean jsonBean = gson.fromJson(json.toString(),
                                LlyVipDetailBean.class);

                        data = jsonBean.getReturn_data();


                        List<LlyVipDetailBean.ReturnDataBean.CommentListBean> comment_list = data.getComment_list();
                        // 当start_num等于0，也就是第一页时，判断文章是否是无评论，如果无直接显示“无评论”
                        if (comment_list.size() == 0 && start_num == 0) {
                            // The placeholder bean has only a nick name; because it sits in
                            // mComment_list, the size checks in onResume and the like branch see a
                            // non-empty list and clear it before the next load.
                            LlyVipDetailBean.ReturnDataBean.CommentListBean dataBean = new LlyVipDetailBean.ReturnDataBean.CommentListBean();
                            dataBean.setNick_name("无评论");
                            mComment_list.add(dataBean);
                        }
                        // 如果到最后没有数据，start_num-10
                        if (comment_list.size() <= 0 && start_num > 0) {
                            // Example: a pull-up raises start_num from 10 to 20; an empty reply
                            // puts it back to 10, so the next pull-up asks for offset 20 again.
                            start_num = start_num - 10;
                        } else {// 有数据更新
                            // Also reached on an empty first page (start_num is 0), where the
                            // added list is empty but the notify still shows the placeholder row.
                            mComment_list.addAll(comment_list);
                            adapter.notifyDataSetChanged();
                        }
                        // The count badges are hidden when the server sends "0" or an empty
                        // string, and otherwise show the text exactly as sent.
                        if (data.getComments().equals("0") || data.getComments().isEmpty()) {
                            tv_ping.setVisibility(View.GONE);
                        } else {
                            tv_ping.setVisibility(View.VISIBLE);
                            tv_ping.setText(data.getComments());
                        }

                        if (data.getLikes().equals("0") || data.getLikes().isEmpty()) {
                            tv_zan.setVisibility(View.GONE);
                        } else {
                            tv_zan.setVisibility(View.VISIBLE);
                            tv_zan.setText(data.getLikes());
                        }

                        nick.setText(data.getNick_name());
                        address.setText(data.getCommunity_name());

                        // The avatar loads through xUtils with mOptions, so the same drawable
                        // appears while loading and on failure.
                        x.image().bind(icon, data.getAvatar(), mOptions);
                        // Any value other than that exact string, including an empty one, gets the
                        // second icon.
                        if (data.getSex().equals("男")) {

                            sex.setImageResource(R.drawable.xq1x_04);
                        } else {
                            sex.setImageResource(R.drawable.xq1x_05);
                        }
                        time.setText(data.getPost_time());
                        if (data.getNews_content() == null || data.getNews_content().equals("")) {
                            tv_big_content.setVisibility(View.GONE);
                        } else {
                            tv_big_content.setVisibility(View.VISIBLE);
                            String news_content = data.getNews_content();
                            // After width normalization the text is split on "]" and rejoined with
                            // a space after each piece holding "[", before smiley decoding.
                            // Example: "a[x]b" splits to "a[x" and "b", giving "a[x] b".
                            // String.split drops trailing empty pieces, so "[x]" becomes "[x] ",
                            // and a piece without "[" is joined with no bracket, so "a]b" becomes
                            // "ab".
                            String s1 = ToDBC(news_content);
                            String[] s = s1.split("]");
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < s.length; i++) {
                                if (s[i].contains("[")) {
                                    mS11 = s[i] + "] ";
                                } else {
                                    mS11 = s[i];
                                }
                                sb.append(mS11);
                            }
                            s1 = sb.toString();
                            Spannable decode = SmileUtils.getSmiledText(context, s1);
                            // Black is applied over the whole decoded text with an exclusive span,
                            // after SmileUtils has built the Spannable.
                            decode.setSpan(new ForegroundColorSpan(Color.BLACK), 0, decode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_big_content.setUrlText(decode, TextView.BufferType.SPANNABLE);
                        }
                        // Only "Y" counts as liked; any other value sets the outline icon and
                        // isZan false.
                        if (data.getIs_like().equals("Y")) {
                            isZan = true;
                            iv_nei_zan.setImageResource(R.drawable.lly_45);
                        } else {
                            isZan = false;
                            iv_nei_zan.setImageResource(R.drawable.lly852);
                        }

                        // Must follow the assignment of data, since onRefresh reads the like list
                        // and comment list from it to set the section visibility.
                        onRefresh();
                        // More than one image fills the grid in three columns and hides the single
                        // view; exactly one loads its small URL into tupian and hides the grid;
                        // none hides both.
                        if (data.getImages_json().size() > 0) {
                            if (data.getImages_json().size() > 1) {
                                gv.setVisibility(View.VISIBLE);
                                ImageAdapter adapter = new ImageAdapter(context, data.getImages_json());
                                gv.setNumColumns(3);
                                gv.setAdapter(adapter);
                                tupian.setVisibility(View.GONE);
                            } else {
                                tupian.setImageUrl(context, data.getImages_json().get(0).getImages_small());
                                gv.setVisibility(View.GONE);
                                tupian.setVisibility(View.VISIBLE);
                            }
                        } else {
                            gv.setVisibility(View.GONE);
                            tupian.setVisibility(View.GONE);
                        }
                        // Only the first video entry is shown; its thumbnail is cached through
                        // LoadPicture and a tap opens the player with the file and thumbnail URLs.
                        final List<LlyVipDetailBean.ReturnDataBean.VideoJsonBean> video_json = data.getVideo_json();
                        if (video_json != null && video_json.size() > 0) {
                            mRl_Video.setVisibility(View.VISIBLE);
                            final LlyVipDetailBean.ReturnDataBean.VideoJsonBean videoJsonBean = video_json.get(0);
                            LoadPicture.GlideCache(context, videoJsonBean.getVideo_img(), mVideo);

                            mRl_Video.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PlayActivity.goToVideoPlayer((Activity) context, mRl_Video, videoJsonBean.getVideo_file(), videoJsonBean.getVideo_img());
                                }
                            });
                        } else {
                            mRl_Video.setVisibility(View.GONE);
                        }
                        // The listener reads data when tapped, not when set, so it always uses the
                        // latest reply. It opens the image pager at index 0 with parallel lists of
                        // big and small URLs.
                        tupian.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> urls = new ArrayList<String>();
                                List<LlyVipDetailBean.ReturnDataBean.ImagesJsonBean> list = data.getImages_json();
                                for (LlyVipDetailBean.ReturnDataBean.ImagesJsonBean imagesJsonBean : list)
                                    urls.add(imagesJsonBean.getImages_big());
                                ArrayList<String> urls1 = new ArrayList<String>();
                                for (LlyVipDetailBean.ReturnDataBean.ImagesJsonBean imagesJsonBean : list) {
                                    urls1.add(imagesJsonBean.getImages_small());
                                }
                                Intent intent = new Intent(context, ImagePagerActivity.class);
                                intent.putExtra("image_urls", urls);    //传进去一个图片的列表
                                intent.putExtra("image_index", 0);    //传进去当前的角标(哪一个图片)
                                intent.putExtra("image_urls1", urls1);
                                context.startActivity(intent);
                            }
                        });
                        // Same lists as the single-image case, but the pager opens at the tapped
                        // grid cell, which matches the index in images_json.
                        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position1, long id) {
                                ArrayList<String> urls = new ArrayList<String>();
                                List<LlyVipDetailBean.ReturnDataBean.ImagesJsonBean> list = data.getImages_json();
                                for (LlyVipDetailBean.ReturnDataBean.ImagesJsonBean imagesJsonBean : list)
                                    urls.add(imagesJsonBean.getImages_big());

                                ArrayList<String> urls1 = new ArrayList<String>();
                                for (LlyVipDetailBean.ReturnDataBean.ImagesJsonBean imagesJsonBean : list) {
                                    urls1.add(imagesJsonBean.getImages_small());
                                }
                                Intent intent = new Intent(context, ImagePagerActivity.class);
                                intent.putExtra("image_urls", urls);    //传进去一个图片的列表
                                intent.putExtra("image_index", position1);    //传进去当前的角标(哪一个图片)
                                intent.putExtra("image_urls1", urls1);
                                context.startActivity(intent);
                            }
                        });
                        // From here on the post owner's id, not the intent extra, is sent with
                        // likes and passed to the comment screen.
                        member_id = data.getMember_id();

                    } else if (state1.equals("3")) {
                        // A failed page request gives back the offset it added, so the next
                        // pull-up retries the same page; the first page (0) is left alone.
                        if (start_num > 0) {
                            start_num = start_num - 10;
                        }
                        ToastUtil.show("应用升级中...");
                    } else {
                        if (start_num > 0) {
                            start_num = start_num - 10;
                        }
                        ToastUtil.show(json.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -82) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state1 = json.getInt("state") + "";
                    if (state1.equals("1")) {
                        ToastUtil.show("设置成功");
                        SharedPreUtils.putString("LlyVipDetailActivity", position, context);
                        finish();
                    } else if (state1.equals("4")) {
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -10000) {
                JSONObject json = (JSONObject) msg.obj;
                String state2 = null;
                try {
                    state2 = json.getInt("state") + "";
                    if (state2.equals("1")) {
                        String save_token = json.getJSONObject("return_data")
                                .getString("save_token");
                        SharedPreUtils.putString("save_token", save_token, context);
                        if (Tag == 602) {
                            xutils2();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -84) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state1 = json.getInt("state") + "";
                    // Tag stays 602 only on state 4, so the token reply can resend the like; every
                    // other outcome ends the pending like.
                    if (!state1.equals("4")) {
                        Tag = 0;
                    }
                    if (state1.equals("1")) {
                        // isZan true means the post was liked, so a success here is an unlike. The
                        // count is lowered only when above 0. Example: likes "1" gives 0, the
                        // badge hides and data stores "0"; likes "5" gives "4" shown.
                        if (isZan) {
                            isZan = false;
                            data.setIs_like("N");
                            iv_nei_zan.setImageResource(R.drawable.lly852);
                            int likesInt = Integer.parseInt(data.getLikes());
                            if (likesInt > 0) {
                                int i = likesInt - 1;
                                if (i > 0) {
                                    tv_zan.setVisibility(View.VISIBLE);
                                    tv_zan.setText(i + "");
                                    data.setLikes(i + "");
                                } else {
                                    data.setLikes(i + "");
                                    tv_zan.setVisibility(View.GONE);
                                    tv_zan.setText(i + "");
                                }
                            }
                            // The list is cleared and start_num reset before the reload, so page 0
                            // from xutils1 replaces the comments instead of being appended after
                            // them.
                            if (mComment_list.size() > 0) {
                                mComment_list.clear();
                                start_num = 0;
                            }
                            xutils1(news_id);
                        } else {
                            // A successful like: the icon switches, data's likes rises by one
                            // (e.g. "4" to "5") and the badge shows it, then the page reloads from
                            // offset 0 as in the unlike case.
                            isZan = true;
                            data.setIs_like("Y");
                            iv_nei_zan.setImageResource(R.drawable.lly_45);
                            int i = Integer.parseInt(data.getLikes()) + 1;
                            if (i > 0) {
                                tv_zan.setVisibility(View.VISIBLE);
                                tv_zan.setText(i + "");
                                data.setLikes(i + "");
                            } else {
                                data.setLikes(i + "");
                                tv_zan.setVisibility(View.GONE);
                                tv_zan.setText(i + "");
                            }
                            if (mComment_list.size() > 0) {
                                mComment_list.clear();
                                start_num = 0;
                            }
                            xutils1(news_id);
                        }
                    } else if (state1.equals("4")) {
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 520) {
                pw.dismiss();
            } else if (msg.what == 601) {
                ToastUtil.show("保存成功!");
            }
            super.handleMessage(msg);
        }
    };


    /**
     * init must run before addListener, because the listeners attach to views that init looks up.
     * The image options decode with RGB_565, use the memory cache and skip GIFs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lly_vipdetail_main);
        mImageLoad = ImageLoad.getImageLoader();
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101).setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setIgnoreGif(true).build();
        init();
        addListener();
    }

    /**
     * The like grid's position indexes data.getLike_list(), the same list onRefresh gives to
     * LikeImageAdapter, so a tap opens that liker's profile.
     */
    private void addListener() {

        likeImage.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(context, DetailDataActivity.class).putExtra(
                        "member_id", data.getLike_list().get(position).getMember_id()));
            }
        });
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
            }
        });

    }

    /**
     * Builds the post header as a list header view and wires it. Every header widget is looked up
     * from the inflated header view, not the activity layout.
     */
    private void init() {
        context = this;
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // Inflated with lv as parent only for layout parameters (attach is false); the
        // AbsListView.LayoutParams match what a ListView header needs.
        View view = LayoutInflater.from(context).inflate(R.layout.xiangqingitem,
                lv, false);
        view.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        news_id = getIntent().getStringExtra("id");
        member_id = getIntent().getStringExtra("member_id");
        position = getIntent().getStringExtra("location");
        tupian = (LoadNetImageView) view.findViewById(R.id.tupian);
        icon = (LoadNetImageView) view.findViewById(R.id.icon);
        sex = (ImageView) view.findViewById(R.id.sex);
        nick = (TextView) view.findViewById(R.id.nick);
        time = (TextView) view.findViewById(R.id.time);
        address = (TextView) view.findViewById(R.id.address);
        tv_big_content = (TextViewFixTouchConsume) view.findViewById(R.id.tv_big_content);
        gv = (GridViewForScrollView) view.findViewById(R.id.gv);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        lv.getRefreshableView().addHeaderView(view);
        // Only pulling up from the end triggers a load, so the empty pull-down callback never runs
        // in this mode.
        lv.setMode(Mode.PULL_FROM_END);
        lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // One pull-up moves the offset by one page of 10 before requesting; the handler
                // moves it back if that page is empty or fails.
                start_num = start_num + 10;
                xutils1(news_id);
            }
        });
        view.findViewById(R.id.rl_nei_zan).setOnClickListener(this);
        view.findViewById(R.id.rl_nei_comment).setOnClickListener(this);
        view.findViewById(R.id.rl_nei_share).setOnClickListener(this);
        icon.setOnClickListener(this);
        mRl_Video = (RelativeLayout) view.findViewById(R.id.rl_video);
        mVideo = (ImageView) view.findViewById(R.id.video_img);
        iv_nei_zan = (ImageView) view.findViewById(R.id.iv_nei_zan);
        iv_nei_comment = (ImageView) view.findViewById(R.id.iv_nei_comment);
        iv_nei_share = (ImageView) view.findViewById(R.id.iv_nei_share);
        tv_nei_zan2 = (TextView) view.findViewById(R.id.tv_nei_zan2);
        tv_nei_comment2 = (TextView) view.findViewById(R.id.tv_nei_comment2);
        tv_nei_share = (TextView) view.findViewById(R.id.tv_nei_share);

        tv_zan = (TextView) view.findViewById(R.id.zan);
        tv_ping = (TextView) view.findViewById(R.id.pinglun);
        ivTriangle = (ImageView) view.findViewById(R.id.iv_triangle);
        llAllRoot = (LinearLayout) view.findViewById(R.id.ll_allRoot);
        likeRoot = (LinearLayout) view.findViewById(R.id.like_root);
        line233 = (TextView) view.findViewById(R.id.line233);
        commentRoot = (LinearLayout) view.findViewById(R.id.comment_root);

        likeImage = (GridViewForScrollView) view.findViewById(R.id.like_image);

        // mComment_list is the same list the handler fills, so adding to it and calling
        // notifyDataSetChanged updates the list. The adapter also gets the handler and position.
        mComment_list = new ArrayList<>();
        adapter = new CommentAdapter(context, handler, mComment_list, position);
        lv.setAdapter(adapter);
        view.findViewById(R.id.ll_nei_more).setOnClickListener(this);
        // The back button lives in the activity layout, not in the header, so it is looked up on
        // the activity.
        findViewById(R.id.back).setOnClickListener(this);
    }


    /**
     * Runs on first show and on every return, e.g. from the comment or report screen, so the post
     * and comments reload from offset 0 under a loading dialog. Clearing first keeps the reloaded
     * page from being appended after the old one.
     */
    @Override
    protected void onResume() {
        dialog.setDText("正在加载，请稍后");
        dialog.show();
        if (mComment_list.size() > 0) {
            mComment_list.clear();
            start_num = 0;
        }
        xutils1(news_id);
        super.onResume();
    }

    /**
     * Handles the header buttons, the avatar and back. Most cases read data, so they depend on a
     * completed load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Bottom-aligned, full-width menu: the first option hides the post through xutils, the
            // second opens the report screen with the post id and author nick name, and the third
            // only closes the menu. selectDialog is shared by every dialog here; the newest one
            // replaces it.
            case R.id.ll_nei_more:
                selectDialog = new Dialog(context, R.style.pn_dialog);
                selectDialog.setContentView(R.layout.dialog_no);
                selectDialog.setCancelable(true);
                Window window = selectDialog.getWindow();
                android.view.WindowManager.LayoutParams attributes1 = window
                        .getAttributes();
                attributes1.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes1);
                window.setGravity(Gravity.BOTTOM);
                selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();
                                xutils(news_id);
                            }
                        });
                selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, LlyReportActivity.class)
                                        .putExtra("id", data.getNews_id())
                                        .putExtra("tip_title", data.getNick_name()));
                                selectDialog.dismiss();
                            }
                        });
                selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();
                            }
                        });
                selectDialog.show();
                break;
            case R.id.rl_nei_comment:

                // A null or empty position becomes "0" so Integer.parseInt gets a number; the
                // default is kept in the field and is used by later calls too.
                if (TextUtils.isEmpty(position)) {
                    position = "0";
                }
                // Opens the comment editor with request code 801, the code onActivityResult
                // checks.
                startActivityForResult(new Intent(context, TalkActivity.class).putExtra("id", news_id).putExtra("member_id", member_id)
                        .putExtra("position", Integer.parseInt(position)), 801);

                break;
            case R.id.rl_nei_share:
                // This dialog cannot be cancelled by back or outside touch; only quxiao or a share
                // target closes it.
                selectDialog = new Dialog(context, R.style.pn_dialog);
                selectDialog.setCanceledOnTouchOutside(false);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);
                Window window2 = selectDialog.getWindow();
                window2.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                android.view.WindowManager.LayoutParams attributes2 = window2
                        .getAttributes();
                attributes2.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                window2.setAttributes(attributes2);
                selectDialog.findViewById(R.id.quxiao).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();
                            }
                        });
                // An empty title or content is replaced by a single space before being passed to
                // share.
                String title = data.getShare().getTitle();
                title = TextUtils.isEmpty(title) ? " " : title;
                String content = data.getShare().getContent();
                content = TextUtils.isEmpty(content) ? " " : content;
                // share looks up its buttons inside selectDialog, so it must run after
                // setContentView on this dialog.
                share(title, content, data.getShare().getUrl(), data.getShare().getImages());

                selectDialog.show();
                break;
            case R.id.rl_nei_zan:
                // Tag is set before the request so that, if the reply asks for a new token, the
                // -10000 branch can resend it.
                Tag = 602;
                xutils2();
                break;
            case R.id.icon:

                // Opens the profile of the post's author from the loaded data, not the intent
                // extra.
                context.startActivity(new Intent(context, DetailDataActivity.class)
                        .putExtra("member_id", data.getMember_id()));
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 801 && data != null) {
            data.getIntExtra("tag", -1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取数据
    public void xutils1(String news_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id",
                SharedPreUtils.getString("member_id", "", context));
        map.put("session_key",
                SharedPreUtils.getString("session_key", "", context));
        map.put("news_id", news_id);
        map.put("per_pager_nums", "10");
        map.put("start_num", String.valueOf(start_num));
        // 加密
        Encrypt.setMap(map, "ml_api", "news", "news_info");

        Futil.xutils("https://v4.api.example/", map, handler, -83);
    }

    // 设置不看
    public void xutils(String id) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("save_token",
                SharedPreUtils.getString("save_token", "", context));
        map.put("user_id",
                SharedPreUtils.getString("member_id", "", context));
        map.put("session_key",
                SharedPreUtils.getString("session_key", "", context));
        map.put("news_id", id);
        // 加密
        Encrypt.setMap(map, "ml_api", "news", "nosee");
        Futil.xutils("https://v4.api.example/", map, handler, -82);
    }

    // 点赞还是取消赞
    public void xutils2() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("save_token",
                SharedPreUtils.getString("save_token", "", context));
        map.put("user_id",
                SharedPreUtils.getString("member_id", "", context));
        map.put("session_key",
                SharedPreUtils.getString("session_key", "", context));
        map.put("likes[news_id]", news_id);
        map.put("likes[member_id]", member_id);
        if (data.getIs_like().equals("N")) {
            map.put("likes[is_like]", "Y");
        } else {
            map.put("likes[is_like]", "N");
        }

        // 加密
        Encrypt.setMap(map, "ml_api", "news", "likes");
        Futil.xutils("https://v4.api.example/", map, handler, -84);
    }


    /**
     * Sets the header section visibility from the latest reply. Traced: likes only shows the like
     * row, outer box and triangle, hiding the comment header and the line; comments only shows the
     * comment header, box and triangle without the line; both shows all, including the dividing
     * line; neither hides everything.
     */
    private void onRefresh() {
        if (data.getLike_list() != null && data.getLike_list().size() > 0) {
            likeRoot.setVisibility(View.VISIBLE);
            llAllRoot.setVisibility(View.VISIBLE);
            ivTriangle.setVisibility(View.VISIBLE);
            line233.setVisibility(View.VISIBLE);

            likeImageAdapter = new LikeImageAdapter(context, data.getLike_list());
            likeImage.setAdapter(likeImageAdapter);
        } else {
            likeRoot.setVisibility(View.GONE);
            llAllRoot.setVisibility(View.GONE);
            commentRoot.setVisibility(View.GONE);
            line233.setVisibility(View.GONE);
            ivTriangle.setVisibility(View.GONE);
        }

        if (data.getComment_list() != null && data.getComment_list().size() > 0) {
            commentRoot.setVisibility(View.VISIBLE);
            ivTriangle.setVisibility(View.VISIBLE);
            llAllRoot.setVisibility(View.VISIBLE);
            if (likeRoot.getVisibility() == View.VISIBLE) {
                line233.setVisibility(View.VISIBLE);
                ivTriangle.setVisibility(View.VISIBLE);
            } else {
                line233.setVisibility(View.GONE);
            }
        } else {
            if (likeRoot.getVisibility() == View.VISIBLE) {
                likeRoot.setVisibility(View.VISIBLE);
                llAllRoot.setVisibility(View.VISIBLE);
                ivTriangle.setVisibility(View.VISIBLE);
            } else {
                likeRoot.setVisibility(View.GONE);
                llAllRoot.setVisibility(View.GONE);
                ivTriangle.setVisibility(View.GONE);
            }
            commentRoot.setVisibility(View.GONE);
            line233.setVisibility(View.GONE);
        }
    }

    // 大图显示的pw布局
    private PopupWindow pw;

    /**
     * Builds the popup around a ViewPager of big images. screenWidth is read from the display only
     * while below 5, so the first call fills it and later calls reuse it. The counter is
     * one-based: position 0 of 3 images shows "1/3". The offscreen limit equals the image count,
     * so every page stays instantiated.
     */
    private void initPopuptWindou(final List<Image> images, int position) {
        // 获取自定义布局文件的视图
        View popupWindow_view = View.inflate(context, R.layout.pw_home_detail_vpbig, null);
        popupWindow_view.setFocusable(true);
        vp_big_icon = (ViewPager) popupWindow_view.findViewById(R.id.vp_big_icon);
        if (screenWidth < 5) {
            screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }
        LayoutParams params = vp_big_icon.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = screenWidth;
        vp_big_icon.setLayoutParams(params);
        vpAdapter = new vpmAdapter(images);
        tv_vp = (TextView) popupWindow_view.findViewById(R.id.tv_vp);
        vp_big_icon.setAdapter(vpAdapter);
        vp_big_icon.setOffscreenPageLimit(images.size());
        vp_big_icon.setCurrentItem(position);
        tv_vp.setText(position + 1 + "/" + images.size());
        vp_big_icon.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tv_vp.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        pw = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
    }

    /**
     * One page per image, using images1.get(position).getImages_big(); destroyItem removes the
     * same view instantiateItem added.
     */
    class vpmAdapter extends PagerAdapter {
        List<Image> images1;

        public vpmAdapter(List<Image> images) {
            this.images1 = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images1.size();
        }

        /**
         * 内存对象
         *
         * @param container 容器
         * @param position  位置
         * @return 作为View加入到容器中显示
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a fresh view and holder, so nothing is recycled. The image view is
            // tagged with its big URL and sized to screen width by 1.25 times that; e.g. width
            // 1080 gives height 1350.
            final viewHolder holder = new viewHolder();
            View view = null;
            view = LayoutInflater.from(context).inflate(R.layout.image_item22, null,
                    false);
            holder.iv = (SimpleDraweeView) view.findViewById(R.id.iv);

            holder.ivAnimation = (ImageView) view.findViewById(R.id.iv_animation);
            view.setTag(holder);
            final String images_big = images1.get(position).getImages_big();
            holder.iv.setTag(images_big);
            mImageLoad.showImageView(holder.iv, images_big, context);
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) holder.iv.getLayoutParams();
            params.width = screenWidth;
            params.height = (int) (screenWidth * 1.25);
            holder.iv.setLayoutParams(params);
            // Tells a single tap from a double tap using count, which rests at 2. A first tap
            // drops it to 1 and starts a 500 ms timer; if no second tap comes, the timer sees 1,
            // sends 520 to close the popup and sets count back to 2. A second tap within 500 ms
            // drops count to 0, cancels its own new timer, resets count to 2 and toggles the
            // height between 1.25 and 1.8 screen widths; the first timer then finds 2 and does
            // nothing.
            holder.iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (count == 1) {
                        count--;
                    }
                    if (count == 2) {
                        count--;
                    }
                    timer1 = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            if (count != 0) {
                                if (count != 2) {
                                    handler.sendEmptyMessage(520);
                                    count = 2;
                                }
                            }
                        }
                    };
                    timer1.schedule(task, 500);
                    if (count == 0) {
                        timer1.cancel();
                        task.cancel();
                        timer1 = null;
                        task = null;
                        count = 2;
                        if (isbig) {
                            isbig = false;
                            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) holder.iv.getLayoutParams();
                            params.width = screenWidth;
                            params.height = (int) (screenWidth * 1.25);
                            holder.iv.setLayoutParams(params);
                            mImageLoad.showImageView(holder.iv, images1.get(position).getImages_big(), context);
                        } else {
                            isbig = true;
                            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) holder.iv.getLayoutParams();
                            params.width = screenWidth;
                            params.height = (int) (screenWidth * 1.8);
                            holder.iv.setLayoutParams(params);
                            mImageLoad.showImageView(holder.iv, images1.get(position).getImages_big(), context);
                        }
                    }
                }
            });

            // Long press reuses the dialog_no menu: the first two options and their lines are
            // hidden and the fourth becomes the save option, which hands the big URL and handler
            // to DownloadImage. Returning true consumes the press, so no tap follows it.
            holder.iv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectDialog = new Dialog(context, R.style.pn_dialog);
                    selectDialog.setContentView(R.layout.dialog_no);
                    selectDialog.setCancelable(true);
                    Window window = selectDialog.getWindow();
                    android.view.WindowManager.LayoutParams attributes1 = window
                            .getAttributes();
                    attributes1.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes1);
                    window.setGravity(Gravity.BOTTOM);
                    TextView tvNeiBottem4 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem4);
                    selectDialog.findViewById(R.id.tv_nei_bottem1).setVisibility(View.GONE);
                    selectDialog.findViewById(R.id.tv_nei_bottem2).setVisibility(View.GONE);
                    selectDialog.findViewById(R.id.line).setVisibility(View.GONE);
                    selectDialog.findViewById(R.id.line1).setVisibility(View.GONE);
                    tvNeiBottem4.setVisibility(View.VISIBLE);
                    tvNeiBottem4.setBackgroundResource(R.drawable.circular_selector);   /*保存到相册*/
                    tvNeiBottem4.setText("保存到相册");
                    tvNeiBottem4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadImage.loadImage(images1.get(position).getImages_big(),
                                    context, handler);
                            selectDialog.dismiss();
                        }
                    });
                    selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectDialog.dismiss();
                                }
                            });
                    selectDialog.show();
                    return true;
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

    }

    class viewHolder {
        SimpleDraweeView iv;
        ImageView ivAnimation;
    }

    /**
     * Zoom state, tap counter and timer are shared by all pages, so the zoom state toggled on one
     * page carries over to the next one tapped.
     */
    private boolean isbig = false;
    private Timer timer1;
    private TimerTask task;

    private int count = 2;

    /**
     * Grid adapter for the post's small images, recycling cells through a holder stored in the
     * view tag.
     */
    public class ImageAdapter extends BaseAdapter {

        Context context;
        List<LlyVipDetailBean.ReturnDataBean.ImagesJsonBean> images;

        public ImageAdapter(Context context,
                            List<LlyVipDetailBean.ReturnDataBean.ImagesJsonBean> images) {

            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {

            return images.size();
        }

        @Override
        public Object getItem(int position) {

            return images.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Viewholder mHolder;
            View view = null;
            if (convertView == null) {
                mHolder = new Viewholder();
                view = LayoutInflater.from(context).inflate(R.layout.image_item,
                        parent, false);
                mHolder.iv = (ImageView) view.findViewById(R.id.iv);
                view.setTag(mHolder);
            } else {
                view = convertView;
                mHolder = (Viewholder) view.getTag();
            }
            mHolder.iv.setScaleType(ScaleType.CENTER_CROP);
            // Each bind tags the cell with the URL for its current position, so a recycled cell
            // carries the new URL, not the one it showed before.
            mHolder.iv.setTag(images.get(position).getImages_small());
            ImageLoader.getImageLoader().showImageView(mHolder.iv, images.get(position)
                    .getImages_small(), context);
            return view;
        }

        class Viewholder {
            ImageView iv;
        }
    }


    /**
     * Reports the share outcome as a toast naming the platform; nothing happens on start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Scales by independent factors on each axis, so the aspect ratio is not kept. Example: a
     * 200x100 bitmap to 100x100 uses factors 0.5 and 1.0. Filtering is on for smoother scaling.
     */
    public static Drawable resizeImage(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) w / width, (float) h / height);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(resizedBitmap);
    }

    /**
     * Binds the share-target buttons in the current selectDialog. Each one closes the dialog
     * first, then sends the content text plus the image URL through the Umeng ShareAction, with
     * umShareListener reporting the result; the last button only shows a notice and closes.
     */
    private void share(String title, String content, String share_url, String share_images) {
        final String share_content = content;
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        new ShareAction(((Activity) context)).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                                .withText(share_content)
                                .withMedia(new UMImage((Activity) context, share_images))
                                .share();
                    }
                });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        new ShareAction(((Activity) context)).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withText(share_content)
                                .withMedia(new UMImage((Activity) context, share_images))
                                .share();
                    }
                });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        new ShareAction(((Activity) context)).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withText(share_content)
                                .withMedia(new UMImage((Activity) context, share_images))
                                .share();
                    }
                });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        new ShareAction(((Activity) context)).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withText(share_content)
                                .withMedia(new UMImage(context, share_images))
                                .share();
                    }
                });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        new ShareAction(((Activity) context)).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                                .withText(share_content)
                                .withMedia(new UMImage(context, share_images))
                                .share();
                    }
                });
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Futil.showErrorMessage(context, "开发中");
                        selectDialog.dismiss();
                    }
                });
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串.
     */
    public static String ToDBC(String input) {
        // Converts full-width characters to half-width: U+3000 (12288) becomes a plain space, and
        // each character from 65281 to 65374 is shifted down by 65248 into ASCII 33 to 126.
        // Example: full-width '!' at 65281 becomes 33, '!'. All other characters, including the
        // bounds 65280 and 65375, are left unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

}
