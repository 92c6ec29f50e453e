/*
 * A booking screen for one home-service order. It shows the service passed in by the launching
 * screen, picks a delivery address from the user's saved list, and lets the user choose a day and
 * a time slot. Confirming fetches a save token and then submits the order. The payment screen
 * opens only after a successful reply. Requests go out through Futil.xutils, and every reply comes
 * back to the one handler, which tells them apart by code: -38 for the address list, -10000 for
 * the token and -105 for the order. Between these steps the fields address_id, address_info,
 * ordered_time, data, community_id and mCity_id carry the state.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.ServiceBean;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.AddressListBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.wheelview.WheelView;
import com.sellenex.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.sellenex.discovery.shopping.ProductPaymentActivity2;
import com.sellenex.discovery.shopping.ReceivingAddress;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached from a service screen whose intent must carry the service under "data" and a service
 * type under "type". Back, the address row and the confirm button are routed to this class's
 * onClick.
 */
public class ConfirmJiaZhengOderActivity1 extends BaseActivity implements View.OnClickListener {
    private TextView  mGuiGe, mYingFu, mTvIntegral, mTvStandard, mTvNeedIntegralBottom, mTvConfirm, mTvName, tvCourierFee, tvNoAddress, tvPersonName, tvPhoneNumber, tvAddress, tvTime,tvPayMode;
    private ImageView imageView2,  mBack, mIvPhoto, lvLocation, lvLocationXiao;
    private WheelView wvshangwu, wvday;
    /**
     * The service being booked. It is read from the intent in initData, and submitOrder later
     * sends its merchant, id and price.
     */
    private ServiceBean.ReturnDataBean data;
    private EditText etRemarks;
    private DecimalFormat df;
    /**
     * ordered_time stays null until the time dialog is confirmed, and ready() refuses to submit
     * without it. address_info only gates ready(); submitOrder sends the address shown on screen,
     * not this string.
     */
    private String ordered_time, standard, need_points, url,mType,address_id,address_info,community_id,mCity_id;
    private int count, mNeedJiFen;
    private RelativeLayout llySelectAddress, mNoAddress;
    private Context context;
    private Address_Dao ADao;
    /**
     * Starts true and becomes false once the address reply has chosen an entry inside its loop.
     * That stops the fallback to the first entry from running as well.
     */
    private boolean isAddress = true;
    private Gson gson;


    /**
     * Order matters here: initView must bind the views before initData and the address reply fill
     * them, and mType must be read before it is sent in submitOrder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiazheng_oder);
        context = this;
        ADao = new Address_Dao(this);
        gson = new Gson();
        mType=getIntent().getStringExtra("type");
        initView();
        initData();
        showAddress();
    }


    /**
     * 数据填充
     */

    private void initData() {
        // The price is copied into four views because the screen shows it as the unit price, the
        // fee line, the amount due and the bottom total.
        data = getIntent().getParcelableExtra("data");
        mTvName.setText(data.getService_name());
       LoadPicture. GlideCache(context, data.getLogo(), mIvPhoto);
        mTvStandard.setText(data.getService_price());
        mTvIntegral.setText("");
        mGuiGe.setText("");
        tvCourierFee.setText(data.getService_price());
        mYingFu.setText(data.getService_price());
        mTvNeedIntegralBottom.setText(data.getService_price());
        try {
            // Only the first locally stored community is used; its community and city ids are sent
            // with the order. If the query fails, both stay null.
            List<Community> list=CommunitDao.getInstance(context).queryAll();
            community_id =list.get(0).getCommunity_id();
            mCity_id =list.get(0).getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        mGuiGe = findViewById(R.id.tv_guige);
        mYingFu = findViewById(R.id.tv_yingfu_fee);
        tvTime = findViewById(R.id.tv_time);
        // The time row has its own listener, so it does not go through onClick; each tap builds a
        // new picker dialog.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });
        mBack = findViewById(R.id.back);
        mIvPhoto = findViewById(R.id.iv_photo);
        mTvName = findViewById(R.id.tv_name);
        mTvIntegral = findViewById(R.id.tv_integral);
        mTvStandard = findViewById(R.id.tv_standard);
        mTvNeedIntegralBottom = findViewById(R.id.tv_need_integral_bottom);
        mTvConfirm = findViewById(R.id.tv_confirm);
        tvPayMode = findViewById(R.id.tv_payMode);
        tvCourierFee = findViewById(R.id.tv_courier_fee);
        etRemarks = findViewById(R.id.et_remarks);
        llySelectAddress = findViewById(R.id.lly_selectAddress);
        lvLocation = findViewById(R.id.lv_location);
        tvNoAddress = findViewById(R.id.tv_noAddress);
        tvPersonName = findViewById(R.id.tv_PersonName);
        tvPhoneNumber = findViewById(R.id.tv_phoneNumber);
        tvAddress = findViewById(R.id.tv_address);
        lvLocationXiao = findViewById(R.id.lv_locationXiao);
        imageView2 = findViewById(R.id.imageView2);
        mBack.setOnClickListener(this);
        llySelectAddress.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Asks the server for the user's saved addresses. The session key and member id come from
     * shared preferences and default to empty strings. The reply arrives as message -38.
     */
    private void showAddress() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "myaddress");
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        Futil.xutils("https://v4.service.example/", map, handler, -38);
        dialog.show();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On message -38, choose one address to show. The first entry not marked "N" as
            // default wins. A single saved address is taken even when it is not the default. With
            // several addresses and none default, the first one is used. With none at all, the
            // no-address hint is shown.
            if (msg.what == -38) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        AddressListBean bean = gson.fromJson(obj.toString(), AddressListBean.class);
                        List<AddressListBean.ReturnDataBean> list = bean.getReturn_data();
                        for (int i = 0; i < list.size(); i++) {
                            // Example with three addresses marked N, Y, N: the first is skipped,
                            // the second is chosen here, and the return skips the fallback below.
                            if (!list.get(i).getIs_default().equals("N")) {
                                isAddress = false;
                                address_id=list.get(i).getAddress_id();
                                // The parts are joined with underscores and end with one. ready()
                                // only checks that this string is not empty.
                                address_info=address_id+"_"+list.get(i).getConsignee()+"_"+list.get(i).getContact()+"_"+
                                        list.get(i).getProvince()+"_"+list.get(i).getCity()+"_"+list.get(i).getArea()+"_"
                                        +"_"+list.get(i).getDetailed()+"_";
                                tvNoAddress.setVisibility(View.GONE);
                                tvPersonName.setText(list.get(i).getConsignee());
                                tvPhoneNumber.setText(list.get(i).getContact());
                                tvAddress.setText(list.get(i).getProvince() + list.get(i).getCity() + list.get(i).getArea() + list.get(i).getDetailed());
                                return;
                            } else if (list.size() == 1) {
                                isAddress = false;
                                address_id=list.get(i).getAddress_id();
                                address_info=address_id+"_"+list.get(i).getConsignee()+"_"+list.get(i).getContact()+"_"+
                                        list.get(i).getProvince()+"_"+list.get(i).getCity()+"_"+list.get(i).getArea()+"_"
                                        +"_"+list.get(i).getDetailed()+"_";
                                tvNoAddress.setVisibility(View.GONE);
                                tvPersonName.setText(list.get(i).getConsignee());
                                tvPhoneNumber.setText(list.get(i).getContact());
                                tvAddress.setText(list.get(i).getProvince() + list.get(i).getCity() + list.get(i).getArea() + list.get(i).getDetailed());
                                return;
                            }
                        }
                        // This is reached only with two or more addresses and no default, or with
                        // an empty list. The size check keeps get(0) from running on an empty
                        // list.
                        if (isAddress && list.size() > 0) {
                            tvNoAddress.setVisibility(View.GONE);
                            address_id=list.get(0).getAddress_id();
                            address_info=address_id+"_"+list.get(0).getConsignee()+"_"+list.get(0).getContact()+"_"+
                                    list.get(0).getProvince()+"_"+list.get(0).getCity()+"_"+list.get(0).getArea()+"_"
                                    +"_"+list.get(0).getDetailed()+"_";
                            tvPersonName.setText(list.get(0).getConsignee());
                            tvPhoneNumber.setText(list.get(0).getContact());
                            tvAddress.setText(list.get(0).getProvince() + list.get(0).getCity() + list.get(0).getArea() + list.get(0).getDetailed());
                        } else {
                            tvPersonName.setVisibility(View.GONE);
                            tvPhoneNumber.setVisibility(View.GONE);
                            tvAddress.setVisibility(View.GONE);
                            tvNoAddress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvPersonName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == -10000) {
                // On success the loading dialog shown in ready() is left up here and is dismissed by
                // the -105 submit reply. The order is submitted only when this reply's state is "1".
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        String token = obj.getJSONObject("return_data").getString("save_token");
                        submitOrder(token);
                    } else {
                        // The token request failed, so the loading dialog is closed here, because
                        // no order reply will come to close it.
                        dialog.dismiss();
                        Futil.showErrorMessage(context, obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Futil.showErrorMessage(context, "提交失败");
                }
            }else if (msg.what == -105) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                Log.v("TAG", obj.toString());
                try {
                    // On success, the server's total fee and order id are passed to the payment
                    // screen. This screen then finishes, so going back from payment does not land
                    // on a form that was already submitted.
                    if (obj.getString("state").equals("1")) {
                        JSONObject object = obj.optJSONObject("return_data");
                        startActivity(new Intent(context,ProductPaymentActivity2.class).putExtra("jine"
                                ,object.getString("total_fee"))
                                .putExtra("orderID",object.getString("hservice_order_id")));
                        finish();
                    } else if (obj.getString("state").equals("0")) {
                        Futil.showErrorMessage(context, obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };
/**
 * Handles the address picked on the address-list screen. Only request 512 with result 513 counts,
 * so a cancelled pick leaves the current address as it was.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==512&&resultCode==513){
            Address aData=(Address) (data.getSerializableExtra("address"));
            // The views are shown again because the -38 reply may have hidden them when no address
            // existed.
            tvNoAddress.setVisibility(View.GONE);
            tvPersonName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            address_id=aData.getAddress_id();
            tvPersonName.setText(aData.getConsignee());
            tvPhoneNumber.setText(aData.getContact());
            tvAddress.setText(aData.getProvince()+aData.getCity()+aData.getArea()+aData.getDetailed());
            // Same underscore format as in the address reply, so ready() passes once any address
            // has been chosen.
            address_info=address_id+"_"+aData.getConsignee()+"_"+aData.getContact()+"_"+
                    aData.getProvince()+"_"+aData.getCity()+"_"+aData.getArea()+"_"
                    +"_"+aData.getDetailed()+"_";
        }
}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_confirm:
                ready();
                break;
            case R.id.lly_selectAddress:
                // The "pickup" flag is passed to the address screen, and request code 512 is
                // matched in onActivityResult.
                startActivityForResult(new Intent(context,ReceivingAddress.class).putExtra("pickup",true), 512);
                break;
        }
    }

    /**
     * Submitting takes two steps: first a save token is fetched (reply -10000), then that reply
     * calls submitOrder. Both checks run before any request, so a missing address or time never
     * reaches the server.
     */
    private void ready() {
        if (TextUtils.isEmpty(address_info)){
            Futil.showErrorMessage(context,"请选择地址!");
            return;
        }
        if (TextUtils.isEmpty(ordered_time)){
            Futil.showErrorMessage(context,"请预约时间!");
            return;
        }
        // getSave_Token is inherited, and its reply comes back to this handler. The dialog shown
        // next stays up until the -10000 or -105 branch closes it.
        getSave_Token(handler);
        dialog.show();
    }

    /**
     * Builds the order request; order fields use the "sso[...]" key form. The reply is message
     * -105.
     */
    public void submitOrder( String safe_token){
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "servicing", "submit_service_order2");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("save_token", safe_token);
        // data must already be set by initData, and community_id and mCity_id may be null if the
        // community query failed.
        map.put("sso[mch_id]",  data.getMch_id());
        map.put("sso[community_id]",  community_id);
        map.put("sso[city_id]",  mCity_id);
        map.put("sso[service_id]",  data.getService_id());
        map.put("sso[service_type]",  mType);
        map.put("sso[address_id]", address_id );
        // Contact, phone and address are read from the views, so they match what the user sees,
        // including after a pick from onActivityResult.
        map.put("sso[contacts]", tvPersonName.getText().toString());
        map.put("sso[tel]", tvPhoneNumber.getText().toString());
        map.put("sso[address_info]", tvAddress.getText().toString());
        map.put("sso[order_times]",  ordered_time);
        // One unit is always ordered, and the total fee is the service's own price, with no extra
        // charge added here.
        map.put("sso[nums]", "1");
        map.put("sso[total_fee]", data.getService_price());
        String mRemark = etRemarks.getText().toString();
        // The remarks key is left out entirely when the field is empty.
        if (!TextUtils.isEmpty(mRemark)){
            map.put("sso[remarks]",mRemark);
        }
        Futil.xutils("https://v4.service.example/", map, handler, -105);
    }

    /**
     * Builds a two-wheel picker: seven days starting today, and six two-hour time slots. Each call
     * creates a new dialog, rebuilds the day labels and resets both wheels to their first item.
     */
    public void initDialog() {
        final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_view_twocolumn, null);
        wvday = view.findViewById(R.id.wheel_view_wvday);
        wvshangwu = view.findViewById(R.id.wheel_view_wvshangwu);
        wvday.setVisibleItems(5);
        wvshangwu.setVisibleItems(5);
        Calendar cal2 = Calendar.getInstance();
        int da = cal2.get(Calendar.DATE);
        int mm = cal2.get(Calendar.MONTH) + 1;
        int Year = cal2.get(Calendar.YEAR);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so weekDay - 1 is 0 on Sunday, which
        // getWeek maps to "日".
        int weekDay = cal2.get(Calendar.DAY_OF_WEEK);
        String xin = String.valueOf(mm);
        // maxDay is the length of the current month, which the loop uses to detect days past the
        // month's end.
        int maxDay = Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DAY_OF_MONTH);
        PLANETS = new String[7];
        PLANETS[0] = " ";
        for (int i = 0; i < 7; i++) {
            // Day labels are year-month-day with no zero padding, followed by the weekday name.
            if (da + i <= maxDay) {
                PLANETS[i] = Year + "-" + xin + "-" + String.valueOf(da + i) + "  " + "星期" + getWeek(weekDay + i - 1);
            } else {
                // past the end of the month: roll over into the next month (and year after December)
                int nextMonth = mm + 1;
                int nextYear = Year;
                if (nextMonth > 12) {
                    nextMonth = 1;
                    nextYear++;
                }
                // Example: with da = 30 and maxDay = 31, i = 2 gives day 32 - 31 = 1 of the next
                // month, and i = 6 gives day 5.
                PLANETS[i] = nextYear + "-" + String.valueOf(nextMonth) + "-" + String.valueOf(da + i - maxDay) + "  " + "星期" + getWeek(weekDay + i - 1);
            }
        }
        wvday.setViewAdapter(new ArrayWheelAdapter<>(context, PLANETS));
        wvday.setCurrentItem(0);
        // The wheel index maps straight into this array when the choice is confirmed.
        final String[] WUSHI = {"9:00 - 11:00", "11:00 - 13:00", "13:00 - 15:00", "15:00 - 17:00", "17:00 - 19:00", "19:00 - 21:00"};
        wvshangwu.setViewAdapter(new ArrayWheelAdapter<>(context, WUSHI));
        wvshangwu.setCurrentItem(0);
        TextView tv_exit = view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
            }
        });
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
                // The chosen day label and slot are joined with two spaces. This string is both
                // shown and sent as the order time, and cancelling leaves the earlier value
                // unchanged.
                ordered_time = PLANETS[wvday.getCurrentItem()] + "  " + WUSHI[wvshangwu.getCurrentItem()];
                tvTime.setText(ordered_time) ;
            }
        });
        Adialogexit.setContentView(view);
        android.view.WindowManager.LayoutParams lp = Adialogexit.getWindow().getAttributes();
        // The dialog takes 93% of the screen width, and its height fits the content.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.93); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(lp);
        Adialogexit.show();
    }

    /**
     * Static, so it is shared by every instance of this screen. initDialog rebuilds it before each
     * use, and the confirm click reads it when pressed.
     */
    private static String[] PLANETS;

    /**
     * Turns a day index into its Chinese weekday character: 1 to 6 are Monday to Saturday, and 0
     * and 7 are Sunday. Values 8 to 14 are lowered by 7 once; for example, Saturday is weekDay 7,
     * so with i = 2 the index is 8, which becomes 1, giving "一". Any other value returns an empty
     * string.
     */
    public String getWeek(int weekDay) {
        String week = "";
        if (weekDay > 7) {
            weekDay = weekDay - 7;
        }
        switch (weekDay) {
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
            case 0:
            case 7:
                week = "日";
                break;
        }
        return week;
    }
}
