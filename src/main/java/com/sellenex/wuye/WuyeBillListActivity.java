/*
 * Shows a room's bills on two swipeable pages: page 0 lists unpaid bills (is_paid N) and page 1
 * lists paid bills (is_paid Y) filtered by a start and end date. onCreate works out the bill type
 * from the "from" extra and builds the views, and then initTitle fires both requests. xutils and
 * xutils1 pass the shared handler with what -52 and -53, and its branches parse the JSON into
 * Bill_data objects appended to BillDatas1 or BillDatas2. Each list pages by 15 rows through
 * start_num1 and start_num2: pull-down clears the list and resets the counter to 0, and pull-up
 * increments it. Choosing another room through CellList reloads both lists from their first page.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.WuyeListAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Bill_content;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.DateTimePickDialogUtil2;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's own onItemClick is empty; taps on rows are handled by the anonymous listeners set
 * in setListener. The activity is the pull-to-refresh listener for both bill lists.
 */
public class WuyeBillListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private Context context;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private List<View> views;
    private TextView textView1;
    private TextView textView2;
    private ImageView back;
    private View view1;
    private View view2;
    private View list_View1;
    private PullToRefreshListView listView1;
    private View list_View2;
    private PullToRefreshListView listView2;
    /**
     * Index of the page shown first, read from the "tag" extra and 0 when the extra is absent.
     */
    private int tag;
    /**
     * mFirst and mLast hold the first and last day of the current month as yyyy-MM-dd, set by
     * initDate; xutils sends them only when mB is true.
     */
    private String mFirst = "0";
    private String mLast;
    private TextView mTitle;
    /**
     * True only when the title is "本月到期账单"; it adds the current month's date range to the
     * unpaid-bill request.
     */
    private boolean mB;
    /**
     * Sent as bill[room_id] by both requests; it starts as the room of the first stored community
     * and is replaced by the room picked in CellList.
     */
    String room_id;
    CommunitDao Cdao;
    Community comun;
    /**
     * Empty-state view on page 1, shown instead of listView2 when the first page of paid bills
     * comes back empty or with a non-1 state.
     */
    private PullToRefreshScrollView lv_noorder;
    WuyeListAdapter adapter1;
    WuyeListAdapter adapter2;
    /**
     * Page indices for the two lists; the request offset is index * 15, so index 2 sends start_num
     * "30".
     */
    int start_num1 = 0;
    int start_num2 = 0;
    /**
     * Rows behind adapter1 and adapter2; responses append to these lists and notifyDataSetChanged
     * is called after each change.
     */
    List<Bill_data> BillDatas1 = new ArrayList<>();
    List<Bill_data> BillDatas2 = new ArrayList<>();
    /**
     * Index of the tab last selected by setVisible, reapplied in onResume.
     */
    int location = 0;
    TextView tv_start;
    TextView tv_end;
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * start_time and end_time stay "0", and are sent as "0", until the search button copies the
     * picker texts into them.
     */
    String start_time = "0";
    String end_time = "0";
    private MyDialog mMyDialog;

    TextView name;
    TextView address;
    ImageView icon;
    private String bills_type;
    /**
     * Yesterday and today as yyyy-MM-dd, set in init; they are the initial texts of tv_start and
     * tv_end and the values the date pickers open with.
     */
    String initEndDateTime1;
    String initEndDateTime2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuyebill_list_activity);
        mMyDialog = DialogUtils.GetDialog(this);
        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", 0);
        // initDate and chageQuest must run before initTitle, because initTitle sends the requests
        // that read mFirst, mLast and bills_type. init must also come first, because it creates
        // mTitle, the list views and the adapters, and it reads room_id.
        initDate();
        String from = intent.getStringExtra("from");
        chageQuest(from);
        init();
        initTitle(from);
        setListener();
    }

    private void initDate() {
        Calendar cal_1 = Calendar.getInstance();// 获取当前日期
        cal_1.add(Calendar.MONTH, 0);
        cal_1.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
        mFirst = sf.format(cal_1.getTime());
        Calendar ca = Calendar.getInstance();
        // Sets the day to the month's actual length, so in a 30-day month mLast ends in "-30" and
        // in a leap February it ends in "-29".
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
        mLast = sf.format(ca.getTime());
    }

    private void chageQuest(String from) {
        // An empty or null "from" returns early and leaves bills_type null, and both requests then
        // put that null into the map.
        if (TextUtils.isEmpty(from)) return;
        // Maps the title text to the bills_type code sent to the server; any title not listed
        // falls back to "0", the same code as "本月到期账单".
        switch (from) {
            case "停车费":
                bills_type = "5";
                break;
            case "物业账单":
                bills_type = "1";
                break;
            case "服务费":
                bills_type = "7";
                break;
            case "取暖费":
                bills_type = "8";
                break;
            case "本月到期账单":
                bills_type = "0";
                break;
            default:
                bills_type = "0";
                break;
        }

    }


    /**
     * 初始化标题
     */
    private void initTitle(String s) {
        // Only the exact text "本月到期账单" turns on mB; any other title, including null, is shown as
        // it is with mB false.
        if (!TextUtils.isEmpty(s) && s.equals("本月到期账单")) {
            mB = true;
            mTitle.setText("本月到期账单");
        } else {
            mB = false;
            mTitle.setText(s);
        }
        // Both pages are requested at once, whatever page tag selects. The dialog is shown only
        // when online, and it is dismissed only in the -53 branch of handler.
        xutils();
        xutils1();
        if (Futil.isNetworkConnected())
            mMyDialog.show();
    }

    private void setListener() {
        back.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // The row position is treated as one past the list index, so position 1 opens
                // BillDatas1.get(0); the chosen Bill_data is passed in the Intent.
                startActivity(new Intent(context, BillDetailActivity.class)
                        .putExtra("Bill_data", BillDatas1.get(arg2 - 1)));
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Paid bills open BillDetail2Activity instead, with the same one-off position
                // mapping into BillDatas2.
                startActivity(new Intent(context, BillDetail2Activity.class)
                        .putExtra("Bill_data", BillDatas2.get(arg2 - 1)));
            }
        });
        // The room selector is handled by onClick, which starts CellList for a result.
        findViewById(R.id.select_cummon).setOnClickListener(this);
    }


    private void init() {
        context = this;
        Cdao = new CommunitDao(this);
        try {
            // If SQLException is thrown or no room is stored, room_id stays null and both
            // requests send it as null.
            comun = Cdao.getCalls().get(0);
            room_id = comun.getRoom_id();
        } catch (SQLException | IndexOutOfBoundsException e1) {
            e1.printStackTrace();
        }
        // 昨天和今天的日期
        long bg = System.currentTimeMillis() - 60 * 60 * 24 * 1000;
        Date da = new Date(bg);
        initEndDateTime1 = sf.format(da);
        Date d = new Date(System.currentTimeMillis());
        initEndDateTime2 = sf.format(d);
        icon = (ImageView) findViewById(R.id.imageView1);
        // The avatar path is stored as the ImageView's tag before the image is loaded, and it is
        // an empty string when nothing is saved.
        String avatar = SharedPreUtils.getString("avatar", "", context);
        icon.setTag(avatar);
        Log.d("TAG", avatar);
        ImageLoader.getImageLoader().showImageView(icon, avatar, context);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The field textView2 holds the view with id textView1, which is the tab for page 0:
        // onClick maps id textView1 to setVisible(0), and setVisible(0) colours textView2 green.
        textView2 = (TextView) findViewById(R.id.textView1);
        textView1 = (TextView) findViewById(R.id.textView2);
        mTitle = (TextView) findViewById(androidx.media.R.id.title);
        textView2.setTextColor(Color.parseColor("#6eb92b"));
        textView1.setTextColor(Color.parseColor("#000000"));
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        back = (ImageView) findViewById(R.id.back);
        views = new ArrayList<View>();
        list_View1 = LayoutInflater.from(context).inflate(R.layout.activity_view1, null);
        listView1 = (PullToRefreshListView) list_View1.findViewById(R.id.listView);
        // Mode BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the
        // next page. Both go to this activity's onPullDownToRefresh and onPullUpToRefresh.
        listView1.setMode(PullToRefreshBase.Mode.BOTH);
        listView1.setOnRefreshListener(this);
        list_View2 = LayoutInflater.from(context).inflate(R.layout.activity_view3, null);
        // The search button and the two date fields on page 1 all go through onClick.
        list_View2.findViewById(R.id.button).setOnClickListener(this);
        list_View2.findViewById(R.id.start_time).setOnClickListener(this);
        list_View2.findViewById(R.id.end_time).setOnClickListener(this);
        tv_start = (TextView) list_View2.findViewById(com.lzy.widget.R.id.start);
        tv_end = (TextView) list_View2.findViewById(com.lzy.widget.R.id.end);
        tv_start.setText(initEndDateTime1);
        tv_end.setText(initEndDateTime2);
        listView2 = (PullToRefreshListView) list_View2.findViewById(R.id.listView);
        lv_noorder = (PullToRefreshScrollView) list_View2.findViewById(R.id.lv_noorder);
        lv_noorder.setVisibility(View.GONE);
        // Pulling the empty-state view resets start_num2 and requests page 1 again without
        // clearing BillDatas2.
        lv_noorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                start_num2 = 0;
                xutils1();
            }
        });
        listView2.setMode(PullToRefreshBase.Mode.BOTH);
        listView2.setOnRefreshListener(this);
        adapter1 = new WuyeListAdapter(BillDatas1, context);
        listView1.setAdapter(adapter1);
        adapter2 = new WuyeListAdapter(BillDatas2, context);
        listView2.setAdapter(adapter2);
        views.add(list_View1);
        views.add(list_View2);
        // Both page views are built once and kept in views; instantiateItem adds the view itself
        // and returns it, which is why isViewFromObject can compare by identity.
        pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // A swipe goes through setVisible, which moves the tab underline and colours and records
        // location.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setVisible(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The page-change listener is attached before this call, so starting on page 1 also goes
        // through setVisible and sets location to 1.
        viewPager.setCurrentItem(tag);
    }

    /**
     * viewpager切换的方法
     */
    public void setVisible(int index) {
        // Any index other than 0 or 1 changes nothing, including location.
        if (index == 0) {
            viewPager.setCurrentItem(0);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
            textView2.setTextColor(Color.parseColor("#6eb92b"));
            textView1.setTextColor(Color.parseColor("#000000"));
            location = 0;
        } else if (index == 1) {
            viewPager.setCurrentItem(1);
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            textView1.setTextColor(Color.parseColor("#6eb92b"));
            textView2.setTextColor(Color.parseColor("#000000"));
            location = 1;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Created while the activity is being constructed, so messages are handled on that thread's
     * looper, where the views may be updated.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what -52 carries the unpaid-bill response for page 0, with the parsed JSON in
            // msg.obj.
            if (msg.what == -52) {
                // The refresh spinner is stopped before parsing, so it also stops when parsing
                // throws.
                listView1.onRefreshComplete();
                JSONObject js = (JSONObject) msg.obj;
                try {
                    // A state that is missing or not an integer throws JSONException, which is
                    // only printed, so the list stays as it was.
                    String state = "" + js.getInt("state");
                    System.out.println(js.toString());
                    if (state.equals("1")) {

                        JSONObject return_data = js.getJSONObject("return_data");
                        JSONObject rd = return_data.getJSONObject("room_data");
                        name.setText(rd.getString("owner_name"));
                        address.setText(rd.getString("room_address"));
                        // Each bill copies the room_data fields (property, community, address,
                        // owner, area) so that the detail screen gets them with the bill.
                        JSONArray ja = return_data.getJSONArray("bill_data");
                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                Bill_data bill_data = new Bill_data();
                                bill_data.setProperty_id(rd.getString("property_id"));
                                bill_data.setProperty_full_name(rd.getString("property_full_name"));
                                bill_data.setCommunity_id(rd.getString("community_id"));
                                bill_data.setCommunity_name(rd.getString("community_name"));
                                bill_data.setRoom_address(rd.getString("room_address"));
                                bill_data.setOwner_name(rd.getString("owner_name"));
                                bill_data.setBuilding_area(rd.getString("building_area"));
                                // optString returns "" when the key is missing; the value is set
                                // only when it is non-empty, so Bill_data otherwise keeps its own
                                // default.
                                String is_pay_all = rd.optString("is_pay_all");
                                if (!TextUtils.isEmpty(is_pay_all))
                                    bill_data.setIs_pay_all(is_pay_all);
                                bill_data.setBills_id(jo.getString("bills_id"));
                                bill_data.setBill_no(jo.getString("bill_no"));
                                bill_data.setBill_name(jo.getString("bill_name"));
                                bill_data.setBill_data(jo.getString("bill_data"));
                                bill_data.setAmount(jo.getString("amount"));
                                bill_data.setIs_paid(jo.getString("is_paid"));
                                bill_data.setPaid_time(jo.getString("paid_time"));
                                bill_data.setPay_type(jo.getString("pay_type"));
                                List<Bill_content> list = new ArrayList<>();
                                JSONArray ja1 = jo.getJSONArray("bill_content");
                                for (int j = 0; j < ja1.length(); j++) {
                                    JSONObject jo1 = ja1.getJSONObject(j);
                                    Bill_content bill_content = new Bill_content();
                                    bill_content.setCost_data(jo1.getString("cost_data"));
                                    bill_content.setCost_name(jo1.getString("cost_name"));
                                    bill_content.setCost_fee(jo1.getString("cost_fee"));
                                    bill_content.setExpire_data(jo1.getString("expire_data"));
                                    list.add(bill_content);
                                }
                                bill_data.setBill_contents(list);
                                BillDatas1.add(bill_data);
                            }
                            adapter1.notifyDataSetChanged();
                        } else {
                            // An empty array leaves BillDatas1 unchanged and only shows a toast,
                            // for the first page as well as for later pages.
                            ToastUtil.show("没有更多数据");
                        }
                    } else {
                        // With any state other than 1, return_data is read as a string and shown
                        // as the error text.
                        ToastUtil.show(js.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -53) {
                // what -53 is the paid-bill response; it closes the loading dialog opened in
                // initTitle and stops both refresh views on page 1.
                mMyDialog.dismiss();
                listView2.onRefreshComplete();
                lv_noorder.onRefreshComplete();
                JSONObject js = (JSONObject) msg.obj;
                try {
                    String state = "" + js.getInt("state");
                    System.out.println(js.toString());
                    if (state.equals("1")) {
                        JSONObject return_data = js.getJSONObject("return_data");
                        JSONObject rd = return_data.getJSONObject("room_data");
                        String one1 = rd.getString("owner_name");
                        name.setText(one1);
                        String one2 = rd.getString("room_address");
                        String one3 = rd.getString("building_area");
                        address.setText(one2);
                        JSONArray ja = return_data.getJSONArray("bill_data");
                        if (ja.length() > 0) {
                            // Any non-empty page switches back from the empty-state view to the
                            // list.
                            lv_noorder.setVisibility(View.GONE);
                            listView2.setVisibility(View.VISIBLE);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                Bill_data bill_data = new Bill_data();
                                // Unlike page 0, only address, area and owner are copied from
                                // room_data; the property and community fields stay unset.
                                bill_data.setRoom_address(one2);
                                bill_data.setBuilding_area(one3);
                                bill_data.setOwner_name(one1);
                                String is_pay_all = rd.optString("is_pay_all");
                                if (!TextUtils.isEmpty(is_pay_all))
                                    bill_data.setIs_pay_all(is_pay_all);
                                bill_data.setBills_id(jo.getString("bills_id"));
                                bill_data.setBill_no(jo.getString("bill_no"));
                                bill_data.setBill_name(jo.getString("bill_name"));
                                bill_data.setBill_data(jo.getString("bill_data"));
                                bill_data.setAmount(jo.getString("amount"));
                                bill_data.setIs_paid(jo.getString("is_paid"));
                                bill_data.setPaid_time(jo.getString("paid_time"));
                                bill_data.setPay_type(jo.getString("pay_type"));
                                List<Bill_content> list = new ArrayList<>();
                                JSONArray ja1 = jo.getJSONArray("bill_content");
                                for (int j = 0; j < ja1.length(); j++) {
                                    JSONObject jo1 = ja1.getJSONObject(j);
                                    Bill_content bill_content = new Bill_content();
                                    bill_content.setCost_data(jo1.getString("cost_data"));
                                    bill_content.setCost_name(jo1.getString("cost_name"));
                                    bill_content.setCost_fee(jo1.getString("cost_fee"));
                                    bill_content.setExpire_data(jo1.getString("expire_data"));
                                    list.add(bill_content);
                                }
                                bill_data.setBill_contents(list);
                                BillDatas2.add(bill_data);
                            }
                            adapter2.notifyDataSetChanged();
                        } else {
                            // An empty array on the first page (start_num2 == 0) shows the
                            // empty-state view; on a later page it shows a toast and keeps the
                            // loaded rows. For example, a pull-up that raises start_num2 to 1 and
                            // gets nothing back only shows the toast.
                            if (start_num2 > 0) {
                                ToastUtil.show("没有账单数据");
                            } else {
                                lv_noorder.setVisibility(View.VISIBLE);
                                listView2.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A non-1 state is handled the same way as an empty array.
                        if (start_num2 > 0) {
                            ToastUtil.show("没有账单数据");
                        } else {
                            lv_noorder.setVisibility(View.VISIBLE);
                            listView2.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.textView1:
                setVisible(0);
                break;
            case R.id.textView2:
                setVisible(1);
                break;
            case R.id.start_time:
                // The picker opens with the default start date initEndDateTime1 rather than the
                // current text, and it writes the chosen date into tv_start.
                DateTimePickDialogUtil2 dateTimePicKDialog = new DateTimePickDialogUtil2(
                        WuyeBillListActivity.this, initEndDateTime1);
                dateTimePicKDialog.dateTimePicKDialog(tv_start);
                break;
            case R.id.end_time:
                DateTimePickDialogUtil2 dateTimePicKDialog1 = new DateTimePickDialogUtil2(
                        WuyeBillListActivity.this, initEndDateTime2);
                dateTimePicKDialog1.dateTimePicKDialog(tv_end);
                break;
            case R.id.button:
                // The picker texts reach the request only here, so changing a date has no effect
                // until the button is pressed.
                start_time = tv_start.getText().toString();
                end_time = tv_end.getText().toString();
                // Old rows are cleared and paging is reset, so that the new date range is not
                // appended to the previous results.
                if (BillDatas2.size() > 0) {
                    BillDatas2.clear();
                    adapter2.notifyDataSetChanged();
                }
                start_num2 = 0;
                xutils1();
                break;
            case R.id.select_cummon:
                // Request code 101 is matched in onActivityResult, which reads the chosen room_id.
                startActivityForResult(new Intent(context, CellList.class)
                        .putExtra("flag", "1").putExtra("tag", 519), 101);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reapplies the tab highlight for the last selected page each time the activity comes back
        // to the front.
        setVisible(location);
        super.onResume();
    }

    public void xutils() {
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("无网络");
            // Offline, the increment made by pull-up is undone. For example, start_num1 goes 1 to
            // 2 on pull-up and back to 1 here, so the next pull-up asks for the same page again.
            if (start_num1 > 0) start_num1--;
            listView1.onRefreshComplete();
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "bill", "bill_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("bill[bills_type]", bills_type);
            map.put("bill[room_id]", room_id);
            map.put("bill[is_paid]", "N");
            // The month range is added only for "本月到期账单"; the other unpaid requests send no date
            // filter.
            if (mB) {
                map.put("bill[start_time]", mFirst);
                map.put("bill[end_time]", mLast);
            }
            // A zero-based page index times the page size of 15 gives the row offset, e.g. page 1
            // sends "15".
            map.put("start_num", start_num1 * 15 + "");
            map.put("per_pager_nums", "15");
            // The handler and -52 are passed so that the response is parsed in handler's page-0
            // branch.
            Futil.xutils("https://v4.billing-api.example/", map, handler, -52);
        }
    }

    public void xutils1() {
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("无网络");
            // The same undo for page 1; both refresh views are stopped, because either one may
            // have started this call.
            if (start_num2 > 0) start_num2--;
            listView2.onRefreshComplete();
            lv_noorder.onRefreshComplete();
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "bill", "bill_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("bill[bills_type]", bills_type);
            map.put("bill[room_id]", room_id);
            // Paid bills in the start_time to end_time range, which are both "0" until the search
            // button is pressed.
            map.put("bill[is_paid]", "Y");
            map.put("bill[start_time]", start_time);
            map.put("bill[end_time]", end_time);
            map.put("start_num", start_num2 * 15 + "");
            map.put("per_pager_nums", "15");
            // -53 routes the response to handler's page-1 branch, which also dismisses the loading
            // dialog.
            Futil.xutils("https://v4.billing-api.example/", map, handler, -53);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page shown, not the view that was pulled, decides which list reloads.
        if (viewPager.getCurrentItem() == 0) {
            if (BillDatas1.size() > 0) {
                BillDatas1.clear();
                adapter1.notifyDataSetChanged();
            }
            // The list is cleared before the reset, so the first page replaces the rows instead of
            // following them.
            start_num1 = 0;
            xutils();
        } else {
            if (BillDatas2.size() > 0) {
                BillDatas2.clear();
                adapter2.notifyDataSetChanged();
            }
            start_num2 = 0;
            xutils1();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (viewPager.getCurrentItem() == 0) {
            // Moves to the next page of 15 rows; the new rows are appended in handler, and an
            // empty reply leaves the counter raised.
            start_num1++;
            xutils();
        } else {
            start_num2++;
            xutils1();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (101 == requestCode && Activity.RESULT_OK == resultCode) {
            // Only a RESULT_OK reply to request 101 changes the room.
            room_id = data.getStringExtra("room_id");
            if (BillDatas1.size() > 0) {
                BillDatas1.clear();
                adapter1.notifyDataSetChanged();
            }
            start_num1 = 0;
            // Both lists are emptied, reset to page 0 and requested again for the new room_id.
            xutils();
            if (BillDatas2.size() > 0) {
                BillDatas2.clear();
                adapter2.notifyDataSetChanged();
            }
            start_num2 = 0;
            xutils1();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
