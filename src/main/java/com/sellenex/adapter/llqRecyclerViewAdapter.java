/*
 * Binds a neighborhood feed into a RecyclerView, one row per BinForNeighborhood. Each row shows
 * the author, sex icon, time, emoticon-aware text with an expand toggle, one image, an image grid
 * or a video, the likers, the comments, and like, comment, share and more actions.
 * onCreateViewHolder inflates one layout per row. onBindViewHolder first hides every optional
 * section, then shows only those the post has data for. Row actions either start other activities
 * or post Message codes carrying the row position to the owner's handler, and xutils and xutils2
 * pass that same handler to Futil. The share and more dialogs both live in the selectDialog field,
 * which share() reads.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.control.Futil;
import com.sellenex.fragment.TalkActivity;
import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.lly.Image;
import com.sellenex.lly.LlyReportActivity;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.lly.TextAdapter2;
import com.sellenex.lly.Video;
import com.sellenex.lly.comment_list2;
import com.sellenex.meilin.R;
import com.sellenex.my.view.MyLinkMovementMeThod;
import com.sellenex.my.view.TextViewFixTouchConsume;
import com.sellenex.playvideo.PlayActivity;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.SmileUtils;
import com.sellenex.view.LoadPicture;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 邻里圈适配器
 */
public class llqRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list reference is kept, not copied, so getItemCount and binding always read the
     * owner's current contents; the owner must call a notify method after changing it.
     */
    private ArrayList<BinForNeighborhood> list;
    private Context context;
    /**
     * Owner-supplied handler: row actions post what codes 501, 502, 503 and 519 with arg1 set to
     * the row position, and the request helpers pass it to Futil with -82 or -84.
     */
    private Handler handler;
    /**
     * Holds whichever dialog was opened last, the share sheet or the more menu; share() and all
     * the dialog click listeners go through this field rather than a local.
     */
    Dialog selectDialog;
    /**
     * Replaced with a new comment adapter on every bind that has comments, so it only refers to
     * the most recently bound row's list.
     */
    private TextAdapter2 mTextAdapter;
    private PopupWindow pw;
    private int screenWidth;
    /**
     * cutIndex and the three piece strings are scratch values written and read within a single
     * onBindViewHolder call; they carry nothing from one row to the next.
     */
    private int cutIndex;
    private String bigPiece;
    private String smallPiece;
    private String plainPiece;
    /**
     * Source activity for the shared-element transition to the image pager; other calls cast
     * context to Activity instead.
     */
    private Activity mActivity;
    private ViewPager vp_big_icon;
    private TextView tv_vp;

    public llqRecyclerViewAdapter(ArrayList<BinForNeighborhood> list, Context context, Handler handler, Activity mActivity) {
        this.list = list;
        this.context = context;
        this.handler = handler;
        this.mActivity = mActivity;
    }

    /**
     * Caches every view of one feed row so binding does not repeat findViewById; one instance is
     * reused for many posts as the list scrolls.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        RelativeLayout mRl_Video;
        ImageView mVideo_img;
        ViewGroup.LayoutParams mVideoImgDefaultParams;

        LinearLayout lil;
        ImageView icon, sex, tupian;
        TextView nick, time, address;
        TextViewFixTouchConsume tv_big_content, tv_small_content;
        TextView quanwen;
        RecyclerView gv;
        RelativeLayout rl_nei_zan, rl_nei_comment, rl_nei_share;
        ImageView iv_nei_zan, iv_nei_comment, iv_nei_share;
        TextView tv_nei_zan2, tv_nei_comment2, tv_nei_share;
        LinearLayout more;
        LinearLayout likeRoot;
        TextView likeName;

        //评论
        TextView line;
        LinearLayout commentRoot;
        RecyclerView commentListView;
        ImageView ivTriangle;
        LinearLayout llAllRoot;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mRl_Video = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            mVideo_img = (ImageView) itemView.findViewById(R.id.video_img);
            // Captured once, before any bind changes it, so rows whose video has no size can
            // restore the layout's original size after a recycled holder was sized for another
            // video.
            mVideoImgDefaultParams = mVideo_img.getLayoutParams();
            lil = (LinearLayout) itemView.findViewById(R.id.lil);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            sex = (ImageView) itemView.findViewById(R.id.sex);
            tupian = (ImageView) itemView.findViewById(R.id.tupian);
            nick = (TextView) itemView.findViewById(R.id.nick);
            time = (TextView) itemView.findViewById(R.id.time);
            address = (TextView) itemView.findViewById(R.id.address);
            tv_big_content = (TextViewFixTouchConsume) itemView.findViewById(R.id.tv_big_content);
            tv_small_content = (TextViewFixTouchConsume) itemView.findViewById(R.id.tv_small_content);
            // Set once per holder instead of per bind, so clickable spans in either text view can
            // react to taps.
            tv_big_content.setMovementMethod(MyLinkMovementMeThod.getInstance());//tv_big_content点击事件
            tv_small_content.setMovementMethod(MyLinkMovementMeThod.getInstance());//tv_small_content点击事件
            quanwen = (TextView) itemView.findViewById(R.id.quanwen);
            gv = (RecyclerView) itemView.findViewById(R.id.gv);
            /**
             * 点赞部分
             */
            rl_nei_zan = (RelativeLayout) itemView.findViewById(R.id.rl_nei_zan);
            rl_nei_comment = (RelativeLayout) itemView.findViewById(R.id.rl_nei_comment);
            rl_nei_share = (RelativeLayout) itemView.findViewById(R.id.rl_nei_share);

            iv_nei_zan = (ImageView) itemView.findViewById(R.id.iv_nei_zan);
            iv_nei_comment = (ImageView) itemView.findViewById(R.id.iv_nei_comment);
            iv_nei_share = (ImageView) itemView.findViewById(R.id.iv_nei_share);

            tv_nei_zan2 = (TextView) itemView.findViewById(R.id.tv_nei_zan2);
            tv_nei_comment2 = (TextView) itemView.findViewById(R.id.tv_nei_comment2);
            tv_nei_share = (TextView) itemView.findViewById(R.id.tv_nei_share);
            more = (LinearLayout) itemView.findViewById(R.id.ll_nei_more);

            /**
             * 给邻里圈标点赞的人
             */
            likeRoot = (LinearLayout) itemView.findViewById(R.id.like_root);
            likeName = (TextView) itemView.findViewById(R.id.like_name);

            /**
             * 给邻里圈评论
             */
            line = (TextView) itemView.findViewById(R.id.line233);
            commentRoot = (LinearLayout) itemView.findViewById(R.id.comment_root);
            commentListView = (RecyclerView) itemView.findViewById(R.id.comment_listView);

            ivTriangle = (ImageView) itemView.findViewById(R.id.iv_triangle);
            llAllRoot = (LinearLayout) itemView.findViewById(R.id.ll_allRoot);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout because the adapter has a single view type; attachToRoot
        // is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lly_fragment_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolderTwo(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds, since onCreateViewHolder only ever creates ViewHolderTwo.
        final ViewHolderTwo holder2 = (ViewHolderTwo) holder;

        /**
         * 初始状态，进入界面
         */
        holder2.likeRoot.setVisibility(View.GONE);
        // Together with likeRoot above, every optional section starts GONE, because a recycled
        // holder would otherwise keep the visibility set for an earlier post.
        holder2.llAllRoot.setVisibility(View.GONE);
        holder2.ivTriangle.setVisibility(View.GONE);
        holder2.line.setVisibility(View.GONE);
        holder2.commentRoot.setVisibility(View.GONE);
        holder2.tv_small_content.setVisibility(View.GONE);
        holder2.tv_big_content.setVisibility(View.GONE);
        holder2.tupian.setVisibility(View.GONE);
        holder2.gv.setVisibility(View.GONE);
        holder2.mRl_Video.setVisibility(View.GONE);

        // position must be below list.size(); the listeners below capture this bin and this
        // position as they were at bind time.
        final BinForNeighborhood bin = list.get(position);

        /**
         * 点赞
         */
        if (bin.getLike_list() != null && bin.getLike_list().size() > 0) {
            // The likes area, its outer container and the pointer triangle appear together; the
            // separator stays hidden until the comment branch finds both sections present.
            holder2.likeRoot.setVisibility(View.VISIBLE);
            holder2.llAllRoot.setVisibility(View.VISIBLE);
            holder2.ivTriangle.setVisibility(View.VISIBLE);
            holder2.line.setVisibility(View.GONE);

            // Joins the nick names with a trailing comma, e.g. likers A and B give "A,B,".
            String s = "";
            String s1 = "";
            for (int i = 0; i < bin.getLike_list().size(); i++) {
                s1 = bin.getLike_list().get(i).getNick_name() + ",";
                s += s1;
            }
            // Drops the last comma, so "A,B," becomes "A,B"; the list is non-empty here, so s
            // always ends with at least one comma.
            String substring = s.substring(0, s.length() - 1);
            holder2.likeName.setText(substring);
        } else {
            // With no likers, the comment section is hidden too; the comment branch below shows it
            // again if comments exist.
            holder2.likeRoot.setVisibility(View.GONE);
            holder2.llAllRoot.setVisibility(View.GONE);
            holder2.commentRoot.setVisibility(View.GONE);
            holder2.line.setVisibility(View.GONE);
            holder2.ivTriangle.setVisibility(View.GONE);

        }
        /**
         * 评论
         */
        if (bin.getComment_list2() != null && bin.getComment_list2().size() > 0) {
            // Comments force the outer container and triangle visible even when there are no
            // likers.
            holder2.commentRoot.setVisibility(View.VISIBLE);
            holder2.ivTriangle.setVisibility(View.VISIBLE);
            holder2.llAllRoot.setVisibility(View.VISIBLE);
            // The separator is shown only when both likers and comments are present, so it sits
            // between the two blocks.
            if (holder2.likeRoot.getVisibility() == View.VISIBLE) {
                holder2.line.setVisibility(View.VISIBLE);
                holder2.ivTriangle.setVisibility(View.VISIBLE);
            } else {
                holder2.line.setVisibility(View.GONE);
            }

            List<comment_list2> comment_list2 = bin.getComment_list2();
            // A fresh adapter and layout manager are built on every bind, so the nested list
            // always shows this post's comments and not those of the holder's previous post.
            mTextAdapter = new TextAdapter2(comment_list2, context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // Auto-measure lets the nested vertical list take the height of its content inside the
            // row.
            linearLayoutManager.setAutoMeasureEnabled(true);
            holder2.commentListView.setLayoutManager(linearLayoutManager);
            holder2.commentListView.setAdapter(mTextAdapter);//评论列表设置adapter
            // Keeps the nested comment list from taking focus away from the outer feed.
            holder2.commentListView.setFocusable(false);

            mTextAdapter.setOnclickListent(new TextAdapter2.onClickListent() {

                @Override
                public void onClick(int clickPosition) {
                    // Tapping a comment whose nick name matches the stored "nick_name" preference
                    // does nothing, so users cannot reply to their own comment; the match is by
                    // nick name, not by member id.
                    if (bin.getComment_list2().get(clickPosition).getNick_name().equals(SharedPreUtils.getString("nick_name", context)))
                        return;
                    // A reply carries the tapped comment's author name and member id, unlike the
                    // comment button below, which sends them empty.
                    context.startActivity(new Intent(context, TalkActivity.class)
                            .putExtra("id", bin.getNews_id())
                            .putExtra("position", position)
                            .putExtra("reply_name", bin.getComment_list2().get(clickPosition).getNick_name())
                            .putExtra("reply_member_id", bin.getComment_list2().get(clickPosition).getMember_id())
                            .putExtra("member_id", bin.getMember_id())
                    );
                }
            });
        } else {

            // With no comments, the likes block keeps the state the likes branch set, and only the
            // comment list and separator are hidden.
            if (holder2.likeRoot.getVisibility() == View.VISIBLE) {
                holder2.likeRoot.setVisibility(View.VISIBLE);
                holder2.llAllRoot.setVisibility(View.VISIBLE);
                holder2.ivTriangle.setVisibility(View.VISIBLE);
            } else {
                holder2.likeRoot.setVisibility(View.GONE);
                holder2.llAllRoot.setVisibility(View.GONE);
                holder2.ivTriangle.setVisibility(View.GONE);
            }

            holder2.commentRoot.setVisibility(View.GONE);
            holder2.line.setVisibility(View.GONE);
        }
        holder2.nick.setText(bin.getNick_name());
        holder2.address.setText(bin.getCommunity_name());

        // A post whose news_id is "cache" takes its avatar from the stored "avatar" preference
        // instead of from the post data.
        if (bin.getNews_id().equals("cache")) {
            String avatar = SharedPreUtils.getString("avatar", "", context);
            LoadPicture.GlideCacheRound(context,avatar, holder2.icon);
        } else {
            LoadPicture.GlideCacheRound(context,bin.getAvatar(), holder2.icon);
        }
        // "男" and "女" pick one of two icons; any other value makes the icon INVISIBLE, so it keeps
        // its space in the header, unlike GONE.
        if (bin.getSex().equals("男")) {
            holder2.sex.setVisibility(View.VISIBLE);
            holder2.sex.setImageResource(R.drawable.xq1x_04);
        } else {
            if (bin.getSex().equals("女")) {
                holder2.sex.setVisibility(View.VISIBLE);
                holder2.sex.setImageResource(R.drawable.xq1x_05);
            } else {
                holder2.sex.setVisibility(View.INVISIBLE);
            }

        }

        // The exact server string "1天前" is shown as "昨天"; any other time string is shown
        // unchanged.
        String time = bin.getPost_time();
        if (time.equals("1天前")) {
            holder2.time.setText("昨天");
        } else {
            holder2.time.setText(time);
        }


        // Content over 100 characters gets a short version plus a full version and a 全文 toggle;
        // ToDBC keeps the length, so checking the raw text is the same as checking the converted
        // one.
        if (bin.getNews_content().length() > 100) {
            String substring = bin.getNews_content().substring(0, 100);//取前100个字
            // If the last ']' in the first 100 characters is past index 90, the cut is made there,
            // so an emoticon tag near the limit is not split; otherwise the cut is at 99.
            if (substring.contains("]") && substring.lastIndexOf("]") > 90) {
                //有右括号的时候取右括号,不过右括号的位置不能低于90
                cutIndex = substring.lastIndexOf("]");
            } else {
                //没有右括号的时候/非表情时候，一共取100个字
                cutIndex = 99;
            }
            // Example: with the last ']' at index 95, characters 0 to 94 are kept; that ']' is
            // dropped here, but the rebuild below closes the tag again because the last piece
            // still contains '['.
            String substring1 = substring.substring(0, cutIndex);///取要显示的小部分字
            String small = ToDBC(substring1);//全角转半角
            // Splitting on ']' and adding "] " back only to pieces that contain '[' turns "[a]b"
            // into "[a] b"; a ']' with no '[' in its piece is removed, and trailing empty pieces
            // are dropped by split.
            String[] split = small.split("]");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("[")) {
                    smallPiece = split[i] + "] ";
                } else {
                    smallPiece = split[i];
                }
                stringBuilder.append(smallPiece);
            }
            String concent = stringBuilder.toString();
            Spannable span = SmileUtils.getSmiledText(context, concent);
            // Opaque black is applied over the whole returned span, from 0 to its length.
            span.setSpan(new ForegroundColorSpan(0xff000000), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.tv_small_content.setUrlText(span, TextView.BufferType.SPANNABLE);//小部分的内容
            holder2.tv_small_content.setVisibility(View.VISIBLE);


            // The full text goes through the same convert, split and rebuild steps, but stays
            // hidden until the toggle is tapped.
            String news_content2 = bin.getNews_content();
            String news_content1 = ToDBC(news_content2);//全角转半角
            String[] split1 = news_content1.split("]");
            StringBuilder stringBuilder2 = new StringBuilder();
            for (int i = 0; i < split1.length; i++) {
                if (split1[i].contains("[")) {
                    bigPiece = split1[i] + "] ";
                } else {
                    bigPiece = split1[i];
                }
                stringBuilder2.append(bigPiece);
            }
            String concent1 = stringBuilder2.toString();
            Spannable span1 = SmileUtils.getSmiledText(context, concent1);
            span1.setSpan(new ForegroundColorSpan(0xff000000), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.tv_big_content.setUrlText(span1, TextView.BufferType.SPANNABLE);//所有的内容
            holder2.quanwen.setVisibility(View.VISIBLE);
            holder2.quanwen.setText("全文");
            // The toggle swaps the two text views and the label between 全文 and 收起; it reads the
            // current visibility, so no per-row state is stored.
            holder2.quanwen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown is false whenever the view or one of its ancestors is not visible,
                    // so the first tap always opens the full text.
                    if (holder2.tv_big_content.isShown()) {
                        holder2.tv_big_content.setVisibility(View.GONE);
                        holder2.tv_small_content.setVisibility(View.VISIBLE);
                        holder2.quanwen.setText("全文");
                    } else {
                        holder2.tv_big_content.setVisibility(View.VISIBLE);
                        holder2.tv_small_content.setVisibility(View.GONE);
                        holder2.quanwen.setText("收起");
                    }
                }
            });
        } else {
            // Short content uses only tv_small_content; hiding the toggle here also clears one
            // left visible by a recycled row.
            holder2.quanwen.setVisibility(View.GONE);
            holder2.tv_big_content.setVisibility(View.GONE);
            holder2.tv_small_content.setVisibility(View.VISIBLE);

            String news_content2 = bin.getNews_content();
            String news_content1 = ToDBC(news_content2);//全角转半角

            String[] split1 = news_content1.split("]");
            StringBuilder stringBuilder2 = new StringBuilder();
            for (int i = 0; i < split1.length; i++) {
                if (split1[i].contains("[")) {
                    plainPiece = split1[i] + "] ";
                } else {
                    plainPiece = split1[i];
                }
                stringBuilder2.append(plainPiece);
            }
            String concent1 = stringBuilder2.toString();
            Spannable span1 = SmileUtils.getSmiledText(context, concent1);
            span1.setSpan(new ForegroundColorSpan(0xff000000), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.tv_small_content.setUrlText(span1, TextView.BufferType.SPANNABLE);//小部分的内容
        }

        String s1 = bin.getNews_content();
        // Runs after both branches and overrides them, so an empty post shows no text view at all.
        if (s1.length() == 0) {
            holder2.tv_small_content.setVisibility(View.GONE);
        } else {
            holder2.tv_small_content.setVisibility(View.VISIBLE);
        }


        final List<Image> images = bin.getImages();
        if (images != null && images.size() > 0) {
            // Two or more images use the three-column grid; exactly one uses the single tupian
            // view with a computed minimum height.
            if (bin.getImages().size() > 1) {
                holder2.gv.setVisibility(View.VISIBLE);//九图显示
                // A new grid adapter is built for each bind from this post's image list.
                ImageThreeAdapter imageThreeAdapter = new ImageThreeAdapter(context, bin.getImages());

                imageThreeAdapter.setOnclickListent(new ImageThreeAdapter.ClickListent() {
                    @Override
                    public void onClick(View view, int clickPosition) {
                        // The pager receives every big URL and every small URL in the same order,
                        // plus the tapped index, so it opens on the tapped image.
                        ArrayList<String> uris = new ArrayList<String>();
                        List<Image> list1 = bin.getImages();
                        for (Image image : list1) {
                            uris.add(image.getImages_big());
                        }
                        ArrayList<String> uris1 = new ArrayList<String>();
                        for (Image image : list1) {
                            uris1.add(image.getImages_small());
                        }
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", uris);
                        intent.putExtra("image_index", clickPosition);
                        intent.putExtra("image_urls1", uris1);
                        // The tapped cell is the shared element, named "image", for the transition
                        // into the pager.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, view, "image");
                        ActivityCompat.startActivity(context, intent, options.toBundle());
                    }
                });
                holder2.gv.setAdapter(imageThreeAdapter);
                holder2.gv.setFocusable(false);

                // The layout manager is set after the adapter; the grid has three columns, so nine
                // images fill three rows.
                GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 3);
                linearLayoutManager.setAutoMeasureEnabled(true);
                holder2.gv.setLayoutManager(linearLayoutManager);
                holder2.tupian.setVisibility(View.GONE);
            } else {
                // The single-image size starts at 300 by 300 and is replaced only when real
                // dimensions are found.
                String images_small = bin.getImages().get(0).getImages_small();
                double width = 300;
                double height = 300;
                // A URL containing "http" takes its size from the server's ico_width and
                // ico_height strings; anything else is treated as a local file path and measured
                // on disk.
                if (images_small.contains("http")) {
                    String ico_height = bin.getImages().get(0).getIco_height();
                    String ico_width = bin.getImages().get(0).getIco_width();
                    // Both strings must be present and must parse as numbers, since
                    // Double.parseDouble throws on text that is not a number.
                    if (!(TextUtils.isEmpty(ico_height) || TextUtils.isEmpty(ico_width))) {
                        height = Double.parseDouble(ico_height);
                        width = Double.parseDouble(ico_width);
                    }
                } else {
                    // The helper always returns two values, so this branch always runs; an
                    // unreadable file gives -1 by -1, which falls to the 180dp case below.
                    int[] imageWidthHeight = getImageWidthHeight(images_small);
                    if (imageWidthHeight.length > 1) {
                        width = (double) imageWidthHeight[0];
                        height = (double) imageWidthHeight[1];
                    }
                }

                // Example: 400 by 300 gives a ratio of about 1.33, so the minimum height is 180dp;
                // 900 by 300 gives 3, so the height goes through px2dip instead; a square or tall
                // image always gets 180dp.
                if (width > height) {
                    //比较宽,宽显示居中/不改宽高比例
                    double div = ArithUtil.div(width, height);
                    //约分,防止出现长宽过于大的不正常显示
                    if ((div > 1 && div < 2)) {// 1<  div  <2,说明不是过比较宽的图片
                        int dip2px = DensityUtil.dip2px(180);
                        holder2.tupian.setMinimumHeight(dip2px);
                    } else {
                        // Very wide images use their own height value run through px2dip, instead
                        // of the fixed 180dp.
                        int dp = DensityUtil.px2dip((float) height);
                        holder2.tupian.setMinimumHeight(dp);
                    }
                } else {//高占满,长居中/不改宽高比例
                    int dip2px = DensityUtil.dip2px(180);
                    holder2.tupian.setMinimumHeight(dip2px);

                }
                // The image is shown only when a source exists; Glide caches both the original and
                // the resized image, and uses the same drawable while loading and on error.
                if (!TextUtils.isEmpty(images_small)) {
                    Glide.with(context)
                            .load(images_small)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.dl1x_101)
                            .error(R.drawable.dl1x_101)
                            .into(holder2.tupian);
                    holder2.gv.setVisibility(View.GONE);
                    holder2.tupian.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder2.gv.setVisibility(View.GONE);
            holder2.tupian.setVisibility(View.GONE);
        }

        List<Video> videos = bin.getVideos();
        // Only the first video is shown, however many the post has.
        if (videos != null && videos.size() > 0) {
            holder2.mRl_Video.setVisibility(View.VISIBLE);
            final Video video = videos.get(0);
            String video_img = video.getVideo_img();
            String ico_width = video.getIco_width();
            String ico_height = video.getIco_height();
            // When both sizes are present, they are truncated to whole pixels, e.g. "640.7" gives
            // 640, and set as the thumbnail's width and height.
            if (!(TextUtils.isEmpty(ico_height) || TextUtils.isEmpty(ico_width))) {
                double a = Double.parseDouble(ico_height);
                double b = Double.parseDouble(ico_width);
                int a1 = (int) a;
                int b2 = (int) b;
                RelativeLayout.LayoutParams imgeParams = new RelativeLayout.LayoutParams(b2, a1);
                holder2.mVideo_img.setLayoutParams(imgeParams);
            } else {
                // Restores the layout's original size so a recycled holder does not keep the
                // previous video's size.
                holder2.mVideo_img.setLayoutParams(holder2.mVideoImgDefaultParams);
            }
            LoadPicture.GlideCache(context, video_img, holder2.mVideo_img);
            holder2.mRl_Video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String video_file = video.getVideo_file();
                    String video_file1;
                    if (!video_file.startsWith("http")) {
                        video_file1 = "file:///" + video_file;
                    } else {
                        video_file1 = video_file;
                    }
                    // context must be an Activity here, or the cast throws; the video container is
                    // passed along with the file and thumbnail.
                    PlayActivity.goToVideoPlayer((Activity) context, holder2.mRl_Video, video_file1, video.getVideo_img());
                }
            });

        } else {
            holder2.mRl_Video.setVisibility(View.GONE);
        }

        // Set on every bind; it can only fire while tupian is visible, which needs exactly one
        // image, so the pager always opens at index 0.
        holder2.tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> uris = new ArrayList<String>();
                ArrayList<String> uris1 = new ArrayList<String>();
                List<Image> list1 = bin.getImages();
                for (Image image : list1) {
                    uris.add(image.getImages_big());
                }
                for (Image listItem : list1) {
                    uris1.add(listItem.getImages_small());
                }
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", uris);
                intent.putExtra("image_index", 0);
                intent.putExtra("image_urls1", uris1);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, view, "image");
                ActivityCompat.startActivity(context, intent, options.toBundle());
            }
        });

        /**
         * 赞/评论/分享模块
         */
        if (bin.getIs_like().equals("Y")) {
            // is_like "Y" shows the liked icon; any other value shows the unliked one.
            holder2.iv_nei_zan.setImageResource(R.drawable.lly_45);
        } else {
            holder2.iv_nei_zan.setImageResource(R.drawable.lly852);
        }

        // position is sent as a String under "location", while the comment screens below get it as
        // an int under "position"; each receiver must read the matching type.
        holder2.lil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LlyVipDetailActivity.class)
                                .putExtra("id", bin.getNews_id())
                                .putExtra("location", position + "")
                                .putExtra("member_id", bin.getMember_id())
                );

            }
        });
        // The like tap only posts what 501 with the row position; the owner's handler decides what
        // happens next.
        holder2.rl_nei_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.arg1 = position;
                msg.what = 501;
                handler.sendMessage(msg);
            }
        });

        // Empty reply_member_id and reply_name mark a new top-level comment, unlike the reply
        // started from a comment in the list above.
        holder2.rl_nei_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TalkActivity.class)
                                .putExtra("id", bin.getNews_id())
                                .putExtra("reply_member_id", "")
                                .putExtra("reply_name", "")
                                .putExtra("reply_name", "")
                                .putExtra("position", position)
                                .putExtra("member_id", bin.getMember_id())
                );
            }
        });

        holder2.rl_nei_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom-aligned, full-width share sheet that ignores outside touches and the back
                // key, so it closes only through 取消 or a platform button.
                selectDialog = new Dialog(context, R.style.pn_dialog);
                selectDialog.setCanceledOnTouchOutside(false);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);
                final Window dialogWindow = selectDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);

                TextView quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });

                // Empty title and content become a single space; bin.getShare() must be non-null.
                String title = bin.getShare().getTitle();
                String share_content = bin.getShare().getContent();
                String share_images = bin.getShare().getImages();
                String url = bin.getShare().getUrl();//点击跳转的URL
                if (TextUtils.isEmpty(title)) {
                    title = " ";
                }
                if (TextUtils.isEmpty(share_content)) {
                    share_content = " ";
                }
                // Must run after setContentView, because share() looks up the platform buttons
                // inside selectDialog.
                share(title, share_content, url, share_images);

                selectDialog.show();
            }
        });

        //三点
        holder2.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a post is uploading or has failed to upload, the more button restarts the
                // upload instead of opening the menu, as long as list.get(0) has images or videos.
                if (bin.getPost_time().equals("上传失败") || bin.getPost_time().equals("上传中")) {///重新上传图片
                    // The media is read from the list's first entry, not from this row's bin.
                    List<Image> images2 = list.get(0).getImages();
                    if (images2 != null && images2.size() > 0) {
                        // Sets iSHouseCache to "N", then broadcasts cache=error; only receivers
                        // holding the app's permission get it, and the method returns so no menu
                        // opens.
                        SharedPreUtils.putString("iSHouseCache", "N", AppcationUtils.getInstance().getContext());
                        Intent intent = new Intent("com.sellenex.application.cache");
                        intent.putExtra("cache", "error");
                        AppcationUtils.getInstance().getContext().sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
                        return;
                    }///重新上传视频
                    else if (list.get(0).getVideos() != null && list.get(0).getVideos().size() > 0) {
                        // The video branch is checked only when list.get(0) has no images; it
                        // broadcasts state failed with an empty result.
                        Intent intent = new Intent("com.sellenex.application.update");
                        intent.putExtra("result", "");
                        intent.putExtra("state", "failed");
                        AppcationUtils.getInstance().getContext().sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
                        return;
                    }

                }
                // Cancelable bottom menu whose items depend on whether the post is the user's own,
                // per is_me.
                selectDialog = new Dialog(context, R.style.pn_dialog);
                selectDialog.setContentView(R.layout.dialog_no4);
                selectDialog.setCancelable(true);
                final Window dialogWindow = selectDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM);

                /**
                 * 不在显示本人
                 */
                TextView tv_nei_bottem4 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem4);
                // Both "不再显示" items (this one and tv_nei_bottem1 below) are hidden only when is_me
                // is exactly "Y"; they post 503 and 502 respectively.
                if (bin.getIs_me().equals("Y")) {
                    tv_nei_bottem4.setVisibility(View.GONE);
                } else {
                    tv_nei_bottem4.setVisibility(View.VISIBLE);
                }
                tv_nei_bottem4.setText("不再显示本人");
                tv_nei_bottem4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        selectDialog.dismiss();
                        msg.arg1 = position;
                        msg.what = 503;
                        handler.sendMessage(msg);
                    }
                });

                /**
                 * 不在显示这人
                 */
                View tv_nei_bottem1 = selectDialog.findViewById(R.id.tv_nei_bottem1);
                if (bin.getIs_me().equals("Y")) {
                    tv_nei_bottem1.setVisibility(View.GONE);
                } else {
                    tv_nei_bottem1.setVisibility(View.VISIBLE);
                }
                tv_nei_bottem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        Message msg = new Message();
                        msg.arg1 = position;
                        msg.what = 502;
                        handler.sendMessage(msg);
                    }
                });

                View line1 = selectDialog.findViewById(R.id.line1);
                View line = selectDialog.findViewById(R.id.line);
                TextView tv_nei_bottem2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                // is_me "N" makes this item 举报, with the separators shown; any other value makes
                // it 删除, with no separators.
                if (bin.getIs_me().equals("N")) {
                    tv_nei_bottem2.setText("举报");
                    line1.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tv_nei_bottem2.setBackgroundResource(R.drawable.circular_down_selector);

                } else {
                    line1.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    tv_nei_bottem2.setText("删除");
                    tv_nei_bottem2.setBackgroundResource(R.drawable.circular_selector);
                }

                selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Report opens LlyReportActivity with the post id and the author's nick
                        // name; delete posts what 519 with the row position. Both close the
                        // dialog.
                        if (bin.getIs_me().equals("N")) {
                            context.startActivity(new Intent(context, LlyReportActivity.class)
                                            .putExtra("id", bin.getNews_id())
                                            .putExtra("tip_title", bin.getNick_name())
                            );
                            selectDialog.dismiss();
                        } else {
                            Message msg = Message.obtain();
                            selectDialog.dismiss();
                            msg.arg1 = position;
                            msg.what = 519;
                            handler.sendMessage(msg);
                        }
                    }
                });
                // The last item only closes the menu.
                selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
            }
        });

        /**
         * 跳转详情
         */
        holder2.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens DetailDataActivity for the post author's member_id.
                context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", bin.getMember_id()));
            }
        });
    }

    /**
     * Builds the request from the stored member_id, save_token and session_key plus the post id;
     * any missing preference is sent as an empty string.
     */
    public void xutils(String news_id, int position) {
        HashMap<String, String> stringMap = new HashMap<>();
        String member_id = SharedPreUtils.getString("member_id", "", context);
        String save_token = SharedPreUtils.getString("save_token", "", context);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        stringMap.put("save_token", save_token);
        stringMap.put("user_id", member_id);
        stringMap.put("session_key", session_key);
        stringMap.put("news_id", news_id);
        // Called only after every field is in the map, so it sees the complete request before
        // Futil sends it with code -82 and the position.
        Encrypt.setMap(stringMap, "ml_api", "news", "nosee");
        Futil.xutils("https://v4.api.example/", stringMap, handler, -82, position);

    }

    /**
     * Sends the opposite of the post's current is_like state, with code -84 and the row position
     * for the handler.
     */
    public void xutils2(BinForNeighborhood bin, int position) {
        HashMap<String, String> stringMap = new HashMap<>();
        String member_id = SharedPreUtils.getString("member_id", "", context);
        String save_token = SharedPreUtils.getString("save_token", "", context);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        stringMap.put("save_token", save_token);
        stringMap.put("user_id", member_id);
        stringMap.put("session_key", session_key);

        stringMap.put("likes[news_id]", bin.getNews_id());

        // "N" becomes "Y"; any other value, including "Y", becomes "N".
        if (bin.getIs_like().equals("N")) {
            stringMap.put("likes[is_like]", "Y");
        } else {
            stringMap.put("likes[is_like]", "N");
        }
        Encrypt.setMap(stringMap, "ml_api", "news", "likes");
        Futil.xutils("https://v4.api.example/", stringMap, handler, -84, position);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so the count always matches the owner's current
        // list.
        return list.size();
    }

    /**
     * Created with no Looper argument, so it runs on the thread that built the adapter; only what
     * 520 is handled, by dismissing pw, and every other message goes to the default handling.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 520) {
                pw.dismiss();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Wires the platform buttons of the open selectDialog; each one closes the sheet, then shares
     * the content text and the image from share_images.
     */
    private void share(String title, String share_content, String url, String share_images) {
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                // context must be an Activity, as ShareAction is built from it; results come back
                // through umShareListener.
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }

        });

    }


    /**
     * Each outcome shows a short toast naming the platform; start shows nothing.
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
     * 字符串全角转半角
     */
    public static String ToDBC(String input) {
        // Works on a copy of the characters and returns a new String of the same length.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Code point 12288 (U+3000, the full-width space) becomes a normal space, 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 shift down by 65248 to ASCII 33 to 126, e.g. 65281
            // (full-width exclamation mark) becomes 33 ('!'); all other characters stay as they
            // are.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns the decoded bitmap, or null when the file does not exist; decodeStream also
        // returns null for data it cannot decode.
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                return bitmap;
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads an image file's pixel size without loading the pixels and returns it as {width,
     * height}.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no bitmap; both stay -1 when the file cannot be read.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        return new int[]{options.outWidth, options.outHeight};
    }

}
