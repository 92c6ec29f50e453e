/*
 * Lets the user book a water-delivery service order. initData loads the service from the launching
 * intent, either converted from a water-card bean when tag is 610 or taken as a ready
 * HomemakingBean. The user picks an address through ReceivingAddress (request 512, result 513) and
 * a date plus time slot from a two-wheel dialog. Submitting needs both choices. It then fetches a
 * save token (handler -10000), posts submit_service_order in xUtils, and on a -119 reply with
 * state "1" opens WaterCadOrderActivity and closes this screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.HousekeepingBean;
import com.sellenex.bean.bean.MyWaterCardListBean;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.wheelview.WheelView;
import com.sellenex.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.sellenex.discovery.shopping.ReceivingAddress;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterCad_BuyWaterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOrder;
    private TextView title_text;
    private ImageView back;
    private Activity context;
    private RelativeLayout llySelectReceive;
    private TextView tvNoAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvTime;
    private EditText etRemarks;
    private Button button;
    /**
     * The service being ordered. Title, subtitle and service_id are all read from it in initData.
     */
    private HousekeepingBean.ReturnDataBean.HomemakingBean data;
    private String service_id;
    private WheelView wvday;
    private WheelView wvshangwu;
    /**
     * Static, so it is shared by all instances. It is rebuilt each time the time dialog opens, and
     * the confirm listener reads it at click time.
     */
    private static String PLANETS[];
    private String address_id;
    private String tel;
    private String contacts;
    private String address_info;
    private String ordered_time;
    private String service_type = "W";
    /**
     * 610 marks a launch from the water-card list, where the extra is a
     * MyWaterCardListBean.ReturnDataBean instead of a HomemakingBean.
     */
    private int tag = -1;
    private TextView tvSmallTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiazheng2_activity);
        init();
        setListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", -1);
        // The card bean carries no service name, so a fixed one is set while the logo, id and
        // remarks are copied across.
        if (tag == 610) {
            MyWaterCardListBean.ReturnDataBean bean = intent.getParcelableExtra("bean");
            data = new HousekeepingBean.ReturnDataBean.HomemakingBean();
            data.setLogo(bean.getWater_logo());
            data.setService_id(bean.getService_id());
            data.setService_intro(bean.getRemarks());
            data.setService_name("送水服务");
        } else {
            data = intent.getParcelableExtra("bean");
        }

        // Both branches leave data non-null only if the intent held a "bean" extra of the expected
        // type.
        title_text.setText(data.getService_name());
        tvSmallTitle.setText(data.getService_intro());
        service_id = data.getService_id();

    }

    private void setListener() {
        back.setOnClickListener(this);
        button.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSmallTitle.setOnClickListener(this);
    }

    private void init() {
        context = this;
        title_text = (TextView) findViewById(R.id.title_text);
        back = (ImageView) findViewById(R.id.back);
        llySelectReceive = (RelativeLayout) findViewById(R.id.lly_selectReceive);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        button = (Button) findViewById(R.id.button);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        tvSmallTitle = (TextView) findViewById(R.id.tv_smallTitle);
        tvNoAddress.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.GONE);
        tvPhone.setVisibility(View.GONE);
        tvAddress.setVisibility(View.GONE);
        tvOrder.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                // The address is checked before the time, so with neither chosen the user sees
                // only the address prompt. address_info is set only in onActivityResult, together
                // with address_id, tel and contacts, so passing this check means all four are
                // filled.
                if (address_info != null && !address_info.isEmpty()) {
                    if (ordered_time != null && !ordered_time.isEmpty()){
                        getSave_Token(handler);
                    }else {
                        ToastUtil.show("请选择时间");
                    }
                } else {
                    ToastUtil.show("请选择地址");
                }
                break;
            case R.id.lly_selectReceive:
                // The "pickup" flag opens the address list for selection. The chosen address comes
                // back in onActivityResult under request code 512.
                startActivityForResult(new Intent(context, ReceivingAddress.class).putExtra("pickup", true), 512);
                break;
            case R.id.tv_time:
                initDialog();
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject resObj = null;
            // A token reply whose state is not "1" is dropped silently. No spinner was shown yet,
            // since xUtils shows it only after sending.
            if (msg.what == -10000) {
                resObj = (JSONObject) msg.obj;
                try {
                    if (resObj.getString("state").equals("1")) {
                        JSONObject returnData = resObj.getJSONObject("return_data");
                        String saveToken = returnData.getString("save_token");
                        xUtils(saveToken);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -119) {
                resObj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (resObj.getString("state").equals("1")) {
                        ToastUtil.show("提交定单成功！");
                        // On success, the order list opens and this form closes. The list reloads
                        // in its onResume, so the new order can appear.
                        startActivity(new Intent(context, WaterCadOrderActivity.class));
                        finish();
                    } else {
                        Futil.showErrorMessage(context, "提交失败！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    private void xUtils(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "service", "submit_service_order");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            // Every sso[...] field except remarks was set either by initData (service_id) or by
            // the address and time pickers.
            map.put("sso[service_id]", service_id);
            map.put("sso[service_type]", service_type);
            map.put("sso[address_id]", address_id);
            map.put("sso[address_info]", address_info);
            map.put("sso[order_times]", ordered_time);
            map.put("sso[contacts]", contacts);
            map.put("sso[tel]", tel);
            // The remark may be an empty string, and it is sent as is.
            String remark = etRemarks.getText().toString();
            map.put("sso[remarks]", remark);
            // The map is also passed to Futil.addCityIdAndCommCommunityID with false before
            // sending.
            Futil.addCityIdAndCommCommunityID(map,context,false);
            String url = "https://v4.api-host.example/";
            Futil.xutils(url, map, handler, -119);
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 513 result from the 512 request is handled. Other results leave the earlier
        // address in place.
        if (requestCode == 512 && resultCode == 513) {
            Address bean = (Address) data.getSerializableExtra("address");
            tvNoAddress.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            address_id = bean.getAddress_id();
            tel = bean.getContact();
            contacts = bean.getConsignee();
            tvName.setText(contacts);
            tvPhone.setText(tel);
            // The parts are joined with no separator between province, city, area and detailed
            // address.
            address_info = bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetailed();
            tvAddress.setText(address_info);
        }
    }


    public void initDialog() {
        final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View mView = LayoutInflater.from(context).inflate(R.layout.wheel_view_twocolumn, null);
        wvday = (WheelView) mView.findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) mView.findViewById(R.id.wheel_view_wvshangwu);
        wvday.setVisibleItems(5); // 设置显示行数
        wvshangwu.setVisibleItems(5); // 设置显示行数
        //获取现在时间
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so today - 1 gives 0 for Sunday,
        // which is the numbering getWeek expects.
        int today = c.get(Calendar.DAY_OF_WEEK);
        String monthString = String.valueOf(month);
        c = Calendar.getInstance(Locale.CHINA);
        // Length of the current month, used to tell when a label of today plus i days runs past
        // its end.
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        PLANETS = new String[7];
        PLANETS[0] = " ";
        for (int i = 0; i < 7; i++) {
            int d = day + i;
            if (d <= maxDay) {
                // Each of the 7 labels is today plus i days. Past maxDay it rolls into the next
                // month, or into January of the next year in December. For example, day 30 of a
                // 31-day December gives labels for the 30th and 31st, then days 1 to 5 of the
                // following January. Month and day are not zero-padded.
                PLANETS[i] = year + "-" + monthString + "-" + String.valueOf(day + i) + "  星期" + getWeek(today - 1 + i);
            } else {
                // 跨月时进入下个月，十二月则进入下一年一月
                PLANETS[i] = (month == 12 ? year + 1 : year) + "-" + String.valueOf(month == 12 ? 1 : month + 1) + "-" + String.valueOf(d - maxDay) + "  星期" + getWeek(today - 1 + i);
            }

        }
        wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));
        wvday.setCurrentItem(0);

        // Fixed two-hour delivery windows, shown in the second wheel.
        final String WUSHI[] = new String[]{"9:00 - 11:00", "11:00 - 13:00", "13:00 - 15:00", "15:00 - 17:00", "17:00 - 19:00", "19:00 - 21:00"};
        wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
        wvshangwu.setCurrentItem(0);

        TextView exit = (TextView) mView.findViewById(R.id.tv_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Adialogexit.dismiss();
                // Cancel blanks the shown time, but ordered_time keeps any earlier choice.
                tvTime.setText("");
            }
        });
        TextView confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);
        // A view holds one click listener, so this anonymous listener replaces the one set just
        // above.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Adialogexit.dismiss();
                // The order time combines the selected day label and time window, separated by two
                // spaces.
                ordered_time = PLANETS[wvday.getCurrentItem()] + "  " + WUSHI[wvshangwu.getCurrentItem()];
                tvTime.setText(ordered_time);
            }
        });

        // 窗口属性设置
        Adialogexit.setContentView(mView);
        android.view.WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        // The dialog takes 93% of the screen width. For example, 1080 px gives 1004 after the int
        // cast.
        params.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.93);//获取当前窗口大小.更改其属性
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度，WRAP_CONTENT为自适应
        Adialogexit.getWindow().setAttributes(params);

        Adialogexit.show();
    }

    /*
     * 根据数字返回星期的信息
     */
    public String getWeek(int n) {
        String week = "";
        // The caller passes today - 1 + i, which is at most 6 + 6 = 12. A single subtraction of 7
        // brings that range back into 0..7: 8 becomes Monday and 12 becomes Friday.
        if (n > 7) {
            n = n - 7;
        }
        switch (n) {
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
            // 0 and 7 both mean Sunday. 0 is today's index on a Sunday, and 7 is reached when
            // Saturday's index is moved forward one day.
            case 0:
            case 7:
                week = "日";
                break;
        }
        return week;
    }
}
