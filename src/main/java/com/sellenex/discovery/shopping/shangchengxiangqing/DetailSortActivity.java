/*
 * Displays one goods item, looked up by the goods_id intent extra, and lets the user pick a
 * specification, write it into the local cart, go to checkout, toggle a favourite, reach the
 * seller and share the item. onCreate binds views and builds two bottom popups, then setData posts
 * a request whose JSON reply reaches handler as message -179. That branch parses the reply into
 * mShangCheng, fills the spec selectors and calls initBuJu to fill the page. Most click handlers
 * read mShangCheng, so they rely on a successful load. The spec choice lives in shared fields
 * (mType, mGuiGeBeen, mGood_stocks) and in the buy popup's TextViews, which the confirm branch of
 * onClick reads back when it writes the cart row.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.google.gson.Gson;
import com.sellenex.adapter.ShuXingAdapter;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.GuiGeBean;
import com.sellenex.banner.ShangCheng;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.KeFuBean;
import com.sellenex.bean.bean.ShangBean;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.Settlement;
import com.sellenex.discovery.shopping.ShoppingCartYes;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.bean.ShuXingBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.adapter.BuyTagAdapter;
import com.sellenex.discovery.shopping.shangchengxiangqing.adapter.KanKanRecyclerViewAdapter;
import com.sellenex.discovery.shopping.shangchengxiangqing.adapter.ShangPinRecyclerViewAdapter;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.web.MyWebChromeClient;
import com.sellenex.my.setup.web.MyWebViewClient;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.PopupWindowPropertyShangKeFu;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.PullUpToLoadMore;
import com.sellenex.yunchart.utils.DemoHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the views registered in initClick and for the buy popup's confirm
 * button, and as the callback target of the WebView clients set up in initData.
 */
public class DetailSortActivity extends BaseActivity implements View.OnClickListener, MyWebChromeClient.ChromeCallback, MyWebViewClient.WebViewCallback {

    private ImageView mBack;
    private ImageView mShare;
    private SimpleImageBanner mBanner;
    private TextView mName;
    private TextView mYouhui;
    private TextView mJiaGe;
    private RelativeLayout mPingJia;
    private TextView mPinMing;
    private TextView mChanDi;
    private TextView mGuiGe;
    private TextView mBaozhiQi;
    private RecyclerView mCaiNiXiHuan;
    /**
     * Backing list of one horizontal list; initData creates it and hands it to its adapter, and
     * initBuJu appends the reply's see_see entries to this same object.
     */
    private List<ShangCheng.ReturnDataBean.SeeSeeBean> mSee_see;
    private List<ShangCheng.ReturnDataBean.GuessLikeBean> mGuess_like;
    private KanKanRecyclerViewAdapter mKanKanRecyclerViewAdapter;
    private RecyclerView mKanleYouKan;
    private ShangPinRecyclerViewAdapter mShangPinRecyclerViewAdapter;
    private RelativeLayout mShouCang;
    private RelativeLayout mGouWuChe;
    private RelativeLayout mJiaoGouWuChe;
    private TextView mCunChuTiaoJian;
    /**
     * Inflated from buy_layout in onCreate just before initBuyPop, which looks up every popup
     * control inside it.
     */
    private View mBuyView;
    /**
     * Created in initView; the two adapters built in initData receive it, so initView must run
     * first.
     */
    private ShopCartDao shopCartDao;
    /**
     * The whole parsed goods reply; null until a -179 message with state 1 arrives.
     */
    private ShangCheng mShangCheng;
    private String mGoods_id;
    private PopupWindow mPopupWindow;
    /**
     * Stock of the chosen specification as decimal text, set from the reply or from a tag
     * selection and parsed by the quantity buttons and the tag listeners; the buttons treat empty
     * or null as "0".
     */
    private String mGood_stocks;
    private TextView mKuCun;
    private TextView mPopJiaGe;
    private TextView mPopGuiGe;
    private TextView mCarNum;
    private WebView mWeb;
    private ImageView mPopIcon;
    private ImageView mImgShou;
    private RelativeLayout mLianXi;
    private PullUpToLoadMore mLoadMore;
    /**
     * goods_type from the reply: "O" uses one fixed spec, "F" one tag row, "D" two tag rows; any
     * other value leaves the spec controls empty.
     */
    private String mType;
    private TextView mShangJiaName;
    private TextView mPhone;
    private RelativeLayout mJinDian;
    private RelativeLayout mCallPhone;
    private ImageView mIcon;
    private RelativeLayout mCanShu;
    private RelativeLayout mJiaCar;
    private ChatUserDao mChatUserDao;
    /**
     * Rebuilt on each tap of mLianXi from seller_info; the popup item listener in initPop reads it
     * by position.
     */
    private List<ShangBean> mKefu_josn;
    private PopupWindowPropertyShangKeFu propertyKeFu;
    private Gson mGson = new Gson();
    /**
     * Spec groups parsed from standard2; group i matches tag i of mTagData1, and each group's
     * attr_values supply the price and stock.
     */
    private List<GuiGeBean> mGuiGeBeen = new ArrayList<>();
    private RelativeLayout mPopGuiGe2;
    private TextView mGuiGeTv1;
    private TextView mGuiGeTv2;
    private TagFlowLayout mTag1;
    private TagFlowLayout mTag2;
    /**
     * Labels of the first tag row, owned by mTagAdapter1; created in initBuyPop, which therefore
     * must run before any reply is handled.
     */
    private List<String> mTagData1;
    /**
     * Labels of the second tag row, index-aligned with mAttr_values.
     */
    private List<String> mTagData2;
    private BuyTagAdapter mTagAdapter1;
    private BuyTagAdapter mTagAdapter2;
    /**
     * Created as an activity field, so it is bound to the main thread's looper and replies are
     * handled there. msg.what selects the case: -179 goods detail, -180 favourite toggle, -10000 a
     * save_token reply passed on to shoucang, -199 cart badge refresh. The same handler is passed
     * to both recycler adapters in initData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -179://获取商品数据
                    dialog.dismiss();
                    // msg.obj is expected to be a JSONObject that carries a string state.
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        String state = object.getString("state");
                        // Only state 1 fills the page; state 0 shows the retry view and the server
                        // message; any other state leaves things as they were apart from the
                        // dismissed dialog.
                        if (state.equals("1")) {
                            mMisi.setVisibility(View.GONE);
                            // Gson maps the whole reply into ShangCheng, while goods_parameter,
                            // goods_type and standard2 are read from the raw JSON below.
                            mShangCheng = mGson.fromJson(object.toString(), ShangCheng.class);
                            mGuiGeTv1.setText(mShangCheng.getReturn_data().getStandard_name());
                            mGuiGeTv2.setText(mShangCheng.getReturn_data().getStandard2_name());
                            JSONObject return_data = object.optJSONObject("return_data");
                            JSONArray goods_parameter = return_data.optJSONArray("goods_parameter");
                            // A missing array leaves the attribute popup list untouched; a present
                            // one replaces its contents and the adapter is notified.
                            if (goods_parameter != null) {
                                List<ShuXingBean> shuXingBeen = ShuXingBean.arrayShuXingBeanFromData(goods_parameter.toString());
                                mShuXingBeen.clear();
                                mShuXingBeen.addAll(shuXingBeen);
                                mAdapter.notifyDataSetChanged();
                            }
                            String goods_thumb = mShangCheng.getReturn_data().getGoods_thumb();
                            LoadPicture.GlideCache(context, goods_thumb, mPopIcon);
                            // The branch below decides how the buy popup offers specifications and
                            // where price and stock come from.
                            mType = return_data.optString("goods_type");
                            switch (mType) {
                                case "O":
                                    // Single fixed spec: the goods' own standard text is the only
                                    // tag and starts selected, and stock and price come from the
                                    // goods itself. If the cart already has a row for this goods,
                                    // its stored quantity is shown.
                                    String standard = mShangCheng.getReturn_data().getStandard();
                                    mTagData1.add(standard);
                                    mTagAdapter1.setSelectedList(0);
                                    mPopGuiGe.setText(standard);
                                    mShuXingTv.setText("已选择 " + standard);
                                    mGood_stocks = mShangCheng.getReturn_data().getGoods_stock();

                                    mKuCun.setText("库存" + mGood_stocks + "件");
                                    String vip_price = mShangCheng.getReturn_data().getVip_price();
                                    mPopJiaGe.setText("¥" + vip_price);
                                    List<ShopCart> shopCarts1 = shopCartDao.queryByGoodsId(mGoods_id);
                                    if (shopCarts1 != null&&shopCarts1.size()>0) {
                                            int number = shopCarts1.get(0).getNumber();
                                            mPopNum.setText(number+"");
                                        }
                                    break;
                                case "F":
                                    // standard2 holds a JSON array of spec groups. Only the first
                                    // tag row is used, one tag per group from attr_keys in array
                                    // order; the first tag starts selected and supplies price and
                                    // stock from that group's first attr value. Example: groups
                                    // with keys 500g and 1kg give tags 500g, 1kg, with 500g
                                    // preselected.
                                    String standard2 = return_data.optString("standard2");

                                    if (!TextUtils.isEmpty(standard2)) {
                                        List<GuiGeBean> list = GuiGeBean.arrayGuiGeBeanFromData(standard2);
                                        if (list != null) {
                                            mGuiGeBeen.addAll(list);
                                            mPopGuiGe2.setVisibility(View.GONE);
                                            mTagData1.clear();
                                            //规格标签
                                            for (int i = 0; i < mGuiGeBeen.size(); i++) {
                                                GuiGeBean guiGeBean = mGuiGeBeen.get(i);
                                                String attr_keys = guiGeBean.getAttr_keys();
                                                mTagData1.add(attr_keys);
                                            }
                                            if (mTagData1.size() > 0) {
                                                mTagAdapter1.setSelectedList(0);
                                                mPopGuiGe.setText(mTagData1.get(0));
                                                mShuXingTv.setText("已选择 " + mTagData1.get(0));
                                                // Expects group 0 to have at least one attr value,
                                                // since get(0) is called on it directly.
                                                String price = mGuiGeBeen.get(0).getAttr_values().get(0).getPrice();
                                                mPopJiaGe.setText("¥" + price);
                                                mGood_stocks = mGuiGeBeen.get(0).getAttr_values().get(0).getGood_stocks();
                                                mKuCun.setText("库存" + mGood_stocks + "件");
                                            }
                                        }
                                    }
                                    // No usable groups: the goods-level vip_price is shown so the
                                    // price field is not blank.
                                    if (mTagData1.isEmpty()) {
                                        String vip_price1 = mShangCheng.getReturn_data().getVip_price();
                                        mPopJiaGe.setText("¥" + vip_price1);
                                    }

                                    break;
                                case "D":
                                    // Two-level spec: the first row picks a group, the second
                                    // lists that group's standard2 values. Price label, stock and
                                    // the summary show a 请选择 prompt until both rows are chosen;
                                    // the confirm and quantity handlers detect an unfinished
                                    // choice through that prefix.
                                    mPopGuiGe2.setVisibility(View.VISIBLE);
                                    String staandard2 = return_data.optString("standard2");
                                    // Skipped when standard2 is empty or is the literal text null.
                                    if (!TextUtils.isEmpty(staandard2) && !staandard2.equals("null")) {
                                        List<GuiGeBean> list = GuiGeBean.arrayGuiGeBeanFromData(staandard2);
                                        mGuiGeBeen.addAll(list);
                                        mTagData1.clear();
                                        for (int i = 0; i < mGuiGeBeen.size(); i++) {
                                            GuiGeBean guiGeBean = mGuiGeBeen.get(i);
                                            String attr_keys = guiGeBean.getAttr_keys();
                                            mTagData1.add(attr_keys);
                                        }
                                        mTagAdapter1.setSelectedList(0);
                                        // The second row starts with the values of group 0,
                                        // matching the first tag preselected above.
                                        if (mGuiGeBeen.size() > 0) {
                                            List<GuiGeBean.AttrValuesBean> list1 = mGuiGeBeen.get(0).getAttr_values();
                                            mAttr_values.clear();
                                            mAttr_values.addAll(list1);
                                            for (int j = 0; j < mAttr_values.size(); j++) {
                                                GuiGeBean.AttrValuesBean attrValuesBean = mAttr_values.get(j);
                                                String data = attrValuesBean.getStandard2();
                                                mTagData2.add(data);
                                            }
                                            mTagAdapter2.notifyDataChanged();
                                        }
                                        mPopGuiGe.setText("请选择" + mShangCheng.getReturn_data().getStandard2_name());
                                        mShuXingTv.setText("请选择" + mShangCheng.getReturn_data().getStandard2_name());
                                        mKuCun.setText("请选择 " + mShangCheng.getReturn_data().getStandard2_name());
                                    }
                                    break;
                            }
                            // Runs after the type switch, so any positive stock resets the
                            // quantity to 1, replacing a cart quantity shown by case O; an empty
                            // stock string leaves it untouched. The stock text must be a decimal
                            // integer for parseInt.
                            if (!TextUtils.isEmpty(mGood_stocks)) {
                                int i = Integer.parseInt(mGood_stocks);
                                if (i > 0) {
                                    mPopNum.setText("1");
                                }
                            }
                            // Called last because it reads seller info, the two recommendation
                            // lists, text fields and the favourite flag from mShangCheng.
                            initBuJu();
                        } else if (state.equals("0")) {
                            // Makes the retry view visible; tapping it calls setData again through
                            // onClick.
                            mMisi.setVisibility(View.VISIBLE);
                            String returnData = object.optString("return_data");
                            ToastUtil.show(returnData);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -180://收藏
                    dialog.dismiss();
                    // State 1 means the toggle took effect, so the local is_fav flips and the icon
                    // follows it; chage records the new state for onBackPressed, 0 after removing
                    // and -1 after adding. State 4 asks for a fresh token by calling getSave_Token
                    // with this handler again.
                    JSONObject object1 = (JSONObject) msg.obj;
                    String state1 = null;
                    try {
                        state1 = object1.getString("state");
                        if (state1.equals("1")) {
                            if (mShangCheng.getReturn_data().getIs_fav().equals("Y")) {
                                mShangCheng.getReturn_data().setIs_fav("N");
                                mImgShou.setImageResource(R.drawable.shoucang);
                                chage = 0;
                            } else {
                                mShangCheng.getReturn_data().setIs_fav("Y");
                                mImgShou.setImageResource(R.drawable.shoucang2);
                                chage = -1;
                            }
                        } else if (state1.equals("4")) {
                            getSave_Token(handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -199:
                    // Refreshes the cart badge from the database.
                    sql();
                    break;
                case -10000:
                    JSONObject object11 = (JSONObject) msg.obj;
                    try {
                        String state11 = object11.getString("state");
                        if (state11.equals("1")) {
                            // return_data.save_token is handed to shoucang, which sends the toggle
                            // request; a failed state or bad JSON only closes the dialog.
                            String return_data = object11.getJSONObject("return_data").getString("save_token");
                            shoucang(return_data);
                        } else {
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * List position passed by the caller; -1 when the extra is absent, and then no result is set
     * on back.
     */
    private int mPos = -1;
    /**
     * Starts at -1 and is changed only by a successful favourite toggle in the -180 branch.
     */
    private int chage = -1;
    /**
     * Cart quantity of this goods, refreshed in onResume; 0 when there is no cart row.
     */
    private int num;

    @Override
    public void onBackPressed() {
        // Reports result code 105 with pos and chage only when a position was passed in; setResult
        // has to come before super.onBackPressed, which finishes the activity.
        if (mPos != -1) {
            Intent intent = new Intent();
            intent.putExtra("chage", chage);
            intent.putExtra("pos", mPos);
            setResult(105, intent);
        }
        super.onBackPressed();
    }

    private void initBuyPop() {
        // Full width and wrap height; focusable so it receives key and back events,
        // outside-touchable so a tap outside closes it.
        mPopupWindow = new PopupWindow(mBuyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // releases.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to normal handling.
                return false;
            }
        });
        // Every control below lives in mBuyView, so this method must follow its inflation in
        // onCreate.
        mPopJiaGe = mBuyView.findViewById(R.id.jiage);
        mPopGuiGe = mBuyView.findViewById(R.id.guige);
        mKuCun = mBuyView.findViewById(R.id.kucun);
        mPopIcon = mBuyView.findViewById(androidx.media.R.id.icon);
        mPopGuiGe2 = mBuyView.findViewById(R.id.rl_guige2);
        mPopNum = (TextView) mBuyView.findViewById(R.id.tv_num);
        mPopJia = (ImageView) mBuyView.findViewById(R.id.img_jia);
        mPopJian = (ImageView) mBuyView.findViewById(R.id.img_jian);
        mPopJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked while the stock text still shows the 请选择 prompt of an unfinished two-row
                // choice. Otherwise the quantity drops by one, but not below 1 while stock is
                // positive, nor below 0 when stock is 0. Example: quantity 1 and stock 5 gives 0,
                // clamped to 1; quantity 1 and stock 0 gives 0.
                String s = mKuCun.getText().toString().trim();
                if (s.startsWith("请选择")) {
                    ToastUtil.show("请选择商品" + mShangCheng.getReturn_data().getStandard2_name());
                } else {
                    if (TextUtils.isEmpty(mGood_stocks)) {
                        mGood_stocks = "0";
                    }
                    // Both parses expect decimal integer text in mGood_stocks and mPopNum.
                    int i1 = Integer.parseInt(mGood_stocks);
                    String trim = mPopNum.getText().toString().trim();
                    int i = Integer.parseInt(trim) - 1;
                    if (i <= 0) {
                        if (i1 > 0) {
                            i = 1;
                        } else {
                            i = 0;
                        }
                    }
                    mPopNum.setText(i + "");
                }
            }
        });
        mPopJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only while the quantity is below the stock and otherwise shows the
                // out-of-stock toast. Example: stock 3 turns quantity 2 into 3, and the next tap
                // toasts. Here an empty stock is normalised to "0" before the prompt check, so no
                // increment is possible without stock.
                String s = mKuCun.getText().toString().trim();
                if (TextUtils.isEmpty(mGood_stocks)) {
                    mGood_stocks = "0";
                }
                int i = Integer.parseInt(mGood_stocks);
                if (s.startsWith("请选择")) {
                    ToastUtil.show("请选择商品" + mShangCheng.getReturn_data().getStandard2_name());
                } else {
                    String trim = mPopNum.getText().toString().trim();
                    int count = Integer.parseInt(trim);
                    if (count < i) {
                        count++;
                        mPopNum.setText(count + "");
                    } else {
                        ToastUtil.show("此规格库存不足请选择其他规格");
                    }
                }
            }
        });
        // Confirm is handled by the activity's onClick under R.id.queding, which reads tag and
        // tag2 to decide what to do.
        mQueDing = mBuyView.findViewById(R.id.queding);
        mQueDing.setOnClickListener(this);
        mMiss = mBuyView.findViewById(R.id.dismiss);
        mMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Captions of the two tag rows; the -179 branch sets them from standard_name and
        // standard2_name.
        mGuiGeTv1 = mBuyView.findViewById(R.id.tv1);
        mGuiGeTv2 = mBuyView.findViewById(R.id.tv2);
        mTag1 = mBuyView.findViewById(R.id.tag_guige1);
        mTag2 = mBuyView.findViewById(R.id.tag_guige2);
        // Both tag lists and their adapters are created once here; later code mutates these list
        // objects instead of replacing them, so the adapters keep seeing the current labels.
        mTagData1 = new ArrayList<>();
        mTagData2 = new ArrayList<>();
        mTagAdapter1 = new BuyTagAdapter(mTagData1, this);
        mTagAdapter2 = new BuyTagAdapter(mTagData2, this);
        mTag1.setAdapter(mTagAdapter1);
        mTag1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The second row's labels are cleared on every change of the first row, and only
                // the first selected position is used.
                mTagData2.clear();
                if (selectPosSet.size() > 0) {
                    if (!TextUtils.isEmpty(mType)) {
                        Integer[] ints = selectPosSet.toArray(new Integer[0]);
                        int integer = ints[0];
                        // D: the chosen group's values fill the second row, and the price label
                        // and stock text go back to the prompt, which forces a fresh second
                        // choice.
                        if (mType.equals("D")) {
                            mPopGuiGe2.setVisibility(View.VISIBLE);
                            List<GuiGeBean.AttrValuesBean> attr_values = mGuiGeBeen.get(integer).getAttr_values();
                            mAttr_values.clear();
                            mAttr_values.addAll(attr_values);
                            for (int i2 = 0; i2 < mAttr_values.size(); i2++) {
                                String data = mAttr_values.get(i2).getStandard2();
                                mTagData2.add(data);
                            }
                            mTagAdapter2.notifyDataChanged();
                            mPopGuiGe.setText("请选择" + mShangCheng.getReturn_data().getStandard2_name());
                            mKuCun.setText("请选择" + mShangCheng.getReturn_data().getStandard2_name());
                        } else if (mType.equals("F")) {
                            // F: the group's first value takes over stock and price, and the label
                            // becomes the group's attr_keys; the second row is hidden if it was
                            // visible.
                            GuiGeBean.AttrValuesBean attrValuesBean = mGuiGeBeen.get(integer).getAttr_values().get(0);
                            mGood_stocks = attrValuesBean.getGood_stocks();
                            int i = Integer.parseInt(mGood_stocks);
                            int i2 = Integer.parseInt(mPopNum.getText().toString().trim());
                            // If the new stock is positive but lower than the current quantity,
                            // the quantity resets to 1. Zero stock forces 0.
                            if (i <= 0) {
                                mPopNum.setText("0");
                            } else if (i2 > i) {
                                mPopNum.setText("1");
                            }
                            mKuCun.setText("库存" + mGood_stocks + "件");
                            String price = attrValuesBean.getPrice();
                            mPopJiaGe.setText("¥" + price);
                            String attr_keys = mGuiGeBeen.get(integer).getAttr_keys();
                            mPopGuiGe.setText(attr_keys);
                            if (mPopGuiGe2.getVisibility() == View.VISIBLE) {
                                mPopGuiGe2.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // No first-row selection: the second row is hidden.
                    mPopGuiGe2.setVisibility(View.GONE);
                }
            }
        });

        mTag2.setAdapter(mTagAdapter2);
        // Both popups restore full window brightness when they close, undoing the dimming from
        // showBuyPop or showShuXingPop.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景亮度  1原不透明
                backgroundAlpha(1f);
            }
        });
        mTag2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Needs a selection in both rows: the first picks the group in mGuiGeBeen, the
                // second the attr value inside it, and the label joins both, e.g. 1kg and red give
                // "1kg red". With stock above 0, a quantity above stock or equal to 0 becomes 1
                // and any other stays; with no stock it becomes 0. Example: stock 4 turns quantity
                // 6 into 1 and leaves 2 as 2.
                if (selectPosSet.size() > 0) {
                    Integer[] ints = selectPosSet.toArray(new Integer[0]);
                    int integer = ints[0];
                    String s = mTagData2.get(integer);
                    Set<Integer> selectedList = mTag1.getSelectedList();
                    if (selectedList.size() > 0) {
                        Integer[] ints1 = selectedList.toArray(new Integer[0]);
                        int integer1 = ints1[0];
                        String s1 = mTagData1.get(integer1);
                        GuiGeBean.AttrValuesBean attrValuesBean = mGuiGeBeen.get(integer1).getAttr_values().get(integer);
                        mPopGuiGe.setText(s1 + " " + s);
                        mGood_stocks = attrValuesBean.getGood_stocks();
                        int i = Integer.parseInt(mGood_stocks);
                        int i2 = Integer.parseInt(mPopNum.getText().toString().trim());
                        if (i > 0) {
                            if (i2 > i) {
                                mPopNum.setText("1");
                            } else if (i2 == 0) {
                                mPopNum.setText("1");
                            }
                        } else {
                            mPopNum.setText("0");
                        }

                        mKuCun.setText("库存" + mGood_stocks + "件");
                        String price = attrValuesBean.getPrice();
                        mPopJiaGe.setText("¥" + price);
                    }
                }
            }
        });
    }

    private void initShuXingPop() {
        // Built like the buy popup; it lists mShuXingBeen vertically, and mAdapter is created
        // here, so this must run before a -179 reply notifies it.
        mShuXingPopupWindow = new PopupWindow(mShuXingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShuXingPopupWindow.setTouchable(true);
        mShuXingPopupWindow.setFocusable(true);
        mShuXingPopupWindow.setOutsideTouchable(true);
        mShuXingPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mShuXingPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        RelativeLayout queding = mShuXingView.findViewById(R.id.queding);
        RecyclerView recyclerView = mShuXingView.findViewById(R.id.shuxing);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ShuXingAdapter(mShuXingBeen, context);
        recyclerView.setAdapter(mAdapter);

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShuXingPopupWindow.dismiss();
            }
        });
        mShuXingPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mShuXingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景亮度  1原不透明
                backgroundAlpha(1f);
            }
        });

    }

    public void showBuyPop() {
        // Does nothing until initBuyPop has created the popup.
        if (mPopupWindow != null) {
            // Anchored at the bottom of the content root, with the window dimmed to half alpha
            // until the dismiss listener restores it.
            mPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        }
    }

    public void showShuXingPop() {
        // Same anchoring and dimming as the buy popup, for the attribute list.
        if (mShuXingPopupWindow != null) {
            mShuXingPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        }
    }

    public void dismissBuyPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void dismissShuXingPop() {
        if (mShuXingPopupWindow != null) {
            mShuXingPopupWindow.dismiss();
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes alpha on the activity's own window attributes, so the whole page fades behind
        // the popup; 1 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void initBuJu() {
        // Expects mShangCheng to be loaded and its seller_info present; the phone listener below
        // captures seller_info.
        ShangCheng.ReturnDataBean.SellerInfoBean seller_info = mShangCheng.getReturn_data().getSeller_info();
        //拨打电话点击事件
        mCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is built once, with the number shown at the first tap, and
                // reused on later taps.
                if (oneTitle == null) {
                    oneTitle = new DialogOneTitle(context, "是否拨打" + seller_info.getTelephone(), "取消", "确定");
                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            oneTitle.dismiss();
                            String telephone = seller_info.getTelephone();
                            try {
                                Intent intent = new Intent();
                                // ACTION_DIAL opens the dialer with the number filled in; a
                                // SecurityException instead shows the permission dialog, which is
                                // created once and reused.
                                intent.setAction(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + telephone);
                                intent.setData(data);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            } catch (SecurityException e) {
                                if (dialogPermission == null) {
                                    dialogPermission = new DialogPermission(context);
                                    dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                } else {
                                    dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                }
                            }

                        }
                    });
                }
                oneTitle.showDialog2();
            }
        });
        //商家名字
        mShangJiaName.setText(seller_info.getSeller_name());
        //商家电话
        mPhone.setText(seller_info.getTelephone());
        //商家头像
        String min_ico = seller_info.getMin_ico();
        LoadPicture.GlideCache(context, min_ico, mIcon);
        //进店
        mJinDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Store.class);
                // Opens the seller's Store page with sellerId; FLAG_ACTIVITY_CLEAR_TOP brings an
                // existing Store instance forward and closes the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sellerId", mShangCheng.getReturn_data().getSeller_id());
                startActivity(intent);

            }
        });
        //看了又看
        mSee_see.addAll(mShangCheng.getReturn_data().getSee_see());
        // The adapters were built on these same list objects in initData, so appending and
        // notifying is enough; each successful load appends rather than replaces.
        mKanKanRecyclerViewAdapter.notifyDataSetChanged();

        //猜你喜欢
        mGuess_like.addAll(mShangCheng.getReturn_data().getGuess_like());
        mShangPinRecyclerViewAdapter.notifyDataSetChanged();


        String goods_name = mShangCheng.getReturn_data().getGoods_name();
        if (!TextUtils.isEmpty(goods_name)) {
            mName.setText(goods_name);
        }
        String vip_price = mShangCheng.getReturn_data().getVip_price();
        if (!TextUtils.isEmpty(vip_price)) {
            mJiaGe.setText("¥" + vip_price);
        }
        String origin = mShangCheng.getReturn_data().getOrigin();
        // Empty origin, shelf-life, spec and storage fields show 暂无 instead of a blank.
        if (TextUtils.isEmpty(origin)) {
            mChanDi.setText("暂无");
        } else {
            mChanDi.setText(origin);
        }
        String expiration_date = mShangCheng.getReturn_data().getExpiration_date();
        if (TextUtils.isEmpty(expiration_date)) {
            mBaozhiQi.setText("暂无");
        } else {
            mBaozhiQi.setText(expiration_date);
        }
        String standard = mShangCheng.getReturn_data().getStandard();
        if (TextUtils.isEmpty(standard)) {
            mGuiGe.setText("暂无");
        } else {
            mGuiGe.setText(standard);
        }
        String storage_condition = mShangCheng.getReturn_data().getStorage_condition();
        if (TextUtils.isEmpty(storage_condition)) {
            mCunChuTiaoJian.setText("暂无");
        } else {
            mCunChuTiaoJian.setText(storage_condition);
        }

        //banner
        List<BannerItem> list = new ArrayList<>();
        // Each image URL becomes one banner item titled by its index as text, e.g. three images
        // give the titles 0, 1 and 2.
        List<String> goods_img_json = mShangCheng.getReturn_data().getGoods_img_json();
        for (int i = 0; i < goods_img_json.size(); i++) {
            BannerItem item = new BannerItem();
            item.imgUrl = goods_img_json.get(i);
            item.title = i + "";
            list.add(item);
        }
        // ZoomInEnter is the select animation class; the list becomes the banner's source and
        // scrolling starts.
        mBanner.setSelectAnimClass(ZoomInEnter.class).setSource(list).startScroll();
        String h5url = mShangCheng.getReturn_data().getH5url();
        //h5

        if (h5url.contains("http")) {
            mWeb.loadUrl(h5url.trim());
        } else {
            h5url = "http://" + h5url;
            mWeb.loadUrl(h5url.trim());
        }
        // Only the exact value Y shows the filled favourite icon.
        if (mShangCheng.getReturn_data().getIs_fav().equals("Y")) {
            mImgShou.setImageResource(R.drawable.shoucang2);
        } else {
            mImgShou.setImageResource(R.drawable.shoucang);
        }
    }

    private void initPop() {
        // Does nothing until mLianXi has built the account list.
        if (mKefu_josn != null) {
            // The popup is built once with the mKefu_josn list object and then only shown again.
            if (propertyKeFu == null) {
                propertyKeFu = new PopupWindowPropertyShangKeFu(context, mKefu_josn);
                propertyKeFu.setItemOnClickListener(new Views.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Starts a chat with the tapped account, passing its nick name and avatar
                        // to DemoHelper.
                        ShangBean shangBean = mKefu_josn.get(position);
                        String chat_account = shangBean.getChat_account();
                        String nick_name = shangBean.getNick_name();
                        String avatar = shangBean.getAvatar();
                        DemoHelper.getInstance().SendToUser(context,chat_account,nick_name,avatar);
                    }
                });
            }
            // Shown relative to the llll_allRoot view of this layout.
            propertyKeFu.showPop(findViewById(R.id.llll_allRoot));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from openDetailActivities, the list whose size onCreate checks.
        AppcationUtils.getInstance().getAppcationHome().openDetailActivities().remove(this);
    }

    /**
     * Values of the group chosen in the first tag row; value j matches label j of mTagData2.
     */
    private List<GuiGeBean.AttrValuesBean> mAttr_values = new ArrayList<>();

    /**
     * Rows of the attribute popup, replaced from goods_parameter on each successful load.
     */
    private List<ShuXingBean> mShuXingBeen = new ArrayList<>();

    private void sql() {
        // The badge shows the cart row count from getCount and is hidden at zero; it is refreshed
        // on resume, on message -199 and after each cart write.
        int count = shopCartDao.getCount();
        if (count > 0) {
            mCarNum.setVisibility(View.VISIBLE);
            mCarNum.setText(count + "");
        } else {
            mCarNum.setVisibility(View.GONE);
        }
    }

    private ShuXingAdapter mAdapter;
    private DialogOneTitle oneTitle;
    private TextView mShuXingTv;
    /**
     * Retry view, shown when the goods reply has state 0; a tap on it reruns setData.
     */
    private RelativeLayout mMisi;
    private PopupWindow mShuXingPopupWindow;
    private View mShuXingView;
    private DialogPermission dialogPermission;
    private ImageView mMiss;
    private RelativeLayout mQueDing;
    private ImageView mPopJia;
    private ImageView mPopJian;
    /**
     * Quantity text in the buy popup; wherever a number is needed it is read back with
     * Integer.parseInt.
     */
    private TextView mPopNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds views and creates shopCartDao, initClick attaches
        // listeners to them, each popup view is inflated just before its init method, initData
        // builds the lists and adapters, and only then does setData start the request whose reply
        // uses all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailsort);
        context = this;
        mChatUserDao = ChatUserDao.getInstance(this);
        // When more than three detail activities are recorded, exitActivity is called on the same
        // app-level holder.
        AppcationUtils.getInstance().getAppcationHome().addActivity(this);
        if (AppcationUtils.getInstance().getAppcationHome().openDetailActivities().size() > 3) {
            AppcationUtils.getInstance().getAppcationHome().exitActivity();
        }
        initView();
        initClick();
        mBuyView = LayoutInflater.from(this).inflate(R.layout.buy_layout, null);
        initBuyPop();
        mShuXingView = LayoutInflater.from(this).inflate(R.layout.shuxing_layout, null);
        initShuXingPop();
        initData();

        // Shown before the request and not cancellable by an outside touch; the -179 branch and
        // setData's offline branch dismiss it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        setData();
    }

    /**
     * Wraps an HTML body fragment in a full page with a device-width viewport and no user scaling,
     * plus a style that caps img width at 100% with auto height, so wide images shrink to the
     * screen and keep their aspect ratio.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }

    private void initData() {
        // The list objects created here are the ones the adapters hold, so later code adds to them
        // instead of reassigning them.
        mGuess_like = new ArrayList<>();
        mShangPinRecyclerViewAdapter = new ShangPinRecyclerViewAdapter(context, mGuess_like, shopCartDao, handler);
        mCaiNiXiHuan.setAdapter(mShangPinRecyclerViewAdapter);
        mCaiNiXiHuan.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mSee_see = new ArrayList<>();
        mKanKanRecyclerViewAdapter = new KanKanRecyclerViewAdapter(context, mSee_see, shopCartDao, handler);
        mKanleYouKan.setAdapter(mKanKanRecyclerViewAdapter);
        mKanleYouKan.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mShouCang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog while the token request, given this handler, runs; the -10000
                // branch takes a save_token reply on to shoucang.
                getSave_Token(handler);
                dialog.show();
            }
        });
        mGouWuChe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ShoppingCartYes.class));
            }
        });
        mLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared rather than replaced, so the item listener set up in initPop
                // reads the accounts loaded by the latest tap.
                if (mKefu_josn==null) {
                    mKefu_josn = new ArrayList<>();
                } else {
                    mKefu_josn.clear();
                }
                List<ShangCheng.ReturnDataBean.SellerInfoBean.KefuJosnBean> kefu_josn = mShangCheng.getReturn_data().getSeller_info().getKefu_josn();
                    // With no service accounts, or a first account whose chat_account is empty,
                    // the offline toast is shown instead of the popup; the list is filled before
                    // that check in either case.
                    if (kefu_josn.size() > 0) {
                        String chat_account = kefu_josn.get(0).getChat_account();
                        String welcomes = mShangCheng.getReturn_data().getSeller_info().getWelcomes();
                        KeFuBean keFuBean = new KeFuBean();
                        List<ShangBean> list = new ArrayList<>();
                        // Each service account from the reply is copied field by field into a
                        // ShangBean.
                        for (int i = 0; i < kefu_josn.size(); i++) {
                            ShangCheng.ReturnDataBean.SellerInfoBean.KefuJosnBean kefuJosnBean = kefu_josn.get(i);
                            String avatar = kefuJosnBean.getAvatar();
                            String chat_account1 = kefuJosnBean.getChat_account();
                            String chat_pwd = kefuJosnBean.getChat_pwd();
                            String nick_name = kefuJosnBean.getNick_name();
                            String ture_name = kefuJosnBean.getTure_name();
                            String user_id = kefuJosnBean.getUser_id();
                            ShangBean bean = new ShangBean();
                            bean.setAvatar(avatar);
                            bean.setChat_account(chat_account1);
                            bean.setChat_pwd(chat_pwd);
                            bean.setNick_name(nick_name);
                            bean.setTure_name(ture_name);
                            bean.setUser_id(user_id);
                            list.add(bean);
                        }
                        mKefu_josn.addAll(list);
                        keFuBean.setShangBean(list);
                        keFuBean.setWelcomes(welcomes);
                        if (!TextUtils.isEmpty(chat_account)) {
                            List<ShangBean> shangBean = keFuBean.getShangBean();
                            // Each account is mirrored into the local chat user table: the first
                            // row with the same chat_account gets the current nick name and
                            // avatar, otherwise a new row is added, so repeated taps update rows
                            // instead of adding more.
                            for (int i = 0; i < shangBean.size(); i++) {
                                ShangBean shangBean1 = shangBean.get(i);
                                String chat_account1 = shangBean1.getChat_account();
                                List<ChatUser> chatUsers = mChatUserDao.queryByChatAccount(chat_account1);
                                if (chatUsers!=null&& chatUsers.size()>0) {
                                   ChatUser chatUser =  chatUsers.get(0);
                                    String avatar = shangBean1.getAvatar();
                                    String nick_name = shangBean1.getNick_name();
                                    chatUser.setNick_name(nick_name);
                                    chatUser.setAvatar(avatar);
                                    mChatUserDao.update(chatUser);
                                } else {
                                    ChatUser chatUser =  new ChatUser();
                                    String avatar = shangBean1.getAvatar();
                                    String nick_name = shangBean1.getNick_name();
                                    String account = shangBean1.getChat_account();
                                    chatUser.setAvatar(avatar);
                                    chatUser.setNick_name(nick_name);
                                    chatUser.setChat_account(account);
                                    mChatUserDao.add(chatUser);
                                }

                            }
                            initPop();
                        } else {
                            ToastUtil.show("当前商家暂不在线");
                        }
                    } else {
                        ToastUtil.show("当前商家暂不在线");
                    }

            }
        });
        mJiaoGouWuChe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags true: confirm writes the cart row and then opens checkout.
                tag = true;
                tag2 = true;
                showBuyPop();
            }
        });
        // The WebView client and chrome client report back through pageStarted, pageFinished and
        // updateLoadingProgress on this activity.
        mWeb.setWebViewClient(new MyWebViewClient(this));

        WebSettings webSettings = mWeb.getSettings();

        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript

        webSettings.setJavaScriptEnabled(true);

        //缩放操作

        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。

        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放

        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        // Network images in the detail page are allowed to load.
        webSettings.setBlockNetworkImage(false);
        // The version check below sets the layout algorithm again, so the value in effect is
        // TEXT_AUTOSIZING from KitKat on and NORMAL before it.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // An https page may not load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mWeb.setWebChromeClient(new MyWebChromeClient(this));
    }

    /**
     * When true, confirm selects only this goods in the cart and opens Settlement; set by the
     * three buttons that open the buy popup.
     */
    private boolean tag;
    /**
     * When true, confirm writes the chosen spec and quantity into the cart.
     */
    private boolean tag2;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes both recommendation lists each time the page comes back to the front.
        if (mKanKanRecyclerViewAdapter != null) {
            mKanKanRecyclerViewAdapter.notifyDataSetChanged();
        }
        if (mShangPinRecyclerViewAdapter != null) {
            mShangPinRecyclerViewAdapter.notifyDataSetChanged();
        }
        // num takes the quantity of the first cart row for this goods, or 0 without one.
        List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(mGoods_id);
        if (shopCarts.size()>0) {
            ShopCart shopCart = shopCarts.get(0);
            num = shopCart.getNumber();
        } else {
            num = 0;
        }
        sql();


    }

    private void setData() {
        // Needs a network; without one it toasts and closes the loading dialog. User id and
        // session key come from shared preferences with empty defaults, and the reply arrives in
        // handler as message -179.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Encrypt.setMap fills the map first; the user, session and goods ids are then added
            // to it.
            Encrypt.setMap(map, "ml_api", "shop", "goods_info");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("goods_id", mGoods_id);
            Futil.xutils("https://v4.api.example/", map, handler, -179);
        } else {
            ToastUtil.show("没网络，请检查网络连接...");
            dialog.dismiss();
        }
    }

    private void shoucang(String s) {
        // set_type asks for the opposite of the current is_fav: Y requests N and any other value
        // requests Y. fav_type 2 with the goods id names the item, and the reply arrives as -180,
        // where is_fav flips only on state 1.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "shop", "do_fav");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", s);
            map.put("fav[favd_id]", mShangCheng.getReturn_data().getGoods_id());
            map.put("fav[fav_type]", "2");
            if (mShangCheng.getReturn_data().getIs_fav().equals("Y")) {
                map.put("fav[set_type]", "N");
            } else {
                map.put("fav[set_type]", "Y");
            }
            Futil.xutils("https://v4.api.example/", map, handler, -180);
        } else {
            ToastUtil.show("没网络，请检查网络连接...");
        }
    }

    private void initClick() {
        // The retry view, back, share, review and parameter buttons all go through onClick.
        mMisi.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mPingJia.setOnClickListener(this);
        mCanShu.setOnClickListener(this);
        mLoadMore.setLoadPageListent(new PullUpToLoadMore.Loadpager() {
            @Override
            public void top() {
                // top and botton swap the back and share icons, and each view gets its own
                // view_show animation instance.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.view_show);
                Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.view_show);
                mBack.setImageResource(R.drawable.back1);
                mBack.setAnimation(animation);
                mShare.setImageResource(R.drawable.share);
                mShare.setAnimation(animation2);
            }

            @Override
            public void botton() {
                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.view_show);
                Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.view_show);
                mBack.setAnimation(animation1);
                mBack.setImageResource(R.drawable.ios1x09);
                mShare.setAnimation(animation2);
                mShare.setImageResource(R.drawable.ios1x09_02);
            }
        });


    }

    private void initView() {
        Intent intent = getIntent();
        // pos defaults to -1, which turns off the result in onBackPressed; goods_id keys both the
        // detail request and every cart lookup.
        mPos = intent.getIntExtra("pos", -1);
        shopCartDao = new ShopCartDao(this);
        mGoods_id = intent.getStringExtra("goods_id");
        mMisi = findViewById(R.id.rl_misi);
        mBack = (ImageView) findViewById(R.id.img_back);
        mShare = (ImageView) findViewById(R.id.img_share);
        mBanner = (SimpleImageBanner) findViewById(R.id.act_detailsort_banner);
        mName = (TextView) findViewById(R.id.shangpinming);
        mYouhui = (TextView) findViewById(R.id.youhuixiangqing);
        mJiaGe = (TextView) findViewById(R.id.pize);
        mPingJia = (RelativeLayout) findViewById(R.id.pingjia);
        mPinMing = (TextView) findViewById(R.id.pinming);
        mChanDi = (TextView) findViewById(R.id.chandi);
        mGuiGe = (TextView) findViewById(R.id.guige);
        mBaozhiQi = (TextView) findViewById(R.id.baozhiqi);
        mCaiNiXiHuan = findViewById(R.id.rl_cainixihuan);
        mKanleYouKan = findViewById(R.id.rl_kanleyoukan);
        mShouCang = findViewById(R.id.shoucang);
        mGouWuChe = findViewById(R.id.gouwuche);
        mJiaoGouWuChe = findViewById(R.id.rl_jiagouwuche);
        mCunChuTiaoJian = findViewById(R.id.cunchutiaojian);
        mCarNum = findViewById(R.id.car_count);
        mWeb = findViewById(R.id.web);
        mImgShou = (ImageView) findViewById(R.id.img_shou);
        mLianXi = (RelativeLayout) findViewById(R.id.lianxi);
        mLoadMore = findViewById(R.id.pullUpToLoadMore);
        mShangJiaName = findViewById(R.id.name);
        mPhone = findViewById(R.id.phone);
        // Underlines the seller's phone number text and enables anti-aliasing on its paint.
        mPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        mPhone.getPaint().setAntiAlias(true);//抗锯齿
        mJinDian = findViewById(R.id.jindian);
        mCallPhone = findViewById(R.id.call_phone);
        mIcon = findViewById(androidx.media.R.id.icon);
        mCanShu = findViewById(R.id.chanpin_canshu);
        mJiaCar = findViewById(R.id.rl_jiagouwuche1);
        mJiaCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag false and tag2 true: confirm writes the cart and shows the success toast
                // without going to checkout.
                tag = false;
                tag2 = true;
                showBuyPop();
            }
        });
        findViewById(R.id.xuanzecanshu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags false: confirm writes nothing and only copies the chosen spec into
                // mShuXingTv before closing the popup.
                tag = false;
                tag2 = false;
                showBuyPop();
            }
        });
        mShuXingTv = findViewById(R.id.tv_xuanzecanshu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_misi:
                // Retry: show the loading dialog and send the detail request again.
                dialog.show();
                setData();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.queding:
                // Checks come first: a quantity of 0 or less, or a label still starting with 请选择,
                // shows a toast and leaves through break with the popup still open.
                String trim1 = mPopNum.getText().toString();

                if (TextUtils.isEmpty(trim1)) {
                    trim1 = "0";
                }
                if (Integer.parseInt(trim1) <= 0) {
                    ToastUtil.show("请添加商品数量");
                    break;
                }
                String text = mPopGuiGe.getText().toString();
                if (text.startsWith("请选择")) {
                    ToastUtil.show("请选择商品" + mShangCheng.getReturn_data().getStandard2_name());
                    break;
                }

                if (tag2) {

                    // One cart row per goods_id: an existing row is overwritten with the current
                    // spec, quantity and goods fields, else a new row is added. The spec label and
                    // the shown price are stored, the price without its ¥ sign, e.g. ¥12.50
                    // becomes 12.50; an empty seller_id is stored as 0, and the row is saved
                    // unselected.
                    List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(mGoods_id);
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        String trim = mPopNum.getText().toString().trim();
                        shopCart.setNumber(Integer.parseInt(trim));
                        shopCart.setExpiration_date(mShangCheng.getReturn_data().getExpiration_date());
                        shopCart.setGoods_id(mShangCheng.getReturn_data().getGoods_id());
                        shopCart.setGoods_name(mShangCheng.getReturn_data().getGoods_name());
                        shopCart.setGoods_thumb(mShangCheng.getReturn_data().getGoods_thumb());
                        shopCart.setIs_gifts(mShangCheng.getReturn_data().getIs_gifts());
                        shopCart.setMarket_price(mShangCheng.getReturn_data().getMarket_price());
                        shopCart.setPurchase_price(mShangCheng.getReturn_data().getPurchase_price());
                        String seller_id = mShangCheng.getReturn_data().getSeller_id();
                        shopCart.setSeller_id(Integer.parseInt(TextUtils.isEmpty(seller_id) ? "0" : seller_id));
                        shopCart.setNeed_points(mShangCheng.getReturn_data().getNeed_points());
                        shopCart.setStandard(mPopGuiGe.getText().toString());
                        shopCart.setVip_price(mPopJiaGe.getText().toString().replace("¥", ""));
                        shopCart.setGoods_stock(mGood_stocks);
                        shopCart.setSelect(false);
                        ShangCheng.ReturnDataBean.SellerInfoBean seller_info = mShangCheng.getReturn_data().getSeller_info();
                        // seller_info is stored as a Gson JSON string in the cart row.
                        shopCart.setSeller_info(mGson.toJson(seller_info));
                        shopCart.setCourier_fee(mShangCheng.getReturn_data().getCourier_fee());
                        shopCart.setSold_nums(mShangCheng.getReturn_data().getSold_nums());
                        shopCart.setGoods_intro(mShangCheng.getReturn_data().getGoods_intro());
                        shopCart.setIs_fav(mShangCheng.getReturn_data().getIs_fav());
                        shopCart.setAudit_state(mShangCheng.getReturn_data().getAudit_state());
                        shopCartDao.update(shopCart);
                    } else {
                        ShopCart bean = new ShopCart();
                        String trim = mPopNum.getText().toString().trim();
                        bean.setNumber(Integer.parseInt(trim));
                        bean.setExpiration_date(mShangCheng.getReturn_data().getExpiration_date());
                        bean.setGoods_id(mShangCheng.getReturn_data().getGoods_id());
                        bean.setGoods_name(mShangCheng.getReturn_data().getGoods_name());
                        bean.setGoods_thumb(mShangCheng.getReturn_data().getGoods_thumb());
                        bean.setIs_gifts(mShangCheng.getReturn_data().getIs_gifts());
                        bean.setMarket_price(mShangCheng.getReturn_data().getMarket_price());
                        bean.setPurchase_price(mShangCheng.getReturn_data().getPurchase_price());
                        String seller_id = mShangCheng.getReturn_data().getSeller_id();
                        bean.setSeller_id(Integer.parseInt(TextUtils.isEmpty(seller_id) ? "0" : seller_id));
                        bean.setNeed_points(mShangCheng.getReturn_data().getNeed_points());
                        bean.setStandard(mPopGuiGe.getText().toString());
                        String replace = mPopJiaGe.getText().toString().replace("¥", "");
                        bean.setVip_price(replace);
                        bean.setGoods_stock(mGood_stocks);
                        bean.setSelect(false);
                        ShangCheng.ReturnDataBean.SellerInfoBean seller_info = mShangCheng.getReturn_data().getSeller_info();
                        bean.setSeller_info(mGson.toJson(seller_info));
                        bean.setCourier_fee(mShangCheng.getReturn_data().getCourier_fee());
                        bean.setSold_nums(mShangCheng.getReturn_data().getSold_nums());
                        bean.setGoods_intro(mShangCheng.getReturn_data().getGoods_intro());
                        bean.setIs_fav(mShangCheng.getReturn_data().getIs_fav());
                        bean.setAudit_state(mShangCheng.getReturn_data().getAudit_state());
                        shopCartDao.add(bean);

                    }
                    sql();
                }

                if (tag) {
                    // Checkout: this goods' row is marked selected and every other row with a
                    // non-empty goods_id loses its selection, so only this goods stays selected
                    // when Settlement opens.
                    List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(mGoods_id);
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setSelect(true);
                        shopCartDao.update(shopCart);
                    }
                    List<ShopCart> shopCarts1 = shopCartDao.queryAlls();
                    for (int j = 0; j < shopCarts1.size();j++) {
                        ShopCart shopCart = shopCarts1.get(j);
                        String goods_id = shopCart.getGoods_id();
                        if (!TextUtils.isEmpty(goods_id)) {
                            if (!goods_id.equals(mGoods_id)) {
                                boolean select = shopCart.isSelect();
                                if (select) {
                                    shopCart.setSelect(false);
                                    shopCartDao.update(shopCart);
                                }
                            }
                        }
                    }
                    startActivity(new Intent(context, Settlement.class));
                } else {
                    if (tag2) {
                        ToastUtil.show("已成功加入购物车");
                    }

                }
                // Mirrors the popup's spec label into the page summary under 已选择, or repeats the
                // prompt if the label still starts with 请选择.
                String text1 = mPopGuiGe.getText().toString();
                if (text1.startsWith("请选择")) {
                    mShuXingTv.setText("请选择 " + mShangCheng.getReturn_data().getStandard2_name());
                } else {
                    mShuXingTv.setText("已选择 " + text1);
                }
                mPopupWindow.dismiss();
                break;
            case R.id.img_share:
                // A new dialog is built on each tap; with outside touch and back turned off, only
                // its cancel button or a share button closes it.
                selectDialog = new Dialog(context, R.style.pn_dialog);
                selectDialog.setCanceledOnTouchOutside(false);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);
                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                selectDialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                String share_title = mShangCheng.getReturn_data().getShare().getShare_title();
                String share_intro = mShangCheng.getReturn_data().getShare().getShare_intro();
                String share_url = mShangCheng.getReturn_data().getShare().getShare_url();
                String share_img = mShangCheng.getReturn_data().getShare().getShare_img();
                // An empty title or intro becomes a single space before share binds the buttons.
                share(TextUtils.isEmpty(share_title) ? " " : share_title, TextUtils.isEmpty(share_intro) ? " " : share_intro, share_url, share_img);
                selectDialog.show();
                break;
            case R.id.pingjia:
                // Opens the review page for this goods_id.
                Intent intent = new Intent(context, PingActivity.class);
                intent.putExtra("goods_id", mGoods_id);
                startActivity(intent);
                break;
            case R.id.chanpin_canshu:
                showShuXingPop();
                break;
        }
    }

    /**
     * Toasts the outcome together with the platform name; onStart does nothing.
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
     * Set to this in onCreate and used as the Context by listeners, dialogs and adapters.
     */
    private Context context;
    private Dialog selectDialog;

    /**
     * Binds each platform button of selectDialog, so it must run after setContentView. Each share
     * button closes the dialog and sends share_content with an image: SHARE_MEDIA.SINA uses the
     * app logo drawable, the other platforms use share_images from the reply.
     */
    private void share(String share_title, String share_content, String share_url, final String share_images) {
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                UMImage image = new UMImage((Activity) context, R.drawable.logo);
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(image)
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
                // This button only shows an error message and closes the dialog.
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });
    }

    /**
     * Page start, page finish and progress reports from the WebView clients are not acted on here.
     */
    @Override
    public void pageStarted(String url) {

    }

    @Override
    public void pageFinished(String url) {

    }

    @Override
    public void updateLoadingProgress(int progress) {

    }
}
