/*
 * Shows one points-mall item passed in by the launching screen. The screen has an image banner,
 * price, points cost, name, stock, type, a text intro and an H5 page in a WebView. Tapping the
 * booking area opens a quantity dialog whose count lives in convertNumber and is capped by stock
 * and any purchase limit; a non-zero count is handed to ConfirmIntegralOderActivity. A favourite
 * toggle also lives here: a reply carrying save_token picks Collection or CancelCollection by
 * isFavour, and their replies come back to the same handler, which flips isFavour and dismisses
 * the loading dialog.
 */
package com.sellenex.discovery.shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellenex.banner.BannerItem;
import com.sellenex.bean.bean.IntegralMallBean2;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.ConfirmIntegralOderActivity;
import com.sellenex.my.setup.web.MyWebChromeClient;
import com.sellenex.my.setup.web.MyWebViewClient;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallDetails extends BaseActivity implements View.OnClickListener, MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {
    private TextView webView;
    private RelativeLayout rrBookingRoom;
    private WebView mWeb;
    private Banner sibTheMostComlexUsage;
    private ImageView ivExit;
    private ImageView ivReduce;
    private TextView tvBuyNumber;
    private ImageView ivAdd;
    private TextView tvConvert;
    private Context context;
    private TextView mPinMing;
    private TextView mKuCun;
    private TextView mLeiXing;
    /**
     * True after a successful add-favourite reply and false after a successful cancel; it decides
     * which request the next save_token reply triggers.
     */
    private boolean isFavour;
    /**
     * Item read from the "data" intent extra; initData and every listener in the quantity dialog
     * read it, and it is forwarded as is to the confirm screen.
     */
    private IntegralMallBean2.ReturnDataBean data;
    /**
     * 处理网络请求的handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply with state "1" and a non-empty save_token sends the opposite of the current
            // favourite state. Any other state, or an empty token, shows the load-error message. A
            // missing key throws JSONException, which is only printed.
            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("return_data");
                        String saveToken = jsonObject1.getString("save_token");
                        if (!saveToken.isEmpty()) {
                            if (isFavour){
                                CancelCollection(saveToken);
                            }else{
                                Collection(saveToken);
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
                // -102 is the code Collection passes; only state 1 marks the item as favoured, and
                // any other state leaves isFavour unchanged.
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    System.out.println("obj==0=" + jsonObject.toString());
                    int i = jsonObject.getInt("state");
                    if (i== 1){
                        isFavour=true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -103) {
                // -103 comes from CancelCollection; state 1 clears isFavour.
                dialog.dismiss();
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    System.out.println("obj==2=" + jsonObject.toString());
                    int i = jsonObject.getInt("state");
                    if (i== 1){
                        isFavour=false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall_details);
        context = this;
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }
    /**
     * Quantity chosen in the convert dialog; each convert() call resets it, and after that only
     * the dialog's plus and minus buttons change it.
     */
    private int convertNumber = 0;
    private void initData() {
        Intent intent = getIntent();
        // Precondition: the launching intent must carry a "data" extra of this type, otherwise the
        // next line fails on null.
        data = (IntegralMallBean2.ReturnDataBean) intent.getSerializableExtra("data");
        ArrayList<BannerItem> bannerItems = new ArrayList<>();
        // Each image URL becomes one banner item and is also used as its title; the image loader
        // set in initView reads imgUrl back.
        for (int i = 0; i < data.getGoods_img_json().size(); i++) {
            BannerItem bannerItem = new BannerItem();
            bannerItem.imgUrl = data.getGoods_img_json().get(i);
            bannerItem.title = data.getGoods_img_json().get(i);
            bannerItems.add(bannerItem);
        }
        sibTheMostComlexUsage.setBannerStyle(1);
        sibTheMostComlexUsage.setImages(bannerItems);
        sibTheMostComlexUsage.start();
        tvPrice.setText("¥"+data.getGoods_price());
        webView.setText(data.getGoods_intro());
        tvIntegral.setText("所需积分:" + data.getNeed_points() + "积分");
        //商品名称 / 优惠券名称
        String goodsName = data.getGoods_name();
        // Coupon items may have no goods name, so an empty name falls back to the coupon name;
        // with no coupon info the name stays empty.
        if (TextUtils.isEmpty(goodsName)) {
            IntegralMallBean2.ReturnDataBean.CouponInfoBean couponInfo = data.getCoupon_info();
            if (couponInfo != null) {
                goodsName = couponInfo.getCoupon_name();
            }
        }
        mPinMing.setText(goodsName);
        tvInfo.setText(goodsName);
        mKuCun.setText(data.getGoods_stock());
        mLeiXing.setText(data.getGoods_type());
        String h5url = data.getH5url();
        if (h5url.contains("http")) {
            mWeb.loadUrl(h5url.trim());
        } else {
            h5url = "https://" + h5url;
            mWeb.loadUrl(h5url.trim());
        }
    }

    private TextView tvInfo;
    private void initView() {
        mLeiXing = (TextView) findViewById(R.id.tv_leixing);
        mPinMing = (TextView) findViewById(R.id.tv_name);
        mKuCun = (TextView) findViewById(R.id.tv_kucun);
        sibTheMostComlexUsage = (Banner) findViewById(R.id.sib_the_most_comlex_usage);
        sibTheMostComlexUsage.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast holds because initData only passes BannerItem objects to setImages; the
                // same placeholder shows while loading and on error.
                BannerItem bannerItem = (BannerItem) path;
                Glide.with(context).load(bannerItem.imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.dl1x_101)
                        .error(R.drawable.dl1x_101).into(imageView);
            }
        });
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        webView = (TextView) findViewById(R.id.webView);
        mWeb = (WebView) findViewById(R.id.web);
        // The activity itself is the callback for page events; its pageStarted and pageFinished do
        // nothing.
        mWeb.setWebViewClient(new MyWebViewClient(IntegralMallDetails.this));
        WebSettings webSettings = mWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        // This layout algorithm is replaced below: KITKAT and later get TEXT_AUTOSIZING and older
        // versions get NORMAL, so the later call decides.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http content in the platform's compatibility mode, which
            // exists only from LOLLIPOP.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //根据WebView的宽度，自适应页面中的文字显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mWeb.setWebChromeClient(new MyWebChromeClient(IntegralMallDetails.this));

        rrBookingRoom = (RelativeLayout) findViewById(R.id.rr_Booking_room);

        rrBookingRoom.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The booking area is the entry to the points exchange dialog.
            case R.id.rr_Booking_room:
                convert();
                break;

        }
    }

    /**
     * 收藏商品
     *
     * @param saveToken
     */
    private void Collection(String saveToken) {
        // Sends the add-favourite request with the stored member id and session key. It differs
        // from CancelCollection only in fav[set_type] "Y" and reply code -102. The dialog shown
        // here is dismissed by the handler when the reply arrives, and with no network only a
        // toast is shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            Encrypt.setMap(hashMap, "ml_api", "shop", "do_fav");
            hashMap.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            hashMap.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            hashMap.put("save_token", saveToken);
            hashMap.put("fav[fav_type]","2");
            hashMap.put("fav[set_type]","Y");
            Futil.xutils("https://v4.shopapi.example/", hashMap, handler, -102);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * 取消收藏
     *
     * @param saveToken
     */
    private void CancelCollection(String saveToken) {
        // Same request as Collection but with fav[set_type] "N"; the reply reaches the handler
        // under -103, which clears isFavour on state 1.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            Encrypt.setMap(hashMap, "ml_api", "shop", "do_fav");
            hashMap.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            hashMap.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            hashMap.put("save_token", saveToken);
            hashMap.put("fav[fav_type]","2");
            hashMap.put("fav[set_type]","N");
            Futil.xutils("https://v4.shopapi.example/", hashMap, handler, -103);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }
    private TextView tvIntegral;
    private TextView tvPrice;
    //换购功能
    private void convert() {
        // The starting count is 1 when stock is positive and, if a limit is set, the limit is
        // positive too; otherwise it is 0. Stock "0" starts at 0, while stock "5" with limit "2"
        // starts at 1. Both strings go through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException.
        if (data == null) return;
        String pur_limits = data.getPur_limits();
        if (!TextUtils.isEmpty(pur_limits)) {//是否显示限购
            //说明限购
            if (Integer.parseInt(data.getGoods_stock()) > 0 && Integer.parseInt(pur_limits) > 0)
                convertNumber = 1;
            else convertNumber = 0;
        } else {
            //说明限购不存在
            if (Integer.parseInt(data.getGoods_stock()) > 0)
                convertNumber = 1;
            else convertNumber = 0;
        }
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.convertdialog, null);
        // A new Dialog is built on each call; this local shadows the field used by the favourite
        // requests, so the listeners below close only this one.
        Dialog dialog = new Dialog(context, R.style.rectangleDialog);
        ivExit = dialogView.findViewById(R.id.iv_exit);
        ivReduce = dialogView.findViewById(R.id.iv_reduce);
        tvBuyNumber = dialogView.findViewById(R.id.tv_buyNumber);
        ivAdd = dialogView.findViewById(R.id.iv_add);
        tvConvert = dialogView.findViewById(R.id.tv_convert);
        tvConvert.setEnabled(true);
        tvBuyNumber.setText("" + convertNumber);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero count is refused with a message; otherwise the count and the item go to
                // the confirm screen and the dialog closes.
                if (convertNumber==0){
                    Futil.showErrorMessage(context, "请选择换购数量");
                }else{
                    Intent intent = new Intent(context, ConfirmIntegralOderActivity.class);
                    intent.putExtra("convertNumber",convertNumber);
                    intent.putExtra("data", data);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });


        //数量监听添加
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus is allowed only while the count is below stock and, when a limit exists,
                // below the limit. With stock 5 and limit 2 the count goes from 1 to 2, and the
                // next tap shows "超出购买数量". With stock 0 a tap shows "库存不足".
                String pur_limits = data.getPur_limits();
                if (!TextUtils.isEmpty(pur_limits)) {
                    //说明限购
                    if (convertNumber < Integer.parseInt(data.getGoods_stock())) {//当前选择数量小于库存
                        if (convertNumber < Integer.parseInt(pur_limits)) {
                            //当前已选择数量小于 限购数量
                            convertNumber = convertNumber + 1;
                            tvBuyNumber.setText("" + convertNumber);
                        } else {
                            ToastUtil.show("超出购买数量");
                        }
                    } else {
                        ToastUtil.show("库存不足");
                    }
                } else {
                    if (convertNumber < Integer.parseInt(data.getGoods_stock())) {//当前选择数量小于库存
                        convertNumber = convertNumber + 1;
                        tvBuyNumber.setText("" + convertNumber);
                    } else {//  多于库存
                        ToastUtil.show("库存不足");
                    }
                }
            }
        });
        //数量监听减少
        ivReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 0; the value is decremented in place and then assigned back, so
                // each tap lowers it by exactly one.
                convertNumber = convertNumber > 0 ? --convertNumber : convertNumber;
                tvBuyNumber.setText("" + convertNumber);
            }
        });
        dialog.show();
    }

    /**
     * Progress and page callbacks from MyWebChromeClient and MyWebViewClient are accepted but
     * ignored.
     */
    @Override
    public void updateLoadingProgress(int newProgress) {
    }

    @Override
    public void pageStarted(String loadUrl) {
    }

    @Override
    public void pageFinished(String loadUrl) {
    }
}
