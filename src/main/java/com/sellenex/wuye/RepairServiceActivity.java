/*
 * Lets the user book a repair visit by picking an address on the address screen, then a day and a
 * time slot in a wheel dialog, then adding remarks and submitting. Submitting first requests a
 * save token through getSave_Token. The handler receives the token as message -10000 and calls
 * xUtils, which posts the order and gets the reply as -119. onActivityResult fills address_info,
 * address_id, tel and contacts, and the dialog fills ordered_time. The submit button goes ahead
 * only when address_info and ordered_time are both non-empty. A successful submit opens the repair
 * order list and closes this screen.
 */
package com.sellenex.wuye;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.HousekeepingBean;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.wheelview.WheelView;
import com.sellenex.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.sellenex.discovery.shopping.ReceivingAddress;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修服务下单页面
 */

public class RepairServiceActivity extends BaseActivity implements View.OnClickListener {

    private Activity context;
    private ImageView back;
    private RelativeLayout llySelectReceive;
    private TextView tvNoAddress, tvName, tvPhone, tvAddress, tvTime, tvSmallTitle, tvOrder;
    private EditText etRemarks;
    private Button button;
    private TextView title_text;
    /**
     * address_info also serves as the sign that an address was picked. service_id is never
     * reassigned here, so every order sends "0".
     */
    private String address_info = "", service_id = "0", address_id;
    private String service_type = "R";  //服务类型

    private HousekeepingBean.ReturnDataBean.HomemakingBean data;
    private String ordered_time;  //预约时间
    private String tel;//预约人联系方式
    private String contacts;//预约人联系人

    /**
     * Read from the launching Intent and sent unchanged with the order; it is null when the extra
     * is absent.
     */
    String community_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiazheng2_activity);
        community_id = getIntent().getStringExtra("community_id");

        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        button.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSmallTitle.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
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
        tvSmallTitle = (TextView) findViewById(R.id.tv_smallTitle);
        tvOrder = (TextView) findViewById(R.id.tv_order);

        tvNoAddress.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.GONE);
        tvPhone.setVisibility(View.GONE);
        tvAddress.setVisibility(View.GONE);

        title_text.setText("维修服务");
        tvSmallTitle.setText("维修服务");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lly_selectReceive:
                // Request code 512 is matched in onActivityResult, which also requires result code
                // 513 from the address screen.
                startActivityForResult(new Intent(context, ReceivingAddress.class).putExtra("pickup", true), 512);
                break;
            case R.id.button:
                // The address is checked before the time, so when neither is chosen only the
                // address prompt appears.
                if (!TextUtils.isEmpty(address_info)) {
                    if (!TextUtils.isEmpty(ordered_time)) {
                        // Only the token is requested here; the order is posted when the token
                        // reply reaches the handler.
                        getSave_Token(handler);

                    } else {
                        ToastUtil.show("请选择时间");
                    }
                } else ToastUtil.show("请选择地址");


                break;
            case R.id.tv_order:
                startActivity(new Intent(context, RepairOrderActivity.class));
                break;

            case R.id.tv_time:
                initDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 提交表单
     */
    private void xUtils(String save_Token) {

        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "service", "submit_service_order");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_Token);

            map.put("sso[service_id]", service_id);    //服务项目id
            map.put("sso[service_type]", service_type);    //服务类型
            map.put("sso[address_id]", address_id);    //收货地址id

            map.put("sso[address_info]", address_info);    //收货地址信息
            // ordered_time is the label built in the dialog, a day label followed by a slot such
            // as "9:00 - 11:00", not a timestamp.
            map.put("sso[order_times]", ordered_time);    //预约时间

            map.put("sso[contacts]", contacts);    //预约人姓名
            map.put("sso[community_id]", community_id);  //社区id

            map.put("sso[tel]", tel);    //预约人联系方式
            map.put("sso[remarks]", etRemarks.getText().toString());    //备注

            Futil.addCityIdAndCommCommunityID(map, context, false);
            // 日志中不输出会话凭据
            HashMap<String, String> logMap = new HashMap<String, String>(map);
            logMap.remove("session_key");
            logMap.remove("save_token");
            LogG.V(logMap.toString());

            // The reply arrives as message -119. The spinner is shown after posting and dismissed
            // in the handler.
            Futil.xutils("https://v4.service-api.example/", map, handler, -119);

            dialog.show();
        } else ToastUtil.show("无网络");
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == -10000) {//获取token返回
                JSONObject jo = (JSONObject) msg.obj;

                try {
                    String state = jo.getString("state");
                    // Any state other than "1", or a malformed reply, shows the failure message
                    // and stops, so no order is posted.
                    if (state.equals("1")) {
                        JSONObject jo2 = jo.getJSONObject("return_data");
                        String save_Token = jo2.getString("save_token");
                        //获取token成功 执行请求
                        xUtils(save_Token);

                    } else {
                        Futil.showErrorMessage(context, "提交失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Futil.showErrorMessage(context, "提交失败！");
                }
            } else if (msg.what == -119) {//提交订单返回
                JSONObject jo = (JSONObject) msg.obj;

                // Dismissed before parsing, so the spinner also closes when the reply cannot be
                // read.
                dialog.dismiss();

                try {
                    String str = jo.getString("state");
                    if (str.equals("1")) {
                        ToastUtil.show("提交定单成功！");
                        // On success the order list opens and this form finishes, so pressing back
                        // does not return to the filled form.
                        startActivity(new Intent(context, RepairOrderActivity.class));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 513 for request 512 fills the form. Other results, such as backing out of
        // the address screen, leave any earlier choice in place.
        if (requestCode == 512 && resultCode == 513) {
            Address address = (Address) data.getSerializableExtra("address");
            tvNoAddress.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);

            address_id = address.getAddress_id();
            tel = address.getContact();
            contacts = address.getConsignee();

            tvName.setText(contacts);
            tvPhone.setText(tel);
            // The four parts are joined with no separator. A non-empty result is what lets the
            // submit button go ahead.
            address_info = address.getProvince() + address.getCity() + address.getArea() + address.getDetailed();
            tvAddress.setText(address_info);
        }

    }

    /**
     * Six two-hour slots from 9:00 to 21:00. The index of the second wheel selects one of them at
     * confirm time.
     */
    private String WUSHI[] =
            {"9:00 - 11:00", "11:00 - 13:00", "13:00 - 15:00",
                    "15:00 - 17:00", "17:00 - 19:00", "19:00 - 21:00"};
    private WheelView wvday;
    private WheelView wvshangwu;

    /**
     * Dialog选择时间
     */
    public void initDialog() {
        final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        Adialogexit.setCancelable(true);// 点击返回键是否关闭弹出窗体
        View inflate2 = LayoutInflater.from(context).inflate(R.layout.wheel_view_twocolumn, null);// 引入定制导航布局

        wvday = (WheelView) inflate2.findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) inflate2.findViewById(R.id.wheel_view_wvshangwu);
        wvday.setVisibleItems(5); // Number
        wvshangwu.setVisibleItems(5); // Number

        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_MONTH);//日
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int weekday_int = c.get(Calendar.DAY_OF_WEEK);//星期（数字）
        String month_string = String.valueOf(month);
        Calendar ca = Calendar.getInstance(Locale.CHINA);//获取系统的日期
        // Number of days in the current month, used to roll day labels over into the next month.
        int maxDate = ca.getActualMaximum(Calendar.DATE);//获取月份中的最大天数
        // 跨月时的年和月，十二月之后是下一年的一月
        int nextMonthYear = month == 12 ? year + 1 : year;
        int nextMonth = month == 12 ? 1 : month + 1;

        PLANETS = new String[7];
        PLANETS[0] = " ";

        //计算7日数字加星期
        for (int i = 0; i < 7; i++) {
            // Example: on December 30 in a 31-day month, i = 0 and i = 1 give the 30th and the
            // 31st. i = 2 gives day 1 of month 1 of the next year through nextMonthYear and
            // nextMonth. Months and days are not zero-padded.
            if (today + i <= maxDate) {
                // DAY_OF_WEEK is 1 for Sunday, so weekday_int - 1 is 0 for Sunday through 6 for
                // Saturday. Adding i gives at most 12, which getWeek folds back into range.
                PLANETS[i] = year + "-" + month_string + "-" + String.valueOf(today + i) + "  星期" + getWeek(weekday_int + i - 1);
            } else {
                PLANETS[i] = nextMonthYear + "-" + (nextMonth + "") + "-" + String.valueOf(today + i - maxDate) + "  星期" + getWeek(weekday_int + i - 1);
            }
        }

        wvday.setViewAdapter(new ArrayWheelAdapter<>(context, PLANETS));
        wvday.setCurrentItem(0);

        wvshangwu.setViewAdapter(new ArrayWheelAdapter<>(context, WUSHI));
        wvshangwu.setCurrentItem(0);

        TextView exit = (TextView) inflate2.findViewById(R.id.tv_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
                // Cancelling clears any earlier choice, so the submit button will ask for a time
                // again.
                ordered_time = null;
                tvTime.setText("");
            }
        });

        TextView confirm = (TextView) inflate2.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
                // Both wheels are read only when confirm is tapped. The result is the day label,
                // two spaces, then the slot.
                ordered_time = PLANETS[wvday.getCurrentItem()] + "  " + WUSHI[wvshangwu.getCurrentItem()];
                tvTime.setText(ordered_time);
            }
        });

        Adialogexit.setContentView(inflate2);
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        // The dialog takes 93% of the screen width, and its height wraps the wheels.
        params.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.93); // 设置宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
        Adialogexit.getWindow().setAttributes(params); // 给Window对象设置属性
        Adialogexit.show();
    }

    /**
     * Static, so all instances share it. It is rebuilt each time the dialog opens, and confirm
     * reads the array from the latest open.
     */
    private static String[] PLANETS;

    /**
     * Maps 0 and 7 to Sunday and 1 to 6 to Monday through Saturday. Values from 8 to 14 are first
     * reduced by 7, so 8 gives Monday. Any value outside 0 to 14 yields an empty string.
     */
    public String getWeek(int i) {
        String weak = "";
        if (i > 7) {
            i -= 7;
        }
        switch (i) {
            case 1:
                weak = "一";
                break;
            case 2:
                weak = "二";
                break;
            case 3:
                weak = "三";
                break;
            case 4:
                weak = "四";
                break;
            case 5:
                weak = "五";
                break;
            case 6:
                weak = "六";
                break;
            case 0: // 周日的 DAY_OF_WEEK 为 1，减一后为 0
            case 7:
                weak = "日";
                break;
        }
        return weak;
    }
}
