/*
 * Shows one seller's detail page inside a fragment. On the first onCreateView it inflates the
 * layout and binds views and adapters in initView, then getData posts a shop_info request whose
 * JSON reply is handled by the shared Handler under what -101. That branch parses the reply with
 * Gson, refills the image, top, hot and comment lists in place, fills the labels and banner, and
 * keeps the parsed return data in data. The phone, contact and favourite actions then read data.
 * Toggling the favourite takes two steps: the click asks Encrypt.GetSaveToken for a token answered
 * under -10000, the handler then calls Collection or CancelCollection depending on isFavour, and
 * their replies under -102 and -103 flip the icon, label and isFavour. The contact button syncs
 * the seller's chat accounts into ChatUserDao before opening a chat popup, and the share button
 * opens a bottom dialog that hands the share strings from the last reply to ShareAction.
 */
package com.sellenex.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lidroid.xutils.BitmapUtils;
import com.sellenex.adapter.HotGoodRecyclerviewAdapter;
import com.sellenex.adapter.JingPinShangPinRecyclerviewAdapter;
import com.sellenex.adapter.PingLunRecyclerviewAdapter;
import com.sellenex.adapter.ShangJiaImageRecyclerviewAdapter;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.KeFuBean;
import com.sellenex.bean.bean.ShangBean;
import com.sellenex.bean.bean.StoreDetailBean;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.PopupWindowPropertyShangKeFu;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.utils.DemoHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情界面
 */

public class StoreDetailFragment extends Fragment implements View.OnClickListener {
    protected static final int WHAT_NEXT_PAGE = 0x1AD;
    private static final long CAROUSEL_TIME = 3000; // 轮播时间
    private View view;
    private LinearLayout mLinTopGoods;
    private RecyclerView mJingPinShangPin;
    private JingPinShangPinRecyclerviewAdapter mTopAdapter;
    private LinearLayout mLLPingLun;
    private RecyclerView mPingLun;
    private PingLunRecyclerviewAdapter mPingLunRecyclerviewAdapter;
    private LinearLayout mLLHotGoods;
    private RecyclerView mHotGoods;
    private HotGoodRecyclerviewAdapter mHotAdapter;
    private ShangJiaImageRecyclerviewAdapter mShangJiaImageRecyclerviewAdapter;
    /**
     * Seller whose details are requested. initView copies it from the static Store.sellerId, and
     * getData sends it as seller_id.
     */
    private String sellerId;
    private Context context;
    /**
     * Return data of the last successful detail reply. It stays null until the -101 branch runs,
     * which is why the phone and contact clicks check it first; Collection and CancelCollection
     * read the seller id from it too.
     */
    private StoreDetailBean.ReturnDataBean data;
    private Gson gson;
    /**
     * These four lists are handed to their adapters in initView, so every reply must clear and
     * refill these same objects; assigning new lists to the fields would leave the adapters
     * holding the old ones.
     */
    private List<StoreDetailBean.TopGoodsBean> mTop_goods = new ArrayList<>();
    private List<StoreDetailBean.HotGoodsBean> mHot_goods = new ArrayList<>();
    private List<StoreDetailBean.CommentCommentBean> mComment_comment = new ArrayList<>();
    private List<StoreDetailBean.ReturnDataBean.ImagesBean> mImages = new ArrayList<>();

    private SimpleRatingBar mStar;
    private ImageView iv_collection;
    /**
     * Mirrors the server's favourite flag for this seller. The -10000 branch reads it to choose
     * between removing and adding, and it changes only in the detail reply and the -102 and -103
     * replies.
     */
    private boolean isFavour = false;
    public MyDialog dialog;
    private PopupWindow pw;
    private int prePointItem = 0;
    private int index;
    private ViewPager vp_big_icon;
    private vpmAdapter vpAdapter;
    private TextView tv_vp;
    private DialogPermission dialogPermission;
    private DialogOneTitle oneTitle;
    private TextView tv_average;
    private TextView shop_name;
    private TextView tv_starting_price;
    private TextView tv_deliver_par;
    private TextView shop_notice_title;
    private TextView tv_shopIntro;
    private TextView tv_shop_address;
    private TextView tv_collection;
    /**
     * Chat accounts for the contact popup. It is created on the first contact click and afterwards
     * only cleared and refilled, because the popup's item listener reads it by position.
     */
    private List<ShangBean> mKefu_josn;
    private PopupWindowPropertyShangKeFu propertyKeFu;
    private TextView mTime;
    /**
     * The four share fields come from the detail reply's share object; title and content fall back
     * to a single space when empty, while url and image are kept exactly as received.
     */
    private String share_title;
    private String share_content;
    private String share_url;
    private String share_images;
    private ChatUserDao mChatUserDao;
    private SimpleImageBanner mBanner;
    /**
     * Banner entries built from the reply's adv list; initView creates the list once and the -101
     * branch appends to it.
     */
    private List<BannerItem> mBannerItems;

    /**
     * One callback serves every request in the fragment, and the what code tells replies apart:
     * -101 is the detail reply, -10000 the save token, -102 the favourite added and -103 the
     * favourite removed. A Handler built with no arguments binds to the looper of the thread that
     * constructs it, here the thread that creates the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The loading dialog shown by getData is dismissed before any parsing, so it closes
            // even when the state is not "1" or a key is missing and JSONException is thrown.
            if (msg.what == -101) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;

                try {
                    // Only state "1" fills the page; any other state leaves every view as it was
                    // and shows no message.
                    if (obj.getString("state").equals("1")) {
                        // The JSONObject is turned back into text so Gson can map the whole reply,
                        // lists and nested return data included, onto StoreDetailBean in one call.
                        StoreDetailBean bean = gson.fromJson(obj.toString(), StoreDetailBean.class);
                        List<StoreDetailBean.ReturnDataBean.ImagesBean> images = bean.getReturn_data().getImages();
                        // A null or empty image list keeps whatever images are already displayed,
                        // unlike the three sections below, which are hidden when their list is
                        // empty.
                        if (images != null && images.size() > 0) {
                            mImages.clear();
                            mImages.addAll(images);
                            mShangJiaImageRecyclerviewAdapter.notifyDataSetChanged();
                        }
                        mTime.setText(bean.getReturn_data().getBusiness_hours());
                        List<StoreDetailBean.TopGoodsBean> top_goods = bean.getTop_goods();
                        // Top goods, hot goods and comments follow the same rule: a non-empty list
                        // shows its container and replaces the adapter's contents, while null or
                        // empty hides the container. For example, a reply with three hot goods
                        // shows that section with three entries, and a later reply with none hides
                        // it again.
                        if (top_goods != null && top_goods.size() > 0) {
                            mLinTopGoods.setVisibility(View.VISIBLE);
                            mTop_goods.clear();
                            mTop_goods.addAll(top_goods);
                            mTopAdapter.notifyDataSetChanged();
                        } else {
                            mLinTopGoods.setVisibility(View.GONE);
                        }

                        List<StoreDetailBean.HotGoodsBean> hot_goods = bean.getHot_goods();
                        if (hot_goods != null && hot_goods.size() > 0) {
                            mLLHotGoods.setVisibility(View.VISIBLE);
                            mHot_goods.clear();
                            mHot_goods.addAll(hot_goods);
                            mHotAdapter.notifyDataSetChanged();
                        } else {
                            mLLHotGoods.setVisibility(View.GONE);
                        }
                        List<StoreDetailBean.CommentCommentBean> comment_comment = bean.getComment_comment();
                        if (comment_comment != null && comment_comment.size() > 0) {
                            mLLPingLun.setVisibility(View.VISIBLE);
                            mComment_comment.clear();
                            mComment_comment.addAll(comment_comment);
                            mPingLunRecyclerviewAdapter.notifyDataSetChanged();
                        } else {
                            mLLPingLun.setVisibility(View.GONE);
                        }
                        // From here on the reply's return data is kept in the field, so the phone,
                        // contact and favourite clicks can use it after this branch finishes.
                        data = bean.getReturn_data();
                        share_title = data.getShare().getTitle();
                        // TextUtils.isEmpty is true for both null and "", so either case becomes "
                        // "; share_content below gets the same treatment.
                        if (TextUtils.isEmpty(share_title)) {
                            share_title = " ";
                        }
                        share_content = data.getShare().getContent();
                        if (TextUtils.isEmpty(share_content)) {
                            share_content = " ";
                        }
                        share_url = data.getShare().getUrl();
                        share_images = data.getShare().getImages();

                        // The rating arrives as text: "4.5" is parsed to 4.5f and set on the star
                        // bar, while a null or empty value leaves the bar untouched.
                        String star = data.getStar();
                        if (!TextUtils.isEmpty(star)) {
                            float v = Float.parseFloat(star);
                            mStar.setRating(v);
                        }
                        // 配送速度
                        if (!TextUtils.isEmpty(data.getDelivery_speed())) {
                            // Delivery speed is shown with a minutes suffix, so "30" is displayed
                            // as "30分钟", and a null or empty value shows "0分钟".
                            tv_average.setText(data.getDelivery_speed() + "分钟");
                        } else {
                            tv_average.setText("0分钟");
                        }
                        // 是否收藏
                        if (!data.getIs_fav().equals("N")) {
                            iv_collection.setImageResource(R.drawable.shoucang2);
                            tv_collection.setText("已收藏");
                            isFavour = true;
                        }

                        // 起送价
                        if (!TextUtils.isEmpty(data.getDelivery_free_price())) {
                            // The minimum order price shows "0" when it is null or empty. The
                            // delivery fee below checks only isEmpty(), so there just "" counts as
                            // missing.
                            tv_starting_price.setText("起送价      ￥" + data.getDelivery_free_price());
                        } else {
                            tv_starting_price.setText("起送价      ￥ " + "0");
                        }

                        // 配送费

                        if (!data.getDelivery_price().isEmpty()) {
                            tv_deliver_par.setText("配送费     ￥" + data.getDelivery_price());
                        } else {
                            tv_deliver_par.setText("配送费     ￥ " + "0");
                        }

                        // Notice and intro overwrite their labels only when non-empty, so an empty
                        // value keeps the text already in the view; the address below is set in
                        // every case.
                        if (!data.getDiscount_notice().isEmpty()) {
                            shop_notice_title.setText(data.getDiscount_notice());
                        }

                        if (!data.getIntro().isEmpty()) {
                            tv_shopIntro.setText(data.getIntro());
                        }

                        tv_shop_address.setText(data.getAddress());

                        // With no adv entries the banner is hidden. Otherwise each entry
                        // contributes its image URL as one BannerItem, so two entries give two
                        // banner items.
                        if (data.getAdv().size() <= 0) {
                            mBanner.setVisibility(View.GONE);
                        } else {
                            final List<StoreDetailBean.ReturnDataBean.AdvBean> adv = data.getAdv();

                            for (int i = 0; i < adv.size(); i++) {
                                StoreDetailBean.ReturnDataBean.AdvBean advBean = data.getAdv().get(i);
                                BannerItem item = new BannerItem();
                                item.imgUrl = advBean.getImg_url();
                                // Items are appended to the list created in initView; this branch
                                // does not clear it first.
                                mBannerItems.add(item);
                            }
                            mBanner.setVisibility(View.VISIBLE);
                            // The banner gets the zoom-in selection animation and the item list,
                            // then starts scrolling on its own.
                            mBanner.setSelectAnimClass(ZoomInEnter.class).setSource(mBannerItems).startScroll();
                            mBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                                @Override
                                public void onItemClick(int position) {
                                    // The clicked position indexes adv directly; the loop above
                                    // built one item per adv entry in the same order.
                                    StoreDetailBean.ReturnDataBean.AdvBean advBean1 = adv.get(position);
                                    String open_type = advBean1.getOpen_type();
                                    // open_type "3" opens PlayVideoActivityTwo with the entry's ad
                                    // URL and from set to "wangzhi". "1" and "2" route by app_key
                                    // below, and any other value does nothing.
                                    if (open_type.equals("3")) {
                                        Intent intent = new Intent(getContext(), PlayVideoActivityTwo.class);
                                        intent.putExtra("from", "wangzhi");
                                        intent.putExtra("url", advBean1.getAd_url());
                                        getContext().startActivity(intent);
                                    } else if (open_type.equals("1") || open_type.equals("2")) {
                                        // app_key picks the target screen and app_id is passed as
                                        // that screen's id extra where one is used. An app_key not
                                        // listed here falls through to the last branch, which
                                        // opens HomeActivity.
                                        String app_key = advBean1.getApp_key();
                                        String app_id = advBean1.getApp_id();
                                        // For example, app_key "304" with app_id "17" opens
                                        // RepairInfoActivity1 with repair_id "17".
                                        if (app_key.equals("304")) {
                                            Intent intent = new Intent(context, RepairInfoActivity1.class);
                                            intent.putExtra("repair_id", app_id);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("2")) {
                                            Intent intent = new Intent(context, LlyVipDetailActivity.class).putExtra("id", app_id).putExtra("location", "")
                                                    .putExtra("member_id", "");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("305")) {
                                            Intent intent = new Intent(getActivity(), CommodityOrder.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("4")) {
                                            Intent intent = new Intent(context, FriRequestActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("3")) {
                                            Intent intent = new Intent(context, GuanZhu2Activity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("129")) {
                                            Intent intent = new Intent(context, NoticeDetailActivity.class);
                                            intent.putExtra("article_id", app_id);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("200")) {
                                            Intent intent = new Intent(context, IntegralMall.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("201")) {
                                            Intent intent = new Intent(context, OrganicFood.class);
                                            intent.putExtra("sign", "free");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("203")) {
                                            Intent intent = new Intent(context, OrganicFood.class);
                                            intent.putExtra("sign", "buy");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("204")) {
                                            Intent intent = new Intent(context, OrganicFood.class);
                                            intent.putExtra("sign", "organic");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("205")) {
                                            Intent intent = new Intent(context, OrganicFood.class);
                                            intent.putExtra("sign", "import");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("206")) {
                                            Intent intent = new Intent(context, OrganicFood.class);
                                            intent.putExtra("sign", "area");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("301")) {
                                            // For "301" and "5" an empty app_id opens nothing,
                                            // while the other keys pass app_id along even when it
                                            // is empty.
                                            if (!TextUtils.isEmpty(app_id)) {
                                                Intent intent = new Intent(context, Store.class);
                                                intent.putExtra("sellerId", app_id);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        } else if (app_key.equals("303")) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            // "303" treats app_id as a URI for ACTION_VIEW;
                                            // concatenating with "" turns a null app_id into the
                                            // text "null". FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            // keeps the opened screen out of the recent-tasks
                                            // list.
                                            intent.setData(Uri.parse("" + app_id));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("5")) {
                                            if (!TextUtils.isEmpty(app_id)) {
                                                Intent intent = new Intent(context, BillDetailActivity.class);
                                                intent.putExtra("bill_id", app_id);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        } else if (app_key.equals("302")) {
                                            Intent intent = new Intent(context, DetailSortActivity.class);
                                            intent.putExtra("goods_id", app_id);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (app_key.equals("55")) {
                                            Intent intent = new Intent();
                                            // "55" first broadcasts the "shaxinshouye" action,
                                            // which reaches only receivers holding the named
                                            // permission. It then starts HomeActivity only when
                                            // HomeActivity.isForeground is false, so a home screen
                                            // already in front just receives the broadcast.
                                            intent.setAction("shaxinshouye");
                                            context.sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");

                                            if (!HomeActivity.isForeground) {
                                                intent = new Intent(context, HomeActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        } else {
                                            // Fallback for every app_key not matched above.
                                            Intent intent = new Intent(context, HomeActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }

                        // The seller name is set last, after the banner has been configured.
                        shop_name.setText(data.getSeller_name());
                        data.getAddress();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;

                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject return_data = obj.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        if (!save_token.isEmpty()) {
                            // Exactly one do_fav request follows: removing when isFavour is true,
                            // adding otherwise. Its reply comes back under -103 or -102.
                            if (isFavour) {
                                // 取消收藏
                                CancelCollection(save_token);
                            } else {
                                // 收藏
                                Collection(save_token);
                            }

                        } else {
                            Futil.showErrorMessage(context, "加载错误");
                        }

                    } else {
                        Futil.showErrorMessage(context, "加载错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -102) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();

                try {
                    System.out.println("obj==0=" + obj.toString());
                    // JSONObject.getInt also converts the string "1", so this check works whether
                    // the server sends the state as a number or as text. Any other state leaves
                    // data, the icon, the label and isFavour unchanged.
                    if (obj.getInt("state") == 1) {
                        data.setIs_fav("Y");
                        iv_collection.setImageResource(R.drawable.shoucang2);
                        tv_collection.setText("已收藏");
                        isFavour = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -103) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    System.out.println("obj==2=" + obj.toString());
                    if (obj.getInt("state") == 1) {
                        data.setIs_fav("N");
                        iv_collection.setImageResource(R.drawable.shoucang);
                        tv_collection.setText("收藏");
                        isFavour = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // After the branch for its code has run, the message is passed on to Handler's default
            // handling.
            super.handleMessage(msg);
        }
    };


    /**
     * The inflated view is kept in a field and reused, so the DAO lookup, initView and getData run
     * only on the first call; later calls return the same view with its data still in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_store_detail, container, false);
            mChatUserDao = ChatUserDao.getInstance(getContext());
            initView();
            getData();
        }
        // A view can have only one parent, so the cached view is detached from any earlier
        // container before being returned for the new one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView() {

        if (mBannerItems == null) {
            mBannerItems = new ArrayList<>();
        }
        // The hosting Activity is stored once; adapters, dialogs, the banner click intents and the
        // share images all use it.
        context = getActivity();
        gson = new Gson();
        // The loading dialog is created here, shown by getData, Collection and CancelCollection,
        // and dismissed by the -101, -102 and -103 branches.
        dialog = DialogUtils.GetDialog(getActivity());

        // The seller id comes from a static field on Store, so it must already be set when this
        // fragment's view is first created.
        sellerId = Store.sellerId;

        mStar = (SimpleRatingBar) view.findViewById(R.id.item_star);

        view.findViewById(R.id.rr_contact).setOnClickListener(this);
        view.findViewById(R.id.tv_gotoshop).setOnClickListener(this);
        view.findViewById(R.id.tv_recommend).setOnClickListener(this);
        view.findViewById(R.id.rr_collection).setOnClickListener(this);

        iv_collection = (ImageView) this.view.findViewById(R.id.iv_collection);

        shop_name = (TextView) view.findViewById(R.id.shop_name);
        tv_average = (TextView) view.findViewById(R.id.tv_average);
        tv_starting_price = (TextView) view.findViewById(R.id.tv_starting_price);
        tv_deliver_par = (TextView) view.findViewById(R.id.tv_deliver_par);
        shop_notice_title = (TextView) view.findViewById(R.id.shop_notice_title);

        // 精品商品
        mLinTopGoods = (LinearLayout) this.view.findViewById(R.id.top_goods);
        mJingPinShangPin = (RecyclerView) this.view.findViewById(R.id.jingpinshangpin);
        // Top goods scroll horizontally, while comments and hot goods below use vertical lists.
        mJingPinShangPin.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mTopAdapter = new JingPinShangPinRecyclerviewAdapter(context, mTop_goods);
        mJingPinShangPin.setAdapter(mTopAdapter);

        // 评论
        mLLPingLun = (LinearLayout) this.view.findViewById(R.id.ll_pinglun);
        mPingLun = (RecyclerView) this.view.findViewById(R.id.pinglun);
        mPingLun.setLayoutManager(new LinearLayoutManager(context));
        mPingLunRecyclerviewAdapter = new PingLunRecyclerviewAdapter(context, mComment_comment);
        mPingLun.setAdapter(mPingLunRecyclerviewAdapter);

        // 热门商品
        mLLHotGoods = (LinearLayout) this.view.findViewById(R.id.ll_hot_goods);
        mHotGoods = (RecyclerView) this.view.findViewById(R.id.hot_goods);
        mHotGoods.setLayoutManager(new LinearLayoutManager(context));
        mHotAdapter = new HotGoodRecyclerviewAdapter(context, mHot_goods);
        mHotGoods.setAdapter(mHotAdapter);

        // Store images also scroll horizontally; after setup this RecyclerView is reached only
        // through its adapter.
        RecyclerView recyclerView = (RecyclerView) this.view.findViewById(R.id.shangjia_icon);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mShangJiaImageRecyclerviewAdapter = new ShangJiaImageRecyclerviewAdapter(context, mImages);
        recyclerView.setAdapter(mShangJiaImageRecyclerviewAdapter);
        /**
         * 商家介绍
         */
        tv_shopIntro = (TextView) view.findViewById(R.id.tv_shopintro);
        /**
         * 商家地址
         */
        tv_shop_address = (TextView) view.findViewById(R.id.tv_shop_adress);
        /**
         * 收藏tv
         */
        tv_collection = (TextView) view.findViewById(R.id.tv_collection);

        view.findViewById(R.id.call_phone).setOnClickListener(this);
        mTime = (TextView) this.view.findViewById(R.id.time);
        mBanner = (SimpleImageBanner) this.view.findViewById(R.id.sib_the_most_comlex_usage);
    }

    /**
     *  客服
     */
    private void initPop() {
        // Nothing is shown until a contact click has built mKefu_josn.
        if (mKefu_josn != null) {
            // The popup is built once and reused on later clicks. Its listener reads mKefu_josn by
            // position, so refills made by later contact clicks are seen by the same listener.
            if (propertyKeFu == null) {
                propertyKeFu = new PopupWindowPropertyShangKeFu(context, mKefu_josn);
                propertyKeFu.setItemOnClickListener(new Views.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                        ShangBean shangBean = mKefu_josn.get(position);
                        String chatAccount = shangBean.getChat_account();
                        String nickName = shangBean.getNick_name();
                        String avatar = shangBean.getAvatar();
                        // Starts a chat with the chosen account through DemoHelper, passing that
                        // entry's nickname and avatar along.
                        DemoHelper.getInstance().SendToUser(context, chatAccount, nickName, avatar);
                    }
                });
            }
            propertyKeFu.showPop(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without CALL_PHONE permission a permission dialog is shown; it is created once and
            // its title is set again on every reuse. With the permission, and only once data is
            // loaded, a confirmation dialog leads to ACTION_DIAL.
            case R.id.call_phone:
                // 检查是否获得了权限（Android6.0运行时权限）
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();

                    }
                } else if (data != null) {
                    // The confirmation dialog is built only once, so its prompt keeps the
                    // telephone number from the first time it was shown, while the confirm
                    // callback reads data.getTelephone() again when dialing.
                    if (oneTitle == null) {
                        oneTitle = new DialogOneTitle(context, "是否拨打" + data.getTelephone(), "取消", "确定");
                        oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {
                                oneTitle.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + data.getTelephone()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                    oneTitle.showDialog2();
                }
                break;

            // Contact click; it does nothing before the detail reply. Each kefu_josn entry is
            // copied into a ShangBean that is kept in both mKefu_josn and the KeFuBean together
            // with the welcome text.
            case R.id.rr_contact:
                if (data == null) {
                    break;
                }
                if (mKefu_josn == null) {
                    mKefu_josn = new ArrayList<>();
                } else {
                    mKefu_josn.clear();
                }
                List<StoreDetailBean.ReturnDataBean.KefuJosnBean> kefu_josn = data.getKefu_josn();
                // With no entries, or an empty chat account on the first entry, the offline toast
                // is shown instead of the popup. Only the first entry's account is checked, and
                // the list is filled before that check.
                if (kefu_josn.size() > 0) {
                    String chatAccount = kefu_josn.get(0).getChat_account();

                    String welcomes = data.getWelcomes();
                    KeFuBean shangBean1 = new KeFuBean();
                    List<ShangBean> shangBean2 = new ArrayList<>();
                    for (int i = 0; i < kefu_josn.size(); i++) {
                        StoreDetailBean.ReturnDataBean.KefuJosnBean kefuJosnBean = kefu_josn.get(i);
                        String avatar = kefuJosnBean.getAvatar();
                        String chat_account = kefuJosnBean.getChat_account();
                        String chat_pwd = kefuJosnBean.getChat_pwd();
                        String nick_name = kefuJosnBean.getNick_name();
                        String ture_name = kefuJosnBean.getTure_name();
                        String user_id = kefuJosnBean.getUser_id();
                        ShangBean shangBean = new ShangBean();
                        shangBean.setAvatar(avatar);
                        shangBean.setChat_account(chat_account);
                        shangBean.setChat_pwd(chat_pwd);
                        shangBean.setNick_name(nick_name);
                        shangBean.setTure_name(ture_name);
                        shangBean.setUser_id(user_id);
                        shangBean2.add(shangBean);
                    }
                    // mKefu_josn and the KeFuBean hold the same ShangBean objects, so the popup
                    // and the DAO loop below work on identical entries.
                    mKefu_josn.addAll(shangBean2);
                    shangBean1.setShangBean(shangBean2);
                    shangBean1.setWelcomes(welcomes);

                    if (!TextUtils.isEmpty(chatAccount)) {
                        List<ShangBean> ShangBeanList = shangBean1.getShangBean();
                        for (int i = 0; i < ShangBeanList.size(); i++) {
                            ShangBean shangBean = ShangBeanList.get(i);
                            String chat_account = shangBean.getChat_account();
                            // Each account is looked up in ChatUserDao. The first matching row
                            // gets the current nickname and avatar; when none matches, a new row
                            // is added. Repeated clicks therefore update the existing rows.
                            List<ChatUser> users = mChatUserDao.queryByChatAccount(chat_account);
                            if (users != null && users.size() > 0) {
                                ChatUser chatUser = users.get(0);
                                String avatar = shangBean.getAvatar();
                                String nick_name = shangBean.getNick_name();
                                chatUser.setNick_name(nick_name);
                                chatUser.setAvatar(avatar);
                                mChatUserDao.update(chatUser);
                            } else {
                                ChatUser chatUser = new ChatUser();
                                String avatar = shangBean.getAvatar();
                                String nick_name = shangBean.getNick_name();
                                String chat_account1 = shangBean.getChat_account();
                                chatUser.setAvatar(avatar);
                                chatUser.setNick_name(nick_name);
                                chatUser.setChat_account(chat_account1);
                                mChatUserDao.add(chatUser);
                            }
                        }
                        // The popup opens only after every DAO row has been written.
                        initPop();
                    } else {
                        ToastUtil.show("当前商家暂不在线");
                    }
                } else {
                    ToastUtil.show("当前商家暂不在线");
                }
                break;
            case R.id.tv_recommend:
                // 分享
                selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                // A new share dialog is built on every share click, aligned to the bottom at full
                // width. Outside taps and the back key cannot close it, so it closes only through
                // its cancel button or one of the share buttons.
                selectDialog.setCanceledOnTouchOutside(false);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);
                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wl);
                ((TextView) selectDialog.findViewById(R.id.quxiao)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        selectDialog.dismiss();
                    }
                });
                // share() needs the content view set above, because it looks its buttons up in
                // selectDialog.
                share();
                selectDialog.show();
                break;
            case R.id.rr_collection:
                // The favourite click only requests a save token for the stored member id; the
                // actual add or remove happens in the -10000 branch once the token arrives.
                String member_id = SharedPreUtils.getString("member_id", "", context);
                Encrypt.GetSaveToken(member_id, handler, -10000);
                break;
            default:
                break;
        }

    }

    private Dialog selectDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to UMShareAPI as well as to the default handling.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by every share button. Success, failure and cancel each show a short toast naming the
     * platform; starting a share shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the detail request when a network is available; otherwise it only shows the no_network
     * toast. The loading dialog is shown after the request is handed to Futil.xutils and is closed
     * by the -101 branch.
     */
    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Encrypt.setMap seeds the map with "ml_api", "shop" and "shop_info". The user id and
            // session key come from SharedPreUtils and are "" when nothing is stored.
            Encrypt.setMap(map, "ml_api", "shop", "shop_info");
            String user_id = SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext());
            map.put("user_id", user_id);
            String session_key = SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext());
            map.put("session_key", session_key);
            map.put("seller_id", sellerId);
            String string = map.toString();
            // handler and -101 tell Futil.xutils where the reply must be delivered.
            Futil.xutils("https://v4.service.example/", map, handler, -101);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Collection and CancelCollection build the same do_fav request and differ only in
     * fav[set_type], "Y" here and "N" there, and in their reply codes, -102 and -103. fav_type is
     * fixed at "1".
     */
    private void Collection(String Save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "shop", "do_fav");
            String user_id = SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext());
            map.put("user_id", user_id);
            String session_key = SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext());
            map.put("session_key", session_key);
            map.put("save_token", Save_token);
            // The favourite target is the seller id from the last detail reply, not the sellerId
            // field used by getData.
            map.put("fav[favd_id]", data.getSeller_id());
            map.put("fav[fav_type]", "1");
            map.put("fav[set_type]", "Y");
            Futil.xutils("https://v4.service.example/", map, handler, -102);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    private void CancelCollection(String Save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "shop", "do_fav");
            String user_id = SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext());
            map.put("user_id", user_id);
            String session_key = SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext());
            map.put("session_key", session_key);
            map.put("save_token", Save_token);
            map.put("fav[favd_id]", data.getSeller_id());
            map.put("fav[fav_type]", "1");
            // "N" here is the only field that differs from Collection's request.
            map.put("fav[set_type]", "N");
            Futil.xutils("https://v4.service.example/", map, handler, -103);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Wires the buttons of the dialog just built. Each share button dismisses the dialog first,
     * then shares share_content as text with share_images as the image; only the SHARE_MEDIA value
     * differs between buttons.
     */
    private void share() {
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 新浪
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_content).withMedia(new UMImage(getActivity(), share_images)).share();
            }

        });

        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 微信好友
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withText(share_content).withMedia(new UMImage(getActivity(), share_images)).share();
            }

        });

        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 朋友圈
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withText(share_content).withMedia(new UMImage(getActivity(), share_images)).share();
            }

        });

        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // qq好友
                selectDialog.dismiss();
                // The QQ and Qzone buttons build the UMImage from the stored context, the others
                // from getActivity(); both give the hosting Activity while the fragment is
                // attached.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withText(share_content).withMedia(new UMImage(context, share_images)).share();
            }

        });

        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // qq空间
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withText(share_content).withMedia(new UMImage(context, share_images)).share();
            }

        });

        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last button only shows a message and closes the dialog; it shares nothing.
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });
    }

    /**
     * 弹框
     *
     * @param dialog
     */
    public void upDate(Dialog dialog, String mobile) {
        // Fills the dialog passed in with a call prompt for mobile; outside taps and the back key
        // close it. The call button uses ACTION_CALL, which starts the call directly, so
        // CALL_PHONE is checked first.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        inflate.setBackgroundColor(0x99999999);
        dialog.setContentView(inflate);
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        TextView tv_exit = (TextView) inflate.findViewById(R.id.tv_exit);// 取消
        TextView tv_njoinvillage = (TextView) inflate.findViewById(R.id.tv_njoinvillage);// 呼叫



        tv_exit.setText("取消");
        tv_njoinvillage.setText("呼叫");
        // 取消
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 呼叫
        tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the permission dialog opens and the prompt stays open;
                // with it the call starts and the prompt closes.
                Uri data = Uri.parse("tel:" + mobile);
                Intent intent = new Intent(Intent.ACTION_CALL, data);
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("相机权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("相机权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                } else {
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        // 电话号码
        TextView tv_villagename = (TextView) inflate.findViewById(R.id.tv_villagename);
        tv_villagename.setText(mobile);
        tv_villagename.setTextColor(Color.parseColor("#000000"));
        getActivity().getWindowManager().getDefaultDisplay();
        // The window wraps its content in both directions before the dialog is shown.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    private void initPopuptWindou() {
        View view = View.inflate(context, R.layout.pw_home_detail_vpbig, null);
        view.setFocusable(true);
        vp_big_icon = (ViewPager) view.findViewById(R.id.vp_big_icon);
        // 获取屏幕的宽高
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int width = display.getWidth();
        ViewGroup.LayoutParams layoutParams2 = vp_big_icon.getLayoutParams();
        layoutParams2.height = width;
        layoutParams2.width = width;
        vp_big_icon.setLayoutParams(layoutParams2);

        vpAdapter = new vpmAdapter();
        tv_vp = (TextView) view.findViewById(R.id.tv_vp);

        vp_big_icon.setAdapter(vpAdapter);
        vp_big_icon.setOffscreenPageLimit(data.getImages().size());
        System.out.println("index==" + index);
        vp_big_icon.setCurrentItem(index);
        tv_vp.setText((index + 1) + "/" + data.getImages().size());

        vp_big_icon.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {// 当一个页面选中的时候执行

                tv_vp.setText((position) + 1 + "/" + data.getImages().size());

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {// 当页面滑动过程中

            }

            @Override
            public void onPageScrollStateChanged(int position) {// 当页面滑动状态改变的过程中

            }
        });

        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /**
     * Pages over data's images: each page is a new ImageView filled by xUtils BitmapUtils from
     * that image's URL, and tapping a page dismisses pw. isViewFromObject compares identity
     * because instantiateItem returns the view itself.
     */
    class vpmAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView and BitmapUtils are created for each page; destroyItem removes the
            // view again when the pager drops it.
            ImageView mVp_ItemBgimg = new ImageView(context);
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            mVp_ItemBgimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
            mVp_ItemBgimg.setScaleType(ImageView.ScaleType.FIT_XY);
            // 传入图片路径
            StoreDetailBean.ReturnDataBean.ImagesBean imagesBean = data.getImages().get(position);
            String img_url = imagesBean.getImg_url();
            bitmapUtils.display(mVp_ItemBgimg, img_url);
            container.addView(mVp_ItemBgimg);
            return mVp_ItemBgimg;
        }

        @Override
        public int getCount() {
            // The page count follows data.getImages(), so data must be loaded before this adapter
            // is attached to a pager.
            return data.getImages().size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }
    }

    class mAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView mVp_ItemBgimg = new ImageView(context);
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            mVp_ItemBgimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mVp_ItemBgimg.setScaleType(ImageView.ScaleType.FIT_XY);
            // 传入图片路径
            StoreDetailBean.ReturnDataBean.AdvBean advBean = data.getAdv().get(position);
            String img_url = advBean.getImg_url();
            bitmapUtils.display(mVp_ItemBgimg, img_url);
            container.addView(mVp_ItemBgimg);

            return mVp_ItemBgimg;
        }

        @Override
        public int getCount() {

            return data.getAdv().size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }
    }

}
