/*
 * Shows a confirmation screen for ordering one unit of a service passed in through the intent,
 * lets the user settle an address and a booking time, and submits the order. On start it fills in
 * the service details, takes community and city ids from the first stored community, and requests
 * the user's address list. Network replies all return to one handler and are told apart by message
 * codes -38 (addresses), -10000 (save token) and -105 (order). Submitting runs as a fixed chain:
 * ready checks that an address and a time are set and asks for a save token, the token reply calls
 * submitOrder, and the order reply opens the payment screen and closes this one. The address can
 * also be replaced through the address picker in onActivityResult, and the time comes from the
 * two-wheel dialog built by initDialog.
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
import android.view.ViewGroup;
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
 * 家政确认订单
 */
public class ConfirmJiaZhengOderActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvName;
    private TextView mTvIntegral;
    private TextView mTvStandard;
    private TextView mTvNeedIntegralBottom;
    private TextView mTvConfirm;
    private TextView tvPayMode;
    private TextView tvCourierFee;
    private TextView mGuiGe;
    private TextView mYingFu;
    private EditText etRemarks;
    private RelativeLayout llySelectAddress;
    private ImageView lvLocation;
    private ImageView lvLocationXiao;
    private ImageView imageView2;
    private TextView tvNoAddress;
    private TextView tvPersonName;
    private TextView tvPhoneNumber;
    private TextView tvTime;
    private TextView tvAddress;
    private ImageView mBack;
    private ImageView mIvPhoto;
    private int mNeedJiFen;
    private int count;
    private String url;
    private String need_points;
    /**
     * address_id is sent as sso[address_id]; mCity_id comes from the first stored community and is
     * sent as sso[city_id].
     */
    private String address_id, mCity_id;
    /**
     * Non-empty only after an address has been taken from the server list or from the picker.
     * ready treats it as the marker that an address is chosen, while the order itself sends the
     * displayed address text instead.
     */
    private String address_info;
    private RelativeLayout mNoAddress;
    private Context context;
    private Address_Dao ADao;
    private String community_id;
    /**
     * Service type string from the launching intent's "type" extra, forwarded unchanged as
     * sso[service_type].
     */
    private String mType;
    private String standard;
    /**
     * Service being ordered, read from the "data" parcelable extra in initData; it supplies the
     * name, logo, price, merchant id and service id.
     */
    private ServiceBean.ReturnDataBean data;
    /**
     * Starts true and is set false only just before the -38 branch returns early with a chosen
     * address, so the fallback after the loop runs only when no early return happened.
     */
    private boolean isAddress = true;
    private WheelView wvday;
    private WheelView wvshangwu;
    /**
     * Day labels for the date wheel, rebuilt each time initDialog runs. The field is static, so
     * the array is shared by every instance of this activity, and the dialog's confirm listener
     * reads it back.
     */
    private static String[] PLANETS;
    /**
     * Chosen booking slot in the form of a day label, two spaces, then a time range. It stays
     * empty until the time dialog's confirm button is pressed, and ready refuses to submit while
     * it is empty.
     */
    private String ordered_time;
    private DecimalFormat df;
    private Gson gson;

    /**
     * Order matters here: initView must bind the views before initData and the -38 reply write
     * into them, and showAddress starts the address request last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiazheng_oder);
        context = this;
        ADao = new Address_Dao(this);
        gson=new Gson();
        mType=getIntent().getStringExtra("type");
        initView();
        initData();
        showAddress();
    }

    /**
     * Fills the header with the service's name, logo and price, which appears in four views, and
     * blanks the integral and spec fields. Community and city ids come from the first row of the
     * local community table. An SQLException is only logged, which leaves both ids null for the
     * order request.
     */
    private void initData() {
        data = getIntent().getParcelableExtra("data");
        mTvName.setText(data.getService_name());
        LoadPicture.GlideCache(context,data.getLogo(),mIvPhoto);
        mTvStandard.setText(data.getService_price());
        mTvIntegral.setText("");
        mGuiGe.setText("");
        tvCourierFee.setText(data.getService_price());
        mYingFu.setText(data.getService_price());
        mTvNeedIntegralBottom.setText(data.getService_price());
        try {
            List<Community> list = CommunitDao.getInstance(context).queryAll();
            community_id = list.get(0).getCommunity_id();
            mCity_id=list.get(0).getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and routes the back button, the address area and the confirm button to
     * onClick; the time row opens the booking dialog directly instead.
     */
    private void initView() {
        mGuiGe = (TextView) findViewById(R.id.tv_guige);
        mYingFu = (TextView) findViewById(R.id.tv_yingfu_fee);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialog();
            }
        });
        mBack = (ImageView) findViewById(R.id.back);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIntegral = (TextView) findViewById(R.id.tv_integral);
        mTvStandard = (TextView) findViewById(R.id.tv_standard);
        mTvNeedIntegralBottom = (TextView) findViewById(R.id.tv_need_integral_bottom);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvPayMode = (TextView) findViewById(R.id.tv_payMode);
        tvCourierFee = (TextView) findViewById(R.id.tv_courier_fee);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        llySelectAddress = (RelativeLayout) findViewById(R.id.lly_selectAddress);
        lvLocation = (ImageView) findViewById(R.id.lv_location);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        tvPersonName = (TextView) findViewById(R.id.tv_PersonName);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        lvLocationXiao = (ImageView) findViewById(R.id.lv_locationXiao);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        mBack.setOnClickListener(this);
        llySelectAddress.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    //从服务器查询地址列表信息
    private void showAddress() {
        // Requests the user's saved addresses with the stored session key and member id. The reply
        // is handled by the -38 branch, which also dismisses the loading dialog shown here.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "myaddress");
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        Futil.xutils("https://v4.api.example/", map, handler, -38);
        dialog.show();
    }

    /**
     * Handles the address picker started with request code 512; only result code 513 carries an
     * Address, and any other result keeps the current address. The fields are made visible again
     * because the -38 branch may have hidden them when no address existed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 512 && resultCode == 513) {
            Address result = (Address) data.getSerializableExtra("address");
            tvNoAddress.setVisibility(View.GONE);
            tvPersonName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            address_id = result.getAddress_id();
            tvPersonName.setText(result.getConsignee());
            tvPhoneNumber.setText(result.getContact());
            tvAddress.setText(result.getProvince() + result.getCity() + result.getArea() + result.getDetailed());
            // Uses the same underscore-joined format as the -38 branch, with a double underscore
            // between area and detail; later code only checks whether this string is empty.
            address_info = result.getAddress_id() + "_" + result.getConsignee() + "_" + result.getContact() + "_" +
                    result.getProvince() + "_" + result.getCity() + "_" + result.getArea() + "__" + result.getDetailed() + "_";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lly_selectAddress:
                // The pickup flag goes to the address list, and the chosen address comes back
                // through onActivityResult with request code 512.
                startActivityForResult(new Intent(context, ReceivingAddress.class).putExtra("pickup", true), 512);
                break;

            case R.id.tv_confirm:
                ready();
                break;

        }

    }

    /**
     * Validates before any network call: address first, then time. It shows one error message and
     * returns at the first missing value.
     */
    private void ready() {
        if (TextUtils.isEmpty(address_info)) {
            Futil.showErrorMessage(context, "请选择地址!");
            return;
        }
        if (TextUtils.isEmpty(ordered_time)) {
            Futil.showErrorMessage(context, "请预约时间!");
            return;
        }
        // The save-token reply arrives in the handler as -10000, and that branch calls
        // submitOrder; nothing is submitted directly here.
        getSave_Token(handler);
        // This dialog is dismissed in the -105 branch, or in the -10000 branch when the token fails.
        dialog.show();
    }

    /**
     * Builds the order request and sends it with code -105. Contact, phone and address text are
     * read from the on-screen views rather than from address_info, so they match whichever address
     * was shown last. Quantity is fixed at 1 and the total equals the service price. Remarks are
     * sent only when the box is non-empty.
     */
    public void submitOrder(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "service", "submit_service_order2");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("save_token", save_token);
        map.put("sso[mch_id]", data.getMch_id());
        map.put("sso[community_id]", community_id);
        map.put("sso[city_id]",mCity_id);
        map.put("sso[service_id]", data.getService_id());
        map.put("sso[service_type]", mType);
        map.put("sso[address_id]", address_id);
        map.put("sso[contacts]", tvPersonName.getText().toString());
        map.put("sso[tel]", tvPhoneNumber.getText().toString());
        map.put("sso[address_info]", tvAddress.getText().toString());
        map.put("sso[order_times]", ordered_time);
        map.put("sso[nums]", "1");
        map.put("sso[total_fee]", data.getService_price());
        String remark = etRemarks.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            map.put("sso[remarks]", remark);
        }
        Futil.xutils("https://v4.api.example/", map, handler, -105);
    }

    /**
     * Dispatches each network reply by msg.what. msg.obj is cast to JSONObject in every branch,
     * and a JSONException is only logged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Picks one address: the first entry whose is_default is anything but "N"; failing
            // that, the only entry of a one-element list; failing that, the first entry. For
            // example, defaults N, N, Y choose the third; N, N chooses the first after the loop;
            // an empty list shows the no-address text.
            if (msg.what == -38) {
                dialog.dismiss();
                JSONObject o = (JSONObject) msg.obj;
                try {
                    if (o.getString("state").equals("1")) {
                        AddressListBean addressListBean = gson.fromJson(o.toString(), AddressListBean.class);
                        List<AddressListBean.ReturnDataBean> return_data = addressListBean.getReturn_data();
                        for (int i = 0; i <return_data.size() ; i++) {
                            if (!return_data.get(i).getIs_default().equals("N")){
                                isAddress = false;
                                address_id = return_data.get(i).getAddress_id();
                                address_info = return_data.get(i).getAddress_id() + "_" + return_data.get(i).getConsignee() + "_" + return_data.get(i).getContact() + "_" +
                                        return_data.get(i).getProvince() + "_" + return_data.get(i).getCity() + "_" + return_data.get(i).getArea() + "__" + return_data.get(i).getDetailed() + "_";
                                tvNoAddress.setVisibility(View.GONE);
                                tvPersonName.setText(return_data.get(i).getConsignee());
                                tvPhoneNumber.setText(return_data.get(i).getContact());
                                tvAddress.setText(return_data.get(i).getProvince() + return_data.get(i).getCity() + return_data.get(i).getArea() + return_data.get(i).getDetailed());
                                return;
                            }else{
                                // A lone entry is used even when it is not marked default; with a
                                // single entry, this branch is reached on the first pass.
                                if (return_data.size() == 1) {
                                    isAddress = false;
                                    address_id = return_data.get(i).getAddress_id();
                                    address_info = return_data.get(i).getAddress_id() + "_" + return_data.get(i).getConsignee() + "_" + return_data.get(i).getContact() + "_" +
                                            return_data.get(i).getProvince() + "_" + return_data.get(i).getCity() + "_" + return_data.get(i).getArea() + "__" + return_data.get(i).getDetailed() + "_";
                                    tvNoAddress.setVisibility(View.GONE);
                                    tvPersonName.setText(return_data.get(i).getConsignee());
                                    tvPhoneNumber.setText(return_data.get(i).getContact());
                                    tvAddress.setText(return_data.get(i).getProvince() + return_data.get(i).getCity() + return_data.get(i).getArea() + return_data.get(i).getDetailed());

                                    return;
                                }
                            }
                        }

                        // Reached only when the loop found no default among two or more entries,
                        // or when the list is empty.
                        if (isAddress && return_data.size()>0) {
                            tvNoAddress.setVisibility(View.GONE);
                            address_id = return_data.get(0).getAddress_id();
                            address_info = return_data.get(0).getAddress_id() + "_" + return_data.get(0).getConsignee() + "_" + return_data.get(0).getContact() + "_" +
                                    return_data.get(0).getProvince() + "_" + return_data.get(0).getCity() + "_" + return_data.get(0).getArea() + "__" + return_data.get(0).getDetailed() + "_";
                            tvPersonName.setText(return_data.get(0).getConsignee());
                            tvPhoneNumber.setText(return_data.get(0).getContact());
                            tvAddress.setText(return_data.get(0).getProvince() + return_data.get(0).getCity() + return_data.get(0).getArea() + return_data.get(0).getDetailed());
                        }else{
                            //未选择地址
                            tvPersonName.setVisibility(View.GONE);
                            tvPhoneNumber.setVisibility(View.GONE);
                            tvAddress.setVisibility(View.GONE);
                            tvNoAddress.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A state other than "1" is treated like an empty list: the address fields
                        // are hidden and the no-address text is shown.
                        tvPersonName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if(msg.what == -10000){
                // On success, the loading dialog stays open into the order request while
                // submitOrder sends the token. On failure or a parse error, it is closed here
                // because no -105 reply will follow.
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject returnData = obj.getJSONObject("return_data");
                        String token = returnData.getString("save_token");
                    submitOrder(token);

                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }

            }else if(msg.what == -105){
                // On state "1", the returned total fee and order id go to the payment screen as
                // "jine" and "orderID", and this activity finishes. State "0" shows the server's
                // message. Any other state only closes the dialog.
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                Log.v("TAG", obj.toString());
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject returnData = obj.optJSONObject("return_data");
                        Intent intent = new Intent(context, ProductPaymentActivity2.class);
                        intent.putExtra("jine", returnData.getString("total_fee"));
                        intent.putExtra("orderID", returnData.getString("hservice_order_id"));
                        startActivity(intent);
                        finish();
                    }else if(obj.getString("state").equals("0")){
                        Futil.showErrorMessage(context, obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            }
    };

    /**
     * Builds a fresh booking dialog each time the time row is tapped. It has a day wheel with
     * seven labels starting today and a wheel of six two-hour slots from 9:00 to 21:00. The same
     * slots are offered for every day, including today, and both wheels start at their first item.
     */
    public void initDialog() {
        final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View viewsex = LayoutInflater.from(context).inflate(
                R.layout.wheel_view_twocolumn, null);
        wvday = (WheelView) viewsex.findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) viewsex.findViewById(R.id.wheel_view_wvshangwu);
        wvday.setVisibleItems(5);
        wvshangwu.setVisibleItems(5);

        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);

        int month = c.get(Calendar.MONTH)+1;
        int year = c.get(Calendar.YEAR);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 1 in the loop lines it
        // up with getWeek, where 1 means Monday.
        int week = c.get(c.DAY_OF_WEEK);
        String YearMonth=String.valueOf(month);
        // days past the end of this month roll over into the next month (and year after December)
        int nextMonth = month % 12 + 1;
        int nextYear = month == 12 ? year + 1 : year;
        Calendar a = Calendar.getInstance(Locale.CHINA);
        // c1 is the length of the current month, taken from a second Calendar; any day number past
        // it wraps into the next month.
        int c1 = a.getActualMaximum(Calendar.DAY_OF_MONTH);
        PLANETS=new String[7];
        PLANETS[0]=" ";
        // Worked example: on the 29th of a 30-day month, the labels are days 29 and 30, then days
        // 1 to 5 of the next month. In December, nextMonth is 12 % 12 + 1 = 1 and nextYear adds
        // one. Month and day are written without zero padding.
        for(int i=0;i<7;i++){
            int changeDay=i+day;
            if (changeDay<=c1) {
                // week+i-1 ranges from 0 to 12. For example, Saturday is week 7, and with i = 2
                // that gives 8, which getWeek folds back by 7 to 1, Monday.
                PLANETS[i]=year+"-"+YearMonth+"-"+String.valueOf(changeDay)+"  星期"+getWeek(week+i-1);
            } else {
                PLANETS[i]=nextYear+"-"+String.valueOf(nextMonth)+"-"+String.valueOf(changeDay-c1)+"  星期"+getWeek(week+i-1);
            }
        }

        wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));
        wvday.setCurrentItem(0);
        final String[] WUSHI = new String[]{"9:00 - 11:00", "11:00 - 13:00", "13:00 - 15:00", "15:00 - 17:00", "17:00 - 19:00",
                "19:00 - 21:00"};

        wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
        wvshangwu.setCurrentItem(0);

        TextView closedialog = (TextView) viewsex.findViewById(R.id.tv_exit);
        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
            }
        });
        TextView sure = (TextView) viewsex.findViewById(R.id.tv_confirm);
        // A view keeps only one click listener, so the listener set next replaces this one. This
        // matters because the dialog's button shares the tv_confirm id, which the activity's
        // onClick maps to ready.
        sure.setOnClickListener(this);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
                // Joins the selected day label and the selected slot with two spaces; the result
                // is sent unchanged as sso[order_times].
                ordered_time = PLANETS[wvday.getCurrentItem()] + "  " + WUSHI[wvshangwu.getCurrentItem()];
                tvTime.setText(ordered_time);

            }
        });
        Adialogexit.setContentView(viewsex);
        WindowManager.LayoutParams lp = Adialogexit.getWindow().getAttributes();
        // The dialog is 93 percent of the display width, and its height wraps its content.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth() * 0.93); // 设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(lp);

        Adialogexit.show();

    }

    /**
     * Maps a day number, where 1 is Monday and 7 is Sunday, to its Chinese weekday character.
     * Inputs from 8 to 14 are folded back once by 7, and 0 becomes Sunday. Any value still outside
     * 1 to 7 returns an empty string.
     */
    public String getWeek(int weekDay) {
        String dayName = "";
        if (weekDay > 7)
            weekDay = weekDay - 7;
        // Calendar starts the week on Sunday, so Sunday arrives here as 0
        if (weekDay == 0)
            weekDay = 7;
        switch (weekDay) {
            case 1:
                dayName = "一";
                break;
            case 2:
                dayName = "二";
                break;
            case 3:
                dayName = "三";
                break;
            case 4:
                dayName = "四";
                break;
            case 5:
                dayName = "五";
                break;
            case 6:
                dayName = "六";
                break;
            case 7:
                dayName = "日";
                break;
            default:
                break;
        }
        return dayName;
    }
}
