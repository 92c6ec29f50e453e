/*
 * Pages through the paid bills of one room, fifteen per request, and shows them in a
 * pull-to-refresh list. init reads room_id from the first Community that CommunitDao.getCalls
 * returns, and builds the pager, the tab underlines and the list adapters; onResume then clears
 * the list and asks for page 0. Pull-down and the empty-state view reset start_num and reload,
 * pull-up moves it forward, and xutils sends the request with start_num times 15 as the row
 * offset. The reply comes back through handler, which stops the refresh spinners, appends the
 * parsed rows to BillDatas1 and switches between the list and the empty-state view.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.HydropowerCoalCaptureHistoryAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Bill_content;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.Invoice;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the paid bills (bills_type 3, is_paid Y) of the first stored room in a pager with tab
 * headers. Only list_View0 is added to views, so the pager reports one page and only page 0 loads
 * data; it lists every utility bill, so the tabs stay on it.
 */
public class HydropowerCoalCaptureHistory extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Room whose bills are requested; it is set once in init and stays null if the Community query
     * throws SQLException.
     */
    private String room_id;
    private ViewPager viewPager;
    /**
     * Empty-state views, one per page, shown in place of a list when its first page comes back
     * empty; lvNoorder0 is the only one the code ever makes visible.
     */
    private PullToRefreshScrollView lvNoorder0, lvNoorder1, lvNoorder2;
    private PullToRefreshListView listView0;
    private PullToRefreshListView listView1;
    private PullToRefreshListView listView2;
    private TextView textView2, textView1, textView0, textView10, textView11, textView12;
    private ImageView back;
    /**
     * Each adapter is tied to the list with the same number: adapter1 to BillDatas1, adapter2 to
     * BillDatas2, adapter3 to BillDatas3.
     */
    HydropowerCoalCaptureHistoryAdapter adapter1, adapter2, adapter3;
    /**
     * Pages the pager adapter serves by position; getCount returns the size of this list, so a
     * view added here becomes a page.
     */
    private ArrayList<View> views;
    private View list_View0, list_View1, list_View2;
    private PagerAdapter pagerAdapter;
    private View view0, view1, view2;
    /**
     * Rows of page 0, shared with adapter1: the handler appends to it, while onResume and
     * pull-down clear it before reloading, so each reply extends what is already shown.
     */
    List<Bill_data> BillDatas1 = new ArrayList<Bill_data>();
    List<Bill_data> BillDatas2 = new ArrayList<Bill_data>();
    List<Bill_data> BillDatas3 = new ArrayList<Bill_data>();
    CommunitDao Cdao;
    /**
     * Page index, not a row offset: xutils sends start_num * 15, so 0 asks for rows from 0 and 2
     * asks for rows from 30.
     */
    int start_num = 0;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hydropower_coal_capture_history);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        textView0.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
    }

    private void init() {
        // context must be set before the adapters and the LayoutInflater below use it.
        context = this;
        Cdao = new CommunitDao(this);
        try {
            Community bean = Cdao.getCalls().get(0);
            room_id = bean.getRoom_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        viewPager = findViewById(R.id.viewPager);
        textView2 = findViewById(R.id.textView2);
        textView1 = findViewById(R.id.textView1);
        textView0 = findViewById(R.id.textView0);
        view0 = findViewById(R.id.view0);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        back = findViewById(R.id.back);

        views = new ArrayList<View>();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent; the pager attaches it to its container in instantiateItem.
        list_View0 = layoutInflater.inflate(R.layout.activity_view4, null);
        listView0 = list_View0.findViewById(R.id.listView);
        lvNoorder0 = list_View0.findViewById(R.id.lv_noorder);
        textView10 = list_View0.findViewById(R.id.textView1);
        // The empty state starts hidden; the handler shows it only when a first page (start_num 0)
        // returns nothing.
        lvNoorder0.setVisibility(View.GONE);
        textView10.setText("暂时还没有缴费记录");
        // Pulling the empty-state view reloads page 0. It acts only while page
        // 0 is current.
        lvNoorder0.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                int currentItem = viewPager.getCurrentItem();
                if (currentItem == 0) {
                    start_num = 0;
                    xutils();
                }
            }
        });
        // BOTH turns on pull-down (reload from page 0) and pull-up (next page), and this activity
        // receives both callbacks.
        listView0.setMode(PullToRefreshBase.Mode.BOTH);
        listView0.setOnRefreshListener(this);

        // Pages 1 and 2 are built the same way, but they get no refresh listener and are not added
        // to views.
        list_View1 = layoutInflater.inflate(R.layout.activity_view1, null);
        listView1 = list_View1.findViewById(R.id.listView);
        lvNoorder1 = list_View1.findViewById(R.id.lv_noorder);
        textView11 = list_View1.findViewById(R.id.textView1);
        textView11.setText("暂时还没有缴费记录");
        lvNoorder1.setVisibility(View.GONE);
        listView1.setMode(PullToRefreshBase.Mode.BOTH);

        list_View2 = layoutInflater.inflate(R.layout.activity_view2, null);
        listView2 = list_View2.findViewById(R.id.listView);
        listView2.setMode(PullToRefreshBase.Mode.BOTH);
        lvNoorder2 = list_View2.findViewById(R.id.lv_noorder);
        textView12 = list_View2.findViewById(R.id.textView1);
        textView12.setText("暂时还没有缴费记录");
        lvNoorder2.setVisibility(View.GONE);

        adapter1 = new HydropowerCoalCaptureHistoryAdapter(BillDatas1, context);
        adapter2 = new HydropowerCoalCaptureHistoryAdapter(BillDatas2, context);
        adapter3 = new HydropowerCoalCaptureHistoryAdapter(BillDatas3, context);
        listView0.setAdapter(adapter1);
        listView1.setAdapter(adapter2);
        listView2.setAdapter(adapter3);
        views.add(list_View0);
        pagerAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the view itself as the page key, which isViewFromObject then checks by
                // identity.
                container.addView(views.get(position));
                return views.get(position);
            }

            // 这个方法用来判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是
            // 原来的那个。一般情况下直接返回arg0==arg1.
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            // 在ViewPager中删除界面用的是这个函数.
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the view at the same position in views, which is the view
                // instantiateItem added for that position.
                container.removeView(views.get(position));
            }

            @Override
            public int getCount() {
                return views.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // A swipe moves the underline through setVisible, the same path the tab clicks take.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setVisible(position);
            }

            @Override
            public void onPageScrolled(int positionOffset, float positionOffsetPixels, int positionOffsetPixel) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Moves to a tab and shows only its underline. Values other than 0 to 2, or past the pager's
     * pages, do nothing.
     */
    public void setVisible(int current) {
        if (current >= views.size()) {
            return;
        }
        if (current == 0) {
            viewPager.setCurrentItem(0);
            view0.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        } else if (current == 1) {
            viewPager.setCurrentItem(1);
            view1.setVisibility(View.VISIBLE);
            view0.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        } else if (current == 2) {
            viewPager.setCurrentItem(2);
            view2.setVisibility(View.VISIBLE);
            view0.setVisibility(View.INVISIBLE);
            view1.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.textView0:
                setVisible(0);
                break;
            case R.id.textView1:
                setVisible(1);
                break;
            case R.id.textView2:
                setVisible(2);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the bill_list reply under what -57; msg.obj must be the JSONObject response.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case -57:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // Both spinners are stopped before parsing, so they end even when the state
                    // check or the parse fails.
                    lvNoorder0.onRefreshComplete();
                    listView0.onRefreshComplete();
                    try {
                        // getInt throws JSONException when state is missing or not a number; the
                        // catch below then leaves the list as it was.
                        String state = jsonObject.getInt("state") + "";
                        if (state.equals("1")) {
                            JSONObject return_data = jsonObject.getJSONObject("return_data");
                            // Each row carries the room's address, owner and area. A missing
                            // room_data throws and skips the whole response.
                            JSONObject room_data = return_data.getJSONObject("room_data");
                            JSONArray bill_data = return_data.getJSONArray("bill_data");
                            // Rows are appended, not replaced; a caller that reloads clears
                            // BillDatas1 before the request.
                            if (bill_data.length() > 0) {
                                lvNoorder0.setVisibility(View.GONE);
                                listView0.setVisibility(View.VISIBLE);
                                for (int i = 0; i < bill_data.length(); i++) {
                                    JSONObject jsonObject2 = bill_data.getJSONObject(i);
                                    Bill_data beand = new Bill_data();
                                    beand.setRoom_address(room_data.getString("room_address"));
                                    beand.setOwner_name(room_data.getString("owner_name"));
                                    beand.setBuilding_area(room_data.getString("building_area"));
                                    beand.setBills_id(jsonObject2.getString("bills_id"));
                                    beand.setBill_no(jsonObject2.getString("bill_no"));
                                    beand.setBill_name(jsonObject2.getString("bill_name"));
                                    beand.setBill_data(jsonObject2.getString("bill_data"));
                                    beand.setAmount(jsonObject2.getString("amount"));
                                    beand.setIs_paid(jsonObject2.getString("is_paid"));
                                    beand.setPaid_time(jsonObject2.getString("paid_time"));
                                    beand.setPay_type(jsonObject2.getString("pay_type"));
                                    List<Bill_content> bill_contents = new ArrayList<Bill_content>();
                                    // Every key read here, and bill_content and invoice, must be
                                    // present: a missing one throws, and the loop stops at that
                                    // row while the rows added before it stay in BillDatas1.
                                    JSONArray jsonArray = jsonObject2.getJSONArray("bill_content");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject3 = jsonArray.getJSONObject(j);
                                        Bill_content beanc = new Bill_content();
                                        beanc.setCost_data(jsonObject3.getString("cost_data"));
                                        beanc.setCost_name(jsonObject3.getString("cost_name"));
                                        beanc.setCost_fee(jsonObject3.getString("cost_fee"));
                                        beanc.setExpire_data(jsonObject3.getString("expire_data"));
                                        bill_contents.add(beanc);
                                    }
                                    beand.setBill_contents(bill_contents);

                                    JSONObject invoice = jsonObject2.getJSONObject("invoice");
                                    Invoice beani = new Invoice();
                                    beani.setContacts(invoice.getString("contacts"));
                                    beani.setIs_need_invoice(invoice.getString("is_need_invoice"));
                                    beani.setDelivery_time(invoice.getString("delivery_time"));
                                    beani.setDelivery_way(invoice.getString("delivery_way"));
                                    beani.setInvoice_title(invoice.getString("invoice_title"));
                                    beani.setInvoice_type(invoice.getString("invoice_type"));
                                    beani.setTelephone(invoice.getString("telephone"));

                                    beand.setInvoice(beani);
                                    BillDatas1.add(beand);
                                }
                                // The adapter is notified once, after the whole array has been
                                // added.
                                adapter1.notifyDataSetChanged();
                            } else {
                                // An empty later page keeps the loaded rows and only shows a toast
                                // (e.g. start_num 1 with no rows); an empty first page swaps in
                                // the empty-state view.
                                if (start_num > 0) {
                                    ToastUtil.show("没有账单数据");
                                } else {
                                    lvNoorder0.setVisibility(View.VISIBLE);
                                    listView0.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A state other than 1 is handled the same way as an empty reply.
                            if (start_num > 0) {
                                ToastUtil.show("没有账单数据");
                            } else {
                                lvNoorder0.setVisibility(View.VISIBLE);
                                listView0.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "bill", "bill_list");
            // user_id and session_key come from shared preferences and are sent as empty strings
            // when they have not been stored.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("bill[bills_type]", "3");
            map.put("bill[is_paid]", "Y");
            map.put("bill[room_id]", room_id);
            // Offset is page times page size; with start_num 2 this sends 30, together with
            // per_pager_nums 15.
            map.put("start_num", (start_num * 15) + "");
            map.put("per_pager_nums", 15 + "");

            // The reply is delivered to handler with what -57, the only case handleMessage
            // processes.
            Futil.xutils("https://api.example/", map, handler, -57);
        } else {
            // Offline, no request is made, so the spinners are stopped here, since the handler
            // will not run.
            ToastUtil.show("无网络");
            lvNoorder0.onRefreshComplete();
            listView0.onRefreshComplete();
        }
    }

    @Override
    protected void onResume() {
        // Reloads from page 0 every time the activity resumes.
        BillDatas1.clear();
        // onResume also runs right after onCreate, so this performs the first load; coming back
        // from another screen drops the loaded pages and starts over.
        adapter1.notifyDataSetChanged();
        start_num = 0;
        xutils();
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only page 0 is wired to data, so a pull on any other page does nothing.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            // Clearing before the request leaves the list empty until the reply arrives.
            if (!BillDatas1.isEmpty()) {
                BillDatas1.clear();
                adapter1.notifyDataSetChanged();
            }
            start_num = 0;
            xutils();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            // start_num moves forward only when online; offline, xutils just shows a toast and
            // stops the spinner, so the next pull asks for the same page again.
            if (Futil.isNetworkConnected()) {
                start_num++;
            }
            xutils();
        }
    }

}
