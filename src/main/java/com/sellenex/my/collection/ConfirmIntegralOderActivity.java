/*
 * Shows an item from the points mall that the user is about to redeem, lets them choose a delivery
 * address, and places the redemption order. onCreate reads the item and quantity from the
 * launching intent and then requests the address list. Every network reply comes back to one
 * handler under its own message code: -38 for addresses, -44 for the balance, -10000 for the save
 * token and -105 for the order. Tapping confirm builds product_info. ready() then checks the
 * address and balance and asks the user to confirm, after which a save token is fetched and
 * submitOrder sends the order. address_id, address_info, integral and mNeedJiFen carry state
 * between these steps.
 */
package com.sellenex.my.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.AddressListBean;
import com.sellenex.bean.bean.IntegralMallBean2;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ReceivingAddress;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmIntegralOderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;

    private LoadNetImageView mIvPhoto;
    private TextView mTvName;
    private TextView mTvIntegral;
    private TextView mTvStandard;
    private TextView mTvNeedIntegral;
    private TextView mTvNeedIntegralBottom;
    private TextView mTvConfirm;
    private TextView tvConvertCount;
    private String name;
    private String url;
    private String standard;
    private String need_points;
    /**
     * Points for the whole order: need_points per unit times count, set once in initData.
     */
    private int mNeedJiFen;
    /**
     * Balance as text from a -44 reply with state 1; it stays null until then, and ready() treats
     * an empty value as not yet loaded.
     */
    private String integral;
    /**
     * Quantity from the convertNumber intent extra; it is 0 when the extra is absent.
     */
    private int count;
    private IntegralMallBean2.ReturnDataBean data;
    private String invoiceTitle;
    private String invoiceContent;
    private TextView tvPayMode;
    private ImageView imageView2;
    private TextView tvSelectAd;
    private double ProductTotal;
    private double totalMoney;
    private String community_id;
    private RelativeLayout mNoAddress;
    private Address_Dao ADao;
    /**
     * Set false only when the -38 branch applies a default or single address and returns.
     */
    private boolean isAddress = true;
    private double couponMoney = 0;
    private double freightMoney = 0;
    private double integralMoney = 0;
    private String total_integral = "0";
    private String seller_id;
    /**
     * Filled by the confirm click just before ready(), so it always reflects the remarks typed at
     * that moment.
     */
    private String product_info = "";
    private String is_invoice = "N";
    private String payMode = "在线支付";
    private String deliverMode = "普通快递";
    private String use_coupon = "N";
    private String use_integral = "N";
    private TextView tvNoAddress;
    private String address_id;
    private EditText etRemarks;
    private RelativeLayout llySelectAddress;
    private ImageView lvLocation;
    private ImageView lvLocationXiao22;
    private TextView tvPersonName;
    private TextView tvPhoneNumber;
    private TextView tvAddress;
    private ImageView lvLocationXiao;
    private String delivery_time;
    private DecimalFormat df;
    /**
     * Null until an address is applied; ready() refuses to continue while it is empty.
     */
    private String address_info;
    private Context context;
    private Gson gson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confrim_oder);
        context = this;
        ADao = new Address_Dao(this);
        gson = new Gson();
        initView();
        initData();
        showAddress();
    }

    /**
     * Requests the user's points balance; the reply arrives as -44, which also closes the progress
     * dialog. It runs once the address list arrives, and again from ready() when the balance is
     * still missing.
     */
    public void xUtils() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sign", "info");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils("https://v4.api-server.example/", map, handler, -44);
    }
    /**
     * Receives every request made by this screen: Futil.xutils is given a code that comes back as
     * msg.what, and each branch casts msg.obj to a JSONObject.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -38) {
                // Chains the balance request onto the address reply, so the progress dialog shown
                // by showAddress stays up until the -44 reply dismisses it.
                xUtils();
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        List<AddressListBean.ReturnDataBean> returnData = gson.fromJson(object.toString(), AddressListBean.class).getReturn_data();
                        // An entry whose is_default is anything but "N" is used at once; a list of
                        // exactly one entry is used even when it is not the default. Example: [N,
                        // Y, N] picks index 1, [N] picks index 0.
                        for (int i = 0; i < returnData.size(); i++) {
                            if (!returnData.get(i).getIs_default().equals("N")) {
                                isAddress = false;
                                address_id = returnData.get(i).getAddress_id();
                                // Fields are joined with "_" as id, consignee, contact, province,
                                // city, area, an empty field, detailed, plus a trailing "_".
                                // Example: id 7 gives "7_name_phone_province_city_area__detail_".
                                address_info =  address_id + "_" + returnData.get(i).getConsignee() + "_" + returnData.get(i).getContact() + "_" + returnData.get(i).getProvince() + "_" + returnData.get(i).getCity() + "_" +returnData.get(i).getArea() + "__" + returnData.get(i).getDetailed() + "_";
                                tvNoAddress.setVisibility(View.GONE);
                                tvPersonName.setText(returnData.get(i).getConsignee());
                                tvPhoneNumber.setText(returnData.get(i).getContact());
                                tvAddress.setText(returnData.get(i).getProvince() + returnData.get(i).getCity() + returnData.get(i).getArea() + returnData.get(i).getDetailed());
                                return;
                            } else if (returnData.size() == 1) {
                                isAddress = false;
                                address_id = returnData.get(i).getAddress_id();
                                address_info =  address_id + "_" + returnData.get(i).getConsignee() + "_" + returnData.get(i).getContact() + "_" + returnData.get(i).getProvince() + "_" + returnData.get(i).getCity() + "_" +returnData.get(i).getArea() + "__" + returnData.get(i).getDetailed() + "_";
                                tvNoAddress.setVisibility(View.GONE);
                                tvPersonName.setText(returnData.get(i).getConsignee());
                                tvPhoneNumber.setText(returnData.get(i).getContact());
                                tvAddress.setText(returnData.get(i).getProvince() + returnData.get(i).getCity() + returnData.get(i).getArea() + returnData.get(i).getDetailed());
                                return;
                            }
                        }
                        // Reached only when the loop found no default in a list of zero or several
                        // entries. An empty list shows the no-address prompt; otherwise the first
                        // entry is used, so [N, N] shows index 0.
                        if (!isAddress || returnData.size() <= 0) {
                            tvPersonName.setVisibility(View.GONE);
                            tvPhoneNumber.setVisibility(View.GONE);
                            tvAddress.setVisibility(View.GONE);
                            tvNoAddress.setVisibility(View.VISIBLE);
                        } else {
                            tvNoAddress.setVisibility(View.GONE);
                            address_id = returnData.get(0).getAddress_id();
                            address_info = address_id + "_" + returnData.get(0).getConsignee() + "_" + returnData.get(0).getContact() + "_" + returnData.get(0).getProvince() + "_" + returnData.get(0).getCity() + "_" + returnData.get(0).getArea() + "__" + returnData.get(0).getDetailed() + "_";
                            tvPersonName.setText(returnData.get(0).getConsignee());
                            tvPhoneNumber.setText(returnData.get(0).getContact());
                            tvAddress.setText(returnData.get(0).getProvince()+returnData.get(0).getCity() + returnData.get(0).getArea() + returnData.get(0).getDetailed());
                        }
                    } else {
                        // A failed reply is treated like an empty list: the address views hide and
                        // the prompt shows.
                        tvPersonName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                // Reply to the save-token request; on state 1 the token is passed to submitOrder,
                // which continues the order.
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        submitOrder(save_token);
                    } else {
                        // Without a token the order is not sent; closing the dialog releases the
                        // screen that the confirm step locked.
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -44) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String state = obj.getString("state");
                    // return_data is read before state is checked, so a reply without it lands in
                    // the catch and leaves integral unchanged.
                    JSONObject return_data = obj.getJSONObject("return_data");
                    if (state.equals("1")){
                        integral = return_data.getString("total_integral");
                        // The required total comes from initData, so it is already set when this
                        // reply arrives.
                        mTvNeedIntegral.setText("积分：" + mNeedJiFen + " ( 您的积分" + integral + " )");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -105) {
                // Reply to submitOrder: success opens CommodityOrder2 and closes this screen,
                // state 0 shows the server's message, and other states only close the dialog.
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                Log.v("TAG", object.toString());
                try {
                    if (object.getString("state").equals("1")) {
                        startActivity(new Intent(context, CommodityOrder2.class));
                        finish();
                    } else if (object.getString("state").equals("0")) {
                        ToastUtil.show(object.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Must run after initView because it writes into the views. parseInt throws if need_points is
     * not an integer. Example: need_points "150" with convertNumber 2 gives mNeedJiFen 300 and
     * shows "x 2".
     */
    private void initData() {
        Intent intent = getIntent();
        data = (IntegralMallBean2.ReturnDataBean) intent.getSerializableExtra("data");
        need_points = data.getNeed_points();
        int i = Integer.parseInt(need_points);
        name = data.getGoods_name();
        url =data.getGoods_thumb();
        standard =data.getStandard();
        count = intent.getIntExtra("convertNumber", 0);
        mNeedJiFen = count * i;
        mTvName.setText(name);
        mIvPhoto.setImageUrl(context, url);
        mTvStandard.setText(standard);
        mTvIntegral.setText(need_points);
        mTvNeedIntegralBottom.setText("需要积分：" + mNeedJiFen);
        tvConvertCount.setText("x "+ count);
        try {
            // Takes community_id from the first stored community row; it is sent with the order,
            // and stays null if the query throws.
            community_id = CommunitDao.getInstance(context).queryAll().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the layout's views and wires back, address selection and confirm to onClick. It must
     * precede initData and showAddress, which both use these views.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mIvPhoto = (LoadNetImageView) findViewById(R.id.iv_photo);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIntegral = (TextView) findViewById(R.id.tv_integral);
        mTvStandard = (TextView) findViewById(R.id.tv_standard);
        mTvNeedIntegral = (TextView) findViewById(R.id.tv_need_integral);
        mTvNeedIntegralBottom = (TextView) findViewById(R.id.tv_need_integral_bottom);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConvertCount = (TextView) findViewById(R.id.tv_convertCount);
        tvPayMode = (TextView) findViewById(R.id.tv_payMode);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        llySelectAddress = (RelativeLayout) findViewById(R.id.lly_selectAddress);
        lvLocation = (ImageView) findViewById(R.id.lv_location);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        lvLocationXiao22 = (ImageView) findViewById(R.id.lv_locationXiao22);
        tvPersonName = (TextView) findViewById(R.id.tv_PersonName);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        lvLocationXiao = (ImageView) findViewById(R.id.lv_locationXiao);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        tvSelectAd = (TextView) findViewById(R.id.tv_selectAd);

        mBack.setOnClickListener(this);
        llySelectAddress.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Requests the saved addresses (reply -38) and shows the progress dialog, which the balance
     * reply chained from the -38 branch later closes.
     */
    private void showAddress() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "myaddress");
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));

        Futil.xutils("https://v4.api-server.example/", map, handler, -38);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 512 is the request code used when opening ReceivingAddress in onClick, and 513 is the
        // only result accepted as a pick. The picked address replaces whatever the -38 reply chose
        // and shows again the views that reply may have hidden.
        if (requestCode == 512 && resultCode == 513) {
            Address address = (Address) data.getSerializableExtra("address");
            tvNoAddress.setVisibility(View.GONE);
            tvPersonName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            address_id = address.getAddress_id();
            tvPersonName.setText(address.getConsignee());
            tvPhoneNumber.setText(address.getContact());
            tvAddress.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetailed());
            // Same underscore format as the -38 branch, so submitOrder receives identical fields
            // whichever way the address was chosen.
            address_info = address_id + "_" + address.getConsignee() + "_" + address.getContact() + "_" + address.getProvince() + "_" + address.getCity() + "_" + address.getArea() + "__" + address.getDetailed() + "_";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lly_selectAddress:
                // Opens the address list with pickup set to true; the choice comes back through
                // onActivityResult under code 512.
                startActivityForResult(new Intent(context,ReceivingAddress.class).putExtra("pickup",true),512);
                break;
            case R.id.tv_confirm:
                // product_info is a '#'-separated record: fixed header fields, then the remarks,
                // then after '@' the goods fields id, name, price, thumbnail, count and standard.
                // '#' and '@' are removed from the remarks so the user's text cannot add fields or
                // split the record.
                product_info = "0#在线支付#普通快递# N #0#0#N###"+etRemarks.getText().toString().trim().replace("#", "").replace("@", "")+"#0.00#0@"+data.getInte_goods_id() +"#"+data.getGoods_name()+"#"+data.getGoods_price()+"#"+data.getGoods_thumb()+"#"+count+"#"+data.getStandard()+"#";
                //提交订单
                ready();
                break;
        }
    }

    /**
     * Checks come before the order request: an address must be chosen, and the balance must be
     * loaded (otherwise it is requested again) and cover needPoints. For example, 300 needed
     * against 250 held is refused.
     */
    private void ready() {
        if (TextUtils.isEmpty(address_info)){
            Futil.showErrorMessage(context,"请选择地址!");
        }else if (TextUtils.isEmpty(integral)){
            Futil.showErrorMessage(context,"积分获取失败，请稍后重试");
            xUtils();
        }else{
            // Recomputes the total from need_points and count, which gives the same value as
            // mNeedJiFen. parseInt throws if the balance text is not an integer.
            int i = Integer.parseInt(need_points);
            int needPoints = i * count;
            int integerPoints = Integer.parseInt(integral);
            if (needPoints>integerPoints){
                Futil.showErrorMessage(context,"积分不足，您暂时无法购买");
            }else {
                // Connectivity is checked before the confirmation dialog, so no dialog appears
                // when a request could not be sent.
                if (Futil.isNetworkConnected()) {
                    int residue = integerPoints - needPoints;
                    if (residue < 0) {
                        residue = 0;
                    }
                    AlertDialog mDialog = new AlertDialog.Builder(context)
                            .setMessage("当前拥有积分" + integerPoints + ",兑换扣除" + needPoints + "积分,剩余" + residue + "积分")
                            .setPositiveButton("确定兑换", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The token reply is handled under -10000, which then calls
                                    // submitOrder with the token.
                                    getSave_Token(handler);
                                    // The qualified name is needed because the parameter named
                                    // dialog hides the activity's progress dialog; blocking
                                    // outside touches keeps it open while the token and order
                                    // requests run.
                                    ConfirmIntegralOderActivity.this.dialog.show();
                                    ConfirmIntegralOderActivity.this.dialog.setCanceledOnTouchOutside(false);
                                }
                            })
                            .setNegativeButton("考虑一下", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining only closes the confirmation; nothing has been
                                    // sent yet.
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    mDialog.show();
                } else {
                    ToastUtil.show("请检查网络");
                }
            }
        }
    }

    /**
     * Sends the redemption order under code -105, using the token from the -10000 reply together
     * with the address and product_info gathered earlier. Payment, delivery, invoice and coupon
     * fields are fixed values, and order_type is 3.
     */
    public void submitOrder(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "sumbit_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("save_token", saveToken);
        map.put("stor[community_id]", community_id);
        map.put("stor[seller_id]", "0");
        map.put("stor[address_id]", address_id);
        map.put("stor[address_info]", address_info);
        map.put("stor[product_info]", product_info);
        map.put("stor[delivery_time]", "尽快");
        map.put("stor[total_price]", data.getGoods_price());
        map.put("stor[is_invoice]", "N");
        map.put("stor[invoice_title]", "");
        map.put("stor[invoice_content]", "");
        map.put("stor[pay_method]", "在线支付");
        map.put("stor[deliver_method]", "商家自送");
        map.put("stor[use_coupon]", "N");
        map.put("stor[use_integral]", "N");
        // Carries the points cost computed in initData, while total_price carries the goods price
        // exactly as the item provides it.
        map.put("stor[integral]", ""+mNeedJiFen);
        map.put("stor[courier_fee]", "0");
        map.put("stor[order_type]", "3");
        Futil.xutils("https://v4.api-server.example/", map, handler, -105);
    }
}
