/*
 * Runs the order-confirmation screen. It groups the selected shopping-cart rows by seller and lets
 * the user pick a delivery mode, a coupon, an address, an invoice and a points deduction, while
 * keeping a running payable total. iniPrice is the one pricing routine: it reruns after every
 * change, from a coupon result, an adapter callback, the points toggle or a coupon release, and it
 * rebuilds the delimited product_info string that the order request sends. All network replies
 * arrive on one Handler, keyed by message code. The address reply triggers the points query, and a
 * save_token reply either submits the order or releases coupons, depending on isSubmitting.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.ShangJiaXiang;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.AddressListBean;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.wheelview.WheelView;
import com.sellenex.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.sellenex.discovery.shopping.adapter.QueRenCartAdapter;
import com.sellenex.discovery.shopping.bean.QueRenDingDanBean;
import com.sellenex.discovery.shopping.intface.ChageData;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.UnScrollListView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two adapter-facing interfaces are served by liuyan and chage, and both only rerun iniPrice
 * with the current coupon and points values. The adapter gets this activity, the handler and the
 * shared dialog at construction in initData.
 */
public class Settlement extends BaseActivity implements View.OnClickListener,ChageData,
        QueRenCartAdapter.XuanZeKuaiDi {
    private ImageView back;
    private RelativeLayout llySelectAddress;
    private ImageView lvLocation;
    private TextView tvNoAddress;
    private ImageView lvLocationXiao22;
    private TextView tvName;
    private TextView tvPhoneNumber;
    private TextView tvAddress;
    private ImageView lvLocationXiao;
    private ImageView imageView2;
    private TextView tvSelectAd;
    private TextView tvInvoice;
    private TextView tvIntegral;
    private ToggleButton toggleButton;
    private LinearLayout siBo;
    private TextView tv_ActualMoney;
    private LinearLayout ll_confirmOrder;
    private UnScrollListView mList;

    /**
     * Starts true and becomes false once an address reply carries at least one row.
     */
    private boolean isAddress=true;
    private Gson gson;
    private List<Address> addresses;
    private WheelView wvday;
    private WheelView wvshangwu;
    private WheelView wvhour;
    private WheelView wvfenzhong;
    /**
     * address_info is underscore-joined as id_consignee_contact_province_city_area__detailed, with
     * a doubled underscore before the detail. It is filled from the address reply or from the
     * address picker result.
     */
    private String address_id,address_info,community_id,delivery_time;
    private double couponMoney=0.00;
    private double freightMoney=0.00;
    /**
     * Points deduction in yuan, set by the toggle as total_integral × 0.001, so 2500 points gives
     * 2.5; 0 when the toggle is off.
     */
    private double integralMoney=0.00;
    /**
     * Point balance as text, taken from the points reply; it stays "0" until that reply arrives,
     * and the toggle parses it with Integer.parseInt.
     */
    private String total_integral = "0";
    /**
     * Order payload built by iniPrice: one segment per seller ending in '@', with goods joined by
     * '|', and every seller after the first prefixed with "{}".
     */
    private String product_info = "";
    private String is_invoice = "N";
    private String payMode = "在线支付";
    private String deliverMode = "普通快递";
    private String invoiceContent;
    private String invoiceTitle;
    /**
     * One row per seller that has at least one selected cart item. Each row holds that seller's
     * delivery mode, remark, coupon id and coupon amount.
     */
    private List<QueRenDingDanBean> mDanBeanList;
    private QueRenCartAdapter mQueRenCartAdapter;
    /**
     * Content of the leave-confirmation popup, inflated once in onCreate and handed to
     * showPopwindow on the first back press.
     */
    private View view;
    private DecimalFormat df;
    private String mCoupon_id;
    private String mCoupon_amount;
    /**
     * Row whose coupon is being released, read from the save_token reply's arg1; -100 means
     * release every coupon in couponIds.
     */
    private int selectedPos;
    /**
     * Point count sent as stor[integral], recomputed on each iniPrice call; "0" whenever
     * use_integral is "N".
     */
    private String integral;
    /**
     * Routes the next save_token reply. True means submit the order; false means release coupons.
     */
    private boolean isSubmitting;
    private Activity context;
    /**
     * Selected coupon ids joined with '|', for example "12|37", built when the user confirms
     * leaving the screen.
     */
    private String couponIds;
    private ShopCartDao  mShopCartDao;
    /**
     * Payable amount from the last iniPrice run, sent as stor[total_price], so it is only current
     * if iniPrice ran after the last change.
     */
    private double totalMoney;
    /**
     * Row index of the last coupon picker result, -1 when none; it is passed back into iniPrice
     * with mCoupon_amount.
     */
    private int mPos;
    private String seller_id;
    private String use_coupon = "N";
    private String use_integral = "N";
    private double mYouhui=0.00;

    /**
     * Order matters here. initView sets context, the DAO and the list, and the popup view is
     * inflated from context, so it must come after. initData needs the DAO and the dialog. The
     * first iniPrice needs the rows that initData builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_tettlement);
        initView();
        // Inflated with a null parent, so the layout's root params are not applied until
        // showPopwindow attaches it.
        view = LayoutInflater.from(context).inflate(R.layout.delect_coupon2, null);
        view.findViewById(R.id.coupon_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the leave popup releases every coupon the rows hold before the screen
                // closes, so the coupons are not left held by an order that was never placed.
                menuWindow.dismiss();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);

                // Only rows carrying a real coupon contribute; rows still showing the no-coupon
                // marker are skipped. Each id gets a trailing '|'.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mDanBeanList.size(); i++) {
                    QueRenDingDanBean mQueRenDingDanBean = mDanBeanList.get(i);
                    String coupon_amount = mQueRenDingDanBean.getCoupon_amount();
                    if (!coupon_amount.equals("不使用优惠券")) {
                        sb.append(mQueRenDingDanBean.getCoupon_id() + "|");
                    }
                }
                // Drops the final '|', so rows with ids 12 and 37 give "12|37" and not "12|37|".
                int length = sb.length();
                if (length > 0) {
                    sb.deleteCharAt(length - 1);
                }
                couponIds = sb.toString();

                if (couponIds.length() > 0) {//释放已选优惠券前先获取save_token
                    if (Futil.isNetworkConnected()) {
                        String member_id = SharedPreUtils.getString("member_id", "", Settlement.this.context);
                        Encrypt.GetSaveToken(member_id, handler,-10000,-100);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show("请连接网络");
                    }
                } else {
                    // Nothing to release, so the screen closes at once without a network round
                    // trip.
                    dialog.dismiss();
                    finish();
                }
                // Forces the pending save_token reply down the coupon-release path rather than
                // order submission, even if a submit had been started earlier.
                isSubmitting = false;
            }
        });
        // Cancel only hides the popup; the user stays on the screen with all selections kept.
        view.findViewById(R.id.coupon_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        isSubmitting = false;
        initListener();
        initData();
        showAddress();
        // Start with no coupon row and a zero coupon amount; integralMoney is still 0.00 here, so
        // the first total has no points deduction.
        mPos = -1;
        mCoupon_amount = "0";
        iniPrice(-1, "0", integralMoney);
    }
    /**
     * Recomputes every seller's subtotal from the cart database, not from cached values. Only cart
     * rows marked selected count. pos and coupon_amount are accepted but the body reads each row's
     * own coupon fields. The result is written to product_info, integral, totalMoney and the
     * payable TextView.
     */
    private void iniPrice(int pos, String coupon_amount, double orderIntegral ) {
        double price=0.00;
        StringBuilder pinjiePrice = new StringBuilder();//提交支付时的product_info
        double price2=0;
        // price2 collects the sum of all seller subtotals after delivery fees and coupons, before
        // points.
        for (int i = 0; i < mDanBeanList.size(); i++) {
            QueRenDingDanBean queRenDingDanBean = mDanBeanList.get(i);
            String seller_remark=queRenDingDanBean.getLiuyan();
            if (TextUtils.isEmpty(seller_remark))seller_remark="";
            // The remark is embedded in the '#', '@' and "{}" delimited payload, so those
            // separators are stripped to keep the segment count fixed.
            seller_remark = seller_remark.replace("#", "").replace("@", "").replace("{}", "");
            Integer seller_id = queRenDingDanBean.getInteger();
            List<ShopCart> list2 = mShopCartDao.queryBySellerId(String.valueOf(seller_id));
            // Walks backwards so removing unselected items does not shift the indices still to be
            // visited.
            for (int y = list2.size()-1; y >=0; y--) {
                ShopCart shopCart = list2.get(y);
                if (!shopCart.isSelect()){
                    list2.remove(shopCart);
                }
            }
            double price1 = 0;
            for (int y = 0; y < list2.size(); y++) {
                ShopCart shopCart = list2.get(y);
                // Goods subtotal is vip_price × quantity summed through ArithUtil. For example,
                // two items at 10.00 × 3 and 5.50 × 2 give 41.00.
                price = ArithUtil.mul(Double.parseDouble(shopCart.getVip_price()), shopCart.getNumber());
                price1=ArithUtil.add(price1,price);
            }
            // A seller with no selected items gets no header segment and adds 0 to price2, though
            // its goods loop below is also empty.
            if (list2.size()>0){
                // The seller's shipping rules are read from the JSON held on the first selected
                // cart row, so all of that seller's rows are assumed to carry the same
                // seller_info.
                String seller_info = list2.get(0).getSeller_info();
                Gson gson = new Gson();
                ShangJiaXiang shangJiaXiang = gson.fromJson(seller_info, ShangJiaXiang.class);
                String least_free_post;
                String postage;
                String delivery_price;
                //正式加上邮费到商品总价中
                if (mDanBeanList.get(i).getPeisong().equals("普通快递")) {
                     least_free_post = shangJiaXiang.getLeast_free_post();
                     postage = shangJiaXiang.getPostage();
                    // An empty least_free_post means express is never free.
                    if (price1<(TextUtils.isEmpty(least_free_post) ? Double.MAX_VALUE : Double.parseDouble(least_free_post))){
                        price1 = ArithUtil.add(price1, Double.parseDouble(postage));
                        // The coupon is subtracted after postage, so 41 + 8 − 5 gives 36.00 for
                        // this seller.
                        if (!queRenDingDanBean.getCoupon_amount().equals("不使用优惠券")) {
                            price1=ArithUtil.sub(price1, Double.parseDouble(queRenDingDanBean.getCoupon_amount()));
                        }
                        // Header field order is seller_id, pay mode, delivery mode, Y/N coupon
                        // flag, coupon id, fee, a fixed N, two empty fields, remark, seller total
                        // and coupon amount, ending with '@'.
                        if ( i == 0) {
                            if (mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                                pinjiePrice.append(seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#N#0#"+postage+"#N###"+seller_remark+"#"+price1+"#0"+"@" );
                            }else {
                                pinjiePrice.append(seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#Y#"+queRenDingDanBean.getCoupon_id()+"#"+postage+"#N###"+seller_remark+"#"+price1+"#"+queRenDingDanBean.getCoupon_amount()+"@" );
                            }
                        } else {
                            if (mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                                pinjiePrice.append("{}"+seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#N#0#"+postage+"#N###"+seller_remark+"#"+price1+"#0" + "@" );
                            }else {
                                pinjiePrice.append("{}"+seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#Y#"+queRenDingDanBean.getCoupon_id()+"#"+postage+"#N###"+seller_remark+"#"+price1+"#"+queRenDingDanBean.getCoupon_amount() + "@");
                            }
                        }
                    }else {
                        if (!queRenDingDanBean.getCoupon_amount().equals("不使用优惠券")) {
                            price1=ArithUtil.sub(price1, Double.parseDouble(queRenDingDanBean.getCoupon_amount()));
                        }
                        if ( i == 0) {
                            if (mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                                pinjiePrice.append(seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#N#0#0#N###"+seller_remark+"#"+price1+"#0"+"@" );
                            }else {
                                pinjiePrice.append(seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#Y#"+queRenDingDanBean.getCoupon_id()+"#0#N###"+seller_remark+"#"+price1+"#"+queRenDingDanBean.getCoupon_amount()+"@" );
                            }
                        } else {
                            if (mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                                pinjiePrice.append("{}"+seller_id.toString() +"#在线支付#" + mDanBeanList.get(i).getPeisong()+"#N#0#0#N###"+seller_remark+"#"+price1+"#0" + "@" );
                            }else {
                                pinjiePrice.append("{}"+seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#Y#"+queRenDingDanBean.getCoupon_id()+"#0#N###"+seller_remark+"#"+price1+"#"+queRenDingDanBean.getCoupon_amount() + "@");
                            }
                        }
                    }
                }
                else if (mDanBeanList.get(i).getPeisong().equals("商家自送")) {
                    delivery_price = shangJiaXiang.getDelivery_price();
                    price1 = ArithUtil.add(price1, Double.parseDouble(delivery_price));
                    if (!queRenDingDanBean.getCoupon_amount().equals("不使用优惠券")) {
                        price1=ArithUtil.sub(price1, Double.parseDouble(queRenDingDanBean.getCoupon_amount()));
                    }
                    if ( i == 0) {
                        if (mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                            pinjiePrice.append(seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#N#0#"+delivery_price+"#N###"+seller_remark+"#"+price1+"#0"+"@" );
                        }else {
                            pinjiePrice.append(seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#Y#"+queRenDingDanBean.getCoupon_id()+"#"+delivery_price+"#N###"+seller_remark+"#"+price1+"#"+queRenDingDanBean.getCoupon_amount()+"@" );
                        }
                    } else {
                        if (mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                            pinjiePrice.append("{}"+seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#N#0#"+delivery_price+"#N###"+seller_remark+"#"+price1+"#0" + "@" );
                        }else {
                            pinjiePrice.append("{}"+seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#Y#"+queRenDingDanBean.getCoupon_id()+"#"+delivery_price+"#N###"+seller_remark+"#"+price1+"#"+queRenDingDanBean.getCoupon_amount() + "@");
                        }
                    }
                } else {
                    if (!queRenDingDanBean.getCoupon_amount().equals("不使用优惠券")) {
                        price1=ArithUtil.sub(price1, Double.parseDouble(queRenDingDanBean.getCoupon_amount()));
                    }
                    if ( i == 0) {
                        if (mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                            pinjiePrice.append(seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#N#0#0#N###"+seller_remark+"#"+price1+"#0"+"@" );
                        }else {
                            pinjiePrice.append(seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#Y#"+queRenDingDanBean.getCoupon_id()+"#0#N###"+seller_remark+"#"+price1+"#"+queRenDingDanBean.getCoupon_amount()+"@" );
                        }
                    } else {
                        if (mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                            pinjiePrice.append("{}"+seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#N#0#0#N###"+seller_remark+"#"+price1+"#0" + "@" );
                        }else {
                            pinjiePrice.append("{}"+seller_id.toString() + "#在线支付#" + mDanBeanList.get(i).getPeisong()+"#Y#"+queRenDingDanBean.getCoupon_id()+"#0#N###"+seller_remark+"#"+price1+"#"+queRenDingDanBean.getCoupon_amount() + "@");
                        }
                    }
                }
            }

            // Goods follow their seller's header as goods_id, name, vip_price, thumb, number and
            // standard, each ending in '#', with '|' before every item after the first.
            for (int j = 0; j < list2.size(); j++) {
                ShopCart cart = list2.get(j);
                if (j == 0) {
                    pinjiePrice.append(cart.getGoods_id() + "#" + cart.getGoods_name() + "#" + cart.getVip_price() + "#" + cart.getGoods_thumb()+"#"+cart.getNumber()+"#"+cart.getStandard() + "#");
                } else {
                    pinjiePrice.append("|" + cart.getGoods_id() + "#" + cart.getGoods_name() + "#" + cart.getVip_price() + "#" + cart.getGoods_thumb()+"#"+cart.getNumber()+"#"+cart.getStandard()  + "#");
                }
            }

            // Adds this seller's final total, after fee and coupon, into the order total.
            price2=ArithUtil.add(price2,price1);
        }

        double actualPrice;
        //应付=商品总数+邮费-优惠券-积分抵
        product_info = pinjiePrice.toString();//最后的product_info
        // Points can cover at most the order total. With a 36.00 total and 2.5 deducted, 33.5 is
        // payable and the full point balance is sent.
        if (price2 >= orderIntegral) {//可以用积分抵扣
            if (use_integral.equals("Y")) {
                integral = total_integral;
            }else {
                integral = 0 + "";
            }
            actualPrice = ArithUtil.sub(price2, orderIntegral);//去除积分抵扣

        } else {//积分抵扣超过总额
            // When the deduction exceeds the total, only enough points to reach zero are sent: a
            // total of 2.0 gives "2000.0" as the integral text, and the amount payable is 0.
            if (use_integral.equals("Y")) {
                integral = price2 * 1000 + "";
            }else {
                integral = 0 + "";
            }
            //总额小于积分抵扣,积分按照补差的形式计算
            actualPrice = 0;

        }

        totalMoney = actualPrice;
        // The amount is shown by double-to-string concatenation, not through df, so a value such
        // as 33.5 prints with one decimal.
        tv_ActualMoney.setText("¥"+actualPrice);
    }

    /**
     * Every request in this class posts its JSON reply here with a distinct what code. The codes
     * pair up with their callers as follows: -38 from showAddress, -44 from xUtils, -10000 from
     * token requests, -105 from submitOrder and -205 from xutils3.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -38) {//地址获取信息
                // The points query is chained off the address reply, so it goes out only after the
                // address request returns, whatever its state.
                xUtils();
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        String jsonString = jsonObject.toString();
                        List<AddressListBean.ReturnDataBean> return_data = gson.fromJson(jsonString, AddressListBean.class).getReturn_data();
                        if (return_data.size() > 0) {
                            // Both branches fill the same fields from the first row, whether or
                            // not it is flagged as the default address.
                            if (return_data.get(0).getIs_default().equals("N")) {
                                isAddress=false;
                                address_id=return_data.get(0).getAddress_id();
                                // Built in the same underscore layout as the address picker
                                // result, so submitOrder gets one format from either source.
                                address_info=address_id+"_"+return_data.get(0).getConsignee()+"_"+return_data.get(0).getContact()+"_"+return_data.get(0).getProvince()+"_"+return_data.get(0).getCity()+"_"+return_data.get(0).getArea()+"__"+return_data.get(0).getDetailed();
                                if (tvName.getVisibility() == View.GONE) {
                                    tvName.setVisibility(View.VISIBLE);
                                }
                                if (tvPhoneNumber.getVisibility() == View.GONE) {
                                    tvPhoneNumber.setVisibility(View.VISIBLE);
                                }
                                if (tvAddress.getVisibility() == View.GONE) {
                                    tvAddress.setVisibility(View.VISIBLE);
                                }
                                tvNoAddress.setVisibility(View.GONE);

                                tvName.setText(return_data.get(0).getConsignee());
                                tvPhoneNumber.setText(return_data.get(0).getContact());
                                tvAddress.setText(return_data.get(0).getProvince() + return_data.get(0).getCity() + return_data.get(0).getArea() + return_data.get(0).getDetailed());
                            }else {
                                isAddress=false;
                                address_id=return_data.get(0).getAddress_id();
                                address_info=address_id+"_"+return_data.get(0).getConsignee()+"_"+return_data.get(0).getContact()+"_"+return_data.get(0).getProvince()+"_"+return_data.get(0).getCity()+"_"+return_data.get(0).getArea()+"__"+return_data.get(0).getDetailed();
                                if (tvName.getVisibility() == View.GONE) {
                                    tvName.setVisibility(View.VISIBLE);
                                }
                                if (tvPhoneNumber.getVisibility() == View.GONE) {
                                    tvPhoneNumber.setVisibility(View.VISIBLE);
                                }
                                if (tvAddress.getVisibility() == View.GONE) {
                                    tvAddress.setVisibility(View.VISIBLE);
                                }
                                tvNoAddress.setVisibility(View.GONE);

                                tvName.setText(return_data.get(0).getConsignee());
                                tvPhoneNumber.setText(return_data.get(0).getContact());
                                tvAddress.setText(return_data.get(0).getProvince() + return_data.get(0).getCity() + return_data.get(0).getArea() + return_data.get(0).getDetailed());
                            }
                        } else {
                            // Reached only with an empty list, which clears the address text. That
                            // matters because onClick treats an empty tvAddress as no address
                            // chosen.
                            if (!isAddress || return_data.size()<=0) {
                                tvAddress.setText("");
                                tvName.setVisibility(View.GONE);
                                tvPhoneNumber.setVisibility(View.GONE);
                                tvAddress.setVisibility(View.GONE);
                                tvNoAddress.setVisibility(View.VISIBLE);
                            } else {
                                if (tvName.getVisibility() == View.GONE) {
                                    tvName.setVisibility(View.VISIBLE);
                                }
                                if (tvPhoneNumber.getVisibility() == View.GONE) {
                                    tvPhoneNumber.setVisibility(View.VISIBLE);
                                }
                                if (tvAddress.getVisibility() == View.GONE) {
                                    tvAddress.setVisibility(View.VISIBLE);
                                }
                                tvNoAddress.setVisibility(View.GONE);
                                address_id=return_data.get(0).getAddress_id();
                                tvName.setText(return_data.get(0).getConsignee());
                                tvPhoneNumber.setText(return_data.get(0).getContact());
                                tvAddress.setText(return_data.get(0).getProvince() + return_data.get(0).getCity() + return_data.get(0).getArea() + return_data.get(0).getDetailed());
                            }
                        }
                    } else {
                        // A non-success state hides the recipient views and shows the no-address
                        // hint, in the same way as an empty list.
                        tvAddress.setText("");
                        tvName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-44){//积分
                JSONObject jsonObject2 = (JSONObject) msg.obj;
                // The loading dialog shown by showAddress is closed here, at the end of the
                // address-then-points chain.
                if (dialog.isShowing())dialog.dismiss();
                try {
                    String state = jsonObject2.getString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = jsonObject2.getJSONObject("return_data");
                        total_integral = return_data.getString("total_integral");
                        // The prompt text states the 1000-points-per-yuan rate that the toggle's
                        // 0.001 factor applies.
                        tvIntegral.setText("您有可用" + total_integral + "积分，每满1000积分兑换1元");
                    } else {
                        tvIntegral.setText("您有可用0积分，每满1000积分兑换1元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-10000){
                //save_token
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        // isSubmitting is cleared before the submit call, so a repeated token
                        // reply cannot post the order a second time.
                        if (isSubmitting) {
                            isSubmitting = false;
                            submitOrder(save_token);
                        }
                       else {
                            selectedPos=msg.arg1;
                            // -100 releases all collected coupon ids at once. Any other arg1 is a
                            // row index, and a row whose coupon id is still "0" holds no coupon,
                            // so no request goes out.
                            if (selectedPos==-100){
                                xutils3(couponIds,"N",save_token);
                            }else {
                                String coupon_id = mDanBeanList.get(selectedPos).getCoupon_id();
                                if (!coupon_id.equals("0"))xutils3(coupon_id,"N",save_token);
                            }
                        }
                    } else {
                        // A failed token request resets the submit flag and the dialog, so the
                        // user can press confirm again.
                        isSubmitting = false;
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-105){
                dialog.dismiss();
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        // On success the payment screen receives the server's total_price and
                        // order_id. The selected cart rows are then deleted, and this screen
                        // closes so back navigation does not return to a placed order.
                        Intent intent=new Intent(context, ProductPaymentActivity.class);
                        intent.putExtra("jine",return_data.getString("total_price"));
                        intent.putExtra("orderID",return_data.getString("order_id"));
                        startActivity(intent);
                        clearcrp();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-205){
                dialog.dismiss();
                JSONObject jsonObject = (JSONObject) msg.obj;

                String state = jsonObject.optString("state");
                if (state.equals("1")){
                    // After releasing every coupon on exit, the screen closes. A single-row
                    // release instead resets that row to no coupon and reprices with the row index
                    // cleared.
                    if (selectedPos==-100){
                        finish();
                    }else {
                        QueRenDingDanBean queRenDingDanBean = mDanBeanList.get(selectedPos);
                        queRenDingDanBean.setCoupon_id("0");
                        queRenDingDanBean.setCoupon_amount("不使用优惠券");
                        mQueRenCartAdapter.notifyDataSetChanged();
                        mPos=-1;
                        mCoupon_amount="0";
                        iniPrice(mPos,mCoupon_amount,integralMoney);
                    }
                }else if (state.equals("0")){
                    // On state "0" the server's return_data text is shown to the user as the
                    // reason.
                    ToastUtil.show(jsonObject.optString("return_data"));
                }
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds one row per distinct seller among the selected cart items. The HashMap is used only
     * as a key set, so the row order follows hash iteration order, not cart order.
     */
    private void initData() {
        try {
            // Takes the community id from the first stored community record; it is sent later as
            // stor[community_id].
            community_id = CommunitDao.getInstance(context).queryAll().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        //把选中的商铺提取出来
        List<ShopCart> list2 = mShopCartDao.queryAlls();
        Map<Integer, Object> map = new HashMap<>();

        for (int i = 0; i < list2.size(); i++) {
            ShopCart shopCart = list2.get(i);
            if (shopCart.isSelect()){

                map.put(shopCart.getSeller_id(),null);
            }
        }
        Set<Integer> keys = map.keySet();
        for (Integer s : keys) {
            QueRenDingDanBean queRenDingDanBean = new QueRenDingDanBean();
            queRenDingDanBean.setInteger(s);
            queRenDingDanBean.setShopCartDao(mShopCartDao);
            queRenDingDanBean.setCoupon_amount("不使用优惠券");
            queRenDingDanBean.setCoupon_id("0");

            List<ShopCart> list = mShopCartDao.queryBySellerId(String.valueOf(s));

            // Every row starts with the placeholder delivery mode, which onClick rejects, and no
            // coupon, with coupon id "0".
            queRenDingDanBean.setPeisong("请选择");
            mDanBeanList.add(queRenDingDanBean);
        }
        // The adapter shares this activity's handler and dialog, and receives this activity twice
        // for its two callback interfaces.
        mQueRenCartAdapter = new QueRenCartAdapter(context, handler,mDanBeanList,this, dialog,this);
        mList.setAdapter(mQueRenCartAdapter);
    }
    /**
     * Also prepares the data layer: context and the cart DAO are set here first, and cart rows
     * with a quantity of zero or less are deleted before initData or iniPrice read the cart.
     */
    private void initView() {
        context=this;
        mShopCartDao = new ShopCartDao(this);
        List<ShopCart> shopCarts1 = mShopCartDao.queryAlls();
        for (int i = 0; i < shopCarts1.size(); i++) {
            ShopCart shopCart = shopCarts1.get(i);
            if (shopCart.getNumber()<=0){
                mShopCartDao.delete(shopCart);
            }
        }
        mDanBeanList = new ArrayList<>();
        gson = new Gson();
        // Two-decimal pattern, for example 33.5 would format as "33.50".
        df = new DecimalFormat("0.00");
        back = (ImageView) findViewById(R.id.back);
        llySelectAddress = (RelativeLayout) findViewById(R.id.lly_selectAddress);
        lvLocation = (ImageView) findViewById(R.id.lv_location);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        lvLocationXiao22 = (ImageView) findViewById(R.id.lv_locationXiao22);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        lvLocationXiao = (ImageView) findViewById(R.id.lv_locationXiao);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        tvSelectAd = (TextView) findViewById(R.id.tv_selectAd);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
        siBo = (LinearLayout) findViewById(R.id.si_bo);
        tv_ActualMoney = (TextView) findViewById(R.id.tv_ActualMoney);
        ll_confirmOrder = (LinearLayout) findViewById(R.id.ll_confirmOrder);
        mList = (UnScrollListView) findViewById(R.id.sc_merchant);
    }

    private void initListener() {
        back.setOnClickListener(this);
        llySelectAddress.setOnClickListener(this);
        ll_confirmOrder.setOnClickListener(this);
        tvInvoice.setOnClickListener(this);
        // Toggling points reprices at once with the current coupon state. Turning it off zeroes
        // the deduction, so iniPrice also sends "0" as the integral.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    use_integral = "Y";
                    integralMoney =Integer.parseInt(total_integral)*0.001;
                        iniPrice(mPos, mCoupon_amount, integralMoney);
                } else if (!isChecked) {
                    use_integral = "N";
                    integralMoney =0;
                    iniPrice(mPos, mCoupon_amount, integralMoney);
                }
            }
        });
    }
    /**
     * Requests the user's address list with the stored session; the reply comes to the handler as
     * -38. The dialog shown here is closed by the later points reply.
     */
    private void showAddress() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "myaddress");
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        Futil.xutils("https://v4.shopapi.example/",map,handler,-38);
        dialog.show();
    }
    /**
     * Requests the point balance for the stored member; the reply comes as -44 and updates
     * total_integral and the prompt.
     */
    public void xUtils() {
        HashMap<String,String> mMap1 = new HashMap<>();
        Encrypt.setMap(mMap1,"ml_api","sign","info");
        String member_id= SharedPreUtils.getString("member_id", "",context);
        mMap1.put("user_id",member_id);
        mMap1.put("session_key",SharedPreUtils.getString("session_key","",context));
        Futil.xutils("https://v4.shopapi.example/",mMap1,handler,-44);
    }
    /**
     * Sends the order with a fresh save_token. product_info, totalMoney and integral must already
     * be current from iniPrice, and address_id and address_info come from the address reply or the
     * picker. The reply arrives as -105.
     */
    public void submitOrder(String token){
        HashMap<String,String> mMap = new HashMap<>();
        Encrypt.setMap(mMap,"ml_api","shop","sumbit_order");
        mMap.put("user_id",SharedPreUtils.getString("member_id","",context));
        mMap.put("session_key",SharedPreUtils.getString("session_key","",context));
        mMap.put("save_token",token);
        mMap.put("stor[community_id]",community_id);//小区
        mMap.put("stor[address_id]",address_id);//地址信息
        mMap.put("stor[address_info]",address_info);//地址信息
        mMap.put("stor[product_info]",product_info);//商品信息，以@分隔店铺，以|分隔该店铺每个商品
        mMap.put("stor[delivery_time]","尽快");//配送时间
        mMap.put("stor[total_price]",totalMoney+"");//实付金额
        mMap.put("stor[use_integral]",use_integral);//是否使用积分（Y为使用）
        mMap.put("stor[integral]",integral);//抵用积分
        mMap.put("stor[courier_fee]",freightMoney+"");//运费
        mMap.put("stor[order_type]","1");//订单类型
        mMap.put("stor[is_invoice]",is_invoice);//是否开发票
        // Invoice title and content are sent only when an invoice was requested in the invoice
        // screen.
        if (is_invoice.equals("Y")) {
            mMap.put("stor[invoice_title]",invoiceTitle);
            mMap.put("stor[invoice_content]",invoiceContent);
        }
        String s = mMap.toString();
        Futil.xutils("https://v4.shopapi.example/",mMap,handler,-105);
    }

    /**
     * Posts a coupon status change, where is_used "N" releases it. couponId may be a single id or
     * several joined with '|'. The reply arrives as -205.
     */
    public  void xutils3(String couponId,String isUsed,String save_token) {
        if ((Futil.isNetworkConnected() || TextUtils.isEmpty(couponId))){
            HashMap<String,String> map= new HashMap<>();
            Encrypt.setMap(map,"ml_api","coupon","use_my_coupon");
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put("session_key",SharedPreUtils.getString("session_key","",context));
            map.put("mcoupon_id",couponId);
            map.put("is_used",isUsed);
            map.put("save_token",save_token);
            String s = map.toString();
            Futil.xutils("https://v4.shopapi.example/",map,handler,-205);
        }else {
            ToastUtil.show("无网络");
        }
    }
    /**
     * Deletes every selected cart row. It runs only after a successful order, so unselected items
     * stay in the cart.
     */
    private void clearcrp() {
        List<ShopCart> list = mShopCartDao.queryAlls();
        for (int i = 0; i < list.size(); i++) {
            ShopCart shopCart = list.get(i);
            if (shopCart.isSelect())mShopCartDao.delete(shopCart);
        }
    }
    /**
     * Back shows the leave-confirmation popup, creating it on first use and toggling it
     * afterwards. The address row opens the picker with request code 0x200.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (menuWindow == null) {
                    showPopwindow(view);

                } else if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                } else {
                    menuWindow.show();
                }
                break;
            case R.id.lly_selectAddress:
                Intent intent1 = new Intent(this, ReceivingAddress.class).putExtra("pickup",true);
                startActivityForResult(intent1, 0x200);
                break;
            case R.id.tv_invoice://发票信息, answered in onActivityResult (0x1FC / 0x1FD)
                startActivityForResult(new Intent(this, InvoiceInfo.class), 0x1FC);
                break;
            case R.id.ll_confirmOrder://提交订单

                // Submission needs a delivery mode on every seller row and a non-empty address
                // text. It then flags isSubmitting, so the save_token reply routes to submitOrder.
                boolean islocation=true;
                for (int i = 0; i <mDanBeanList.size(); i++) {
                    if (mDanBeanList.get(i).getPeisong().equals("请选择")){
                        islocation=false;
                        break;
                    }
                }
                if (!islocation){
                    ToastUtil.show("请选择配送方式");
                    return;
                }
                if (!TextUtils.isEmpty(tvAddress.getText().toString())){
                    isSubmitting = true;
                    getSave_Token(handler);
                    dialog.show();
                }else {
                    ToastUtil.show("请选择收货地址!");
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x1FC/0x1FD is the invoice result; "不开发票" turns the invoice off, any other mode turns
        // it on and keeps title and content for display and the order.
        if (requestCode == 0x1FC && resultCode == 0x1FD) {
            String invoiceMode = data.getStringExtra("invoiceMode");
            if (invoiceMode.equals("不开发票")) {
                tvInvoice.setText(invoiceMode);
                is_invoice = "N";
            } else {
                is_invoice = "Y";
                invoiceContent = data.getStringExtra("invoiceContent");
                invoiceTitle = data.getStringExtra("invoiceTitle");
                tvInvoice.setText(invoiceMode+","+invoiceTitle+","+invoiceContent);
            }
        } else if (requestCode == 0x200 && resultCode == 0x201) {
            // The picker result overwrites both the shown recipient and address_id and
            // address_info, in the same layout the address reply uses.
            Address address = (Address) data.getSerializableExtra("address");
            if (tvName.getVisibility() == View.GONE) {
                tvName.setVisibility(View.VISIBLE);
            }
            if (tvPhoneNumber.getVisibility() == View.GONE) {
                tvPhoneNumber.setVisibility(View.VISIBLE);
            }
            if (tvAddress.getVisibility() == View.GONE) {
                tvAddress.setVisibility(View.VISIBLE);
            }
            tvNoAddress.setVisibility(View.GONE);

            address_id = address.getAddress_id();
            tvName.setText(address.getConsignee());
            tvPhoneNumber.setText(address.getContact());
            tvAddress.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetailed());
            address_info = address_id + "_" + address.getConsignee() + "_" + address.getContact() + "_" + address.getProvince() + "_" + address.getCity() + "_" + address.getArea() + "__" + address.getDetailed();

        }else if (requestCode==0x1FE&&resultCode==-0x1FE){
            mCoupon_id = data.getStringExtra("coupon_id");
            mCoupon_amount = data.getStringExtra("coupon_amount");
            int pos = data.getIntExtra("pos",-1);
            mPos=pos;
            if (pos != -1) {
                QueRenDingDanBean queRenDingDanBean = mDanBeanList.get(pos);
                queRenDingDanBean.setCoupon_id(mCoupon_id);
                queRenDingDanBean.setCoupon_amount(mCoupon_amount);
                mDanBeanList.set(mPos,queRenDingDanBean);
                mQueRenCartAdapter.notifyDataSetChanged();

                iniPrice(mPos, mCoupon_amount, integralMoney);
            }
        }
    }
    /**
     * Static, so the labels built by initDialog outlive this activity instance and are shared by
     * every instance.
     */
    private static String[] dayLabels;
    /**
     * Builds a four-wheel delivery-time picker for day, morning/afternoon, hour and minute, with
     * the defaults set from the current clock. The dialog is sized to 80% of the screen width.
     */
    public void initDialog() {//配送时间选择框
        final Dialog openDialog = new Dialog(context, R.style.circularDialog);
        openDialog.setCanceledOnTouchOutside(true);
        openDialog.setCancelable(true);

        View contentView = View.inflate(context, R.layout.wheel_view, null);
        wvday = (WheelView) contentView.findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) contentView.findViewById(R.id.wheel_view_wvshangwu);
        wvhour = (WheelView) contentView.findViewById(R.id.wheel_view_wvhour);
        wvfenzhong = (WheelView) contentView.findViewById(R.id.wheel_view_wvfenzhong);


        // 设置可见条目数量
        wvday.setVisibleItems(5);
        wvshangwu.setVisibleItems(5);
        wvhour.setVisibleItems(5);
        wvfenzhong.setVisibleItems(5);

        //当前时间
        Calendar cal = Calendar.getInstance();
        int dayStart = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;
        String monthString = String.valueOf(month);
        // Length of the current month. The day wheel lists a blank entry, every day of this month,
        // then days 1 to 15 of the next, so a 30-day month gives 46 entries.
        int days = Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DATE);
        int itemNum = days + 16;
        dayLabels = new String[itemNum];
        String[] dayValues = new String[itemNum];
        String[] meridiem = {"上午", "下午"};
        //装配数组

        dayLabels[0] = " ";

        int jinTianPosition = 0;
        for (int i = 1; i <= days + 15; i++) {
            if (i <= days) {
                dayLabels[i] = monthString + "月" + String.valueOf(i) + "日";
            } else {
                dayLabels[i] = String.valueOf(month + 1) + "月" + String.valueOf(i - days) + "日";
            }

            // Today's label is replaced, so with today the 12th, entry 12 reads as today and
            // becomes the default selection.
            if (i == dayStart) {
                dayLabels[i] = "今天";
                jinTianPosition = i;
            }

        }

        // Values run parallel to the labels by index, and entry 0 has no value; the confirm
        // handler reads the value at the chosen index.
        for (int i = 1; i <= days + 15; i++) {
            if (i <= days) {
                dayValues[i] = "2016-" + String.valueOf(month) + "-" + String.valueOf(i);
            } else {
                dayValues[i] = "2016-" + String.valueOf(month + 1) + "-" + String.valueOf(i - days) + "日";
            }
        }
        wvday.setViewAdapter(new ArrayWheelAdapter(context, dayLabels));
        wvday.setCurrentItem(jinTianPosition);


        int minutesStart = cal.get(Calendar.MINUTE);
        String[] minutesValues = new String[60];
        int pos = 0;
        boolean qieheToday = false;
        // The minute wheel starts 30 minutes ahead of now and wraps. At minute 10 the entries run
        // 40 to 59 and then 0 to 39, and the default is the entry "40", which is index 0.
        for (int i = 0; i < 60; i++) {
            // At minute 45 the entries run 15 to 59 and then 0 to 14. Passing 60 sets qieheToday,
            // and the default is the entry "15", which is index 0.
            if (minutesStart >= 30) {
                if (60 - minutesStart + i < 60) {
                    minutesValues[i] = String.valueOf(60 - minutesStart + i);
                } else {
                    minutesValues[i] = String.valueOf(i - minutesStart);
                    qieheToday = true;
                    for (int j = 0; j < 60; j++) {
                        if (String.valueOf(minutesStart + 30 - 60).equals(minutesValues[j])) {
                            pos = j;
                        }
                    }
                }

            } else {
                if (minutesStart + 30 + i < 60) {
                    minutesValues[i] = String.valueOf(minutesStart + 30 + i);
                    for (int j = 0; j < 60; j++) {
                        if (String.valueOf(minutesStart + 30).equals(minutesValues[j])) {
                            pos = j;
                        }
                    }
                } else {
                    minutesValues[i] = String.valueOf(i - (60 - minutesStart - 30));
                }
            }


        }
        wvfenzhong.setViewAdapter(new ArrayWheelAdapter(context, minutesValues));
        wvfenzhong.setCurrentItem(pos);

        int hourEnd = cal.get(Calendar.HOUR_OF_DAY);
        int position1 = 0;
        String[] hourValues = new String[24];
        for (int i = 0; i < 24; i++) {
            hourValues[i] = "" + i;
            if (hourEnd == i) {
                position1 = i;
            }

        }
        wvhour.setViewAdapter(new ArrayWheelAdapter(context, hourValues));
        // When the 30-minute lead crosses into the next hour, the hour wheel default moves one
        // hour ahead of the current hour.
        wvhour.setCurrentItem(qieheToday ? position1 + 1 : position1);

        // Afternoon is preselected from 12:00 onward, using the hour before any 30-minute shift.
        if (hourEnd >= 12) {
            wvshangwu.setViewAdapter(new ArrayWheelAdapter(context, meridiem));
            wvshangwu.setCurrentItem(1);
        } else {
            wvshangwu.setViewAdapter(new ArrayWheelAdapter(context, meridiem));
            wvshangwu.setCurrentItem(0);
        }


        //设置退出按钮的监听
        TextView exitDateSetting = (TextView) contentView.findViewById(R.id.tv_exit);
        exitDateSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });

        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        // This listener replaces the one set just before. It closes the dialog and reads the
        // chosen day, hour and minute values by wheel index.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                String selectedDay = dayValues[wvday.getCurrentItem()];
                String selectedHour = hourValues[wvhour.getCurrentItem()];
                String selectedMinutes = minutesValues[wvfenzhong.getCurrentItem()];


            }
        });


        //将布局填充到dialog中
        openDialog.setContentView(contentView);
        //设置对话框的宽度
        WindowManager.LayoutParams params = openDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        //获取屏幕的可用的宽带长度
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        //对话框的宽度占屏幕宽度的80%
        params.width = (int) (0.8 * width);
        //自适应高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Attributes are applied after setContentView, so the 80% width and wrapped height take
        // effect on the shown window.
        openDialog.getWindow().setAttributes(params);
        //显示对话框
        openDialog.show();

    }

    @Override
    public void liuyan(String liuyan) {
        iniPrice(mPos, mCoupon_amount, integralMoney);
    }

    @Override
    public void chage() {
        iniPrice(mPos, mCoupon_amount, integralMoney);
    }

    @Override
    public void onBackPressed() {
        if (menuWindow == null) {
            showPopwindow(view);
        } else if (menuWindow.isShowing()) {
            menuWindow.dismiss();
        } else {
            menuWindow.show();
        }
    }
}
