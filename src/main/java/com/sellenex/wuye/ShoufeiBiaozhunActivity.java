/*
 * Shows a community's charge standards in a pull-to-refresh list, loaded 15 rows per page.
 * onResume and pull-down clear the rows, reset the page to 0 and request again, while pull-up
 * moves to the next page. The handler's -64 case appends the returned items to stads, the list
 * shared with the adapter, and refreshes it. A failed reply or a missing network undoes a
 * pull-up's page step. The adapter shows a fixed header row before the data rows.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.WuyefuwuAdapter;
import com.sellenex.bean.bean.Standard;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoufeiBiaozhunActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ImageView back;//返回
    String community_id;

    private Context context;
    PullToRefreshListView listview;
    innerAdapter adapter;
    int start_num = 0;

    /**
     * The same list instance is handed to innerAdapter. Clearing or adding here followed by
     * notifyDataSetChanged is therefore how the list view updates.
     */
    List<Standard> stads = new ArrayList<Standard>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //关联布局
        setContentView(R.layout.shoufeibiaozhun_activity);

        init();
        setListener();

    }

    private void setListener() {
        back.setOnClickListener(this);
        listview.setOnRefreshListener(this);
    }

    private void init() {

        context = this;

        community_id = getIntent().getStringExtra("community_id");

        back = (ImageView) findViewById(R.id.back);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH turns on pull-down and pull-up, which call onPullDownToRefresh and
        // onPullUpToRefresh below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new innerAdapter(stads);
        listview.setAdapter(adapter);
    }

    /**
     * Lays a grid out as one horizontal row with one column per string. For example, 3 strings at
     * density 2 give a width of 104*3*2 = 624 px, columns of 200 px, 5 px spacing and 3 columns.
     */
    private void setGridView(List<String> strlist, MyGridView d_gridview) {

        int length = strlist.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (104 * length * density);
        int itemWidth = (int) (100 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        d_gridview.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        d_gridview.setColumnWidth(itemWidth); // 设置列表项宽
        d_gridview.setHorizontalSpacing(5); // 设置列表项水平间距
        d_gridview.setStretchMode(GridView.NO_STRETCH);
        d_gridview.setNumColumns(length); // 设置列数量=列表集合数
        d_gridview.setAdapter(new WuyefuwuAdapter(strlist, context));
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
        }


    }


    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case -64:

                    JSONObject jsonobj = (JSONObject) msg.obj;
                    try {
                        // The pull indicator is closed before parsing starts, so it also closes
                        // when a JSONException is thrown.
                        listview.onRefreshComplete();
                        if (("" + jsonobj.getInt("state")).equals("1")) {

                            // On success return_data is an array of charge items. On failure it is
                            // a message string.
                            JSONArray jsonArray = jsonobj.getJSONArray("return_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Standard standard = new Standard();
                                standard.setWork_types(jsonObject.getString("work_types"));
                                standard.setSort_name(jsonObject.getString("sort_name"));
                                standard.setRemarks(jsonObject.getString("remarks"));
                                standard.setLabor_cut_price(jsonObject.getString("labor_cut_price"));
                                standard.setLabor_price(jsonObject.getString("labor_price"));
                                // Items are appended, so pages build up. The list is only emptied
                                // in onResume and onPullDownToRefresh.
                                stads.add(standard);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // The page was not loaded, so a pull-up's step is undone and the next
                            // pull-up asks for the same page.
                            if (start_num > 0) {
                                start_num--;
                            }
                            ToastUtil.show(jsonobj.getString("return_data"));

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on success, failure and parse errors alike. The isShowing check is
                        // needed because pull refreshes send a request without showing the dialog.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }


                    break;
            }
            super.handleMessage(msg);
        }

        ;

    };

    // 第0行为表头，其余行依次对应数据项
    class innerAdapter extends BaseAdapter {
        /**
         * This is the activity's stads list itself, not a copy.
         */
        List<Standard> stand;

        public innerAdapter(List<Standard> stand) {
            this.stand = stand;
        }

        @Override
        public int getCount() {
            // One extra row for the header. With no data the list shows only the header.
            return stand.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // List row n maps to data index n - 1. For example, row 3 is stads item 2.
            return stand.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and the holder is kept in the view's tag so findViewById runs
            // only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.stard_item, null);
                holder.tv_price = (TextView) convertView.findViewById(R.id.price);
                holder.tv_text = (TextView) convertView.findViewById(R.id.text);
                holder.total = (LinearLayout) convertView.findViewById(R.id.total);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set the text and the background, because a recycled view may have been
            // the grey header or a data row before.
            if (position == 0) {
                holder.tv_text.setText("收费条目");
                holder.tv_price.setText("参考价钱");
                holder.total.setBackgroundColor(Color.parseColor("#DDDDDD"));
            } else {
                holder.tv_text.setText(stand.get(position - 1).getSort_name());

                holder.tv_price.setText(stand.get(position - 1).getLabor_cut_price());
                // The colour #00ffffff has zero alpha, so data rows are transparent.
                holder.total.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_text, tv_price;
            LinearLayout total;
        }
    }

    @Override
    protected void onResume() {
        // The list is reloaded from page 0 every time the activity comes back to the foreground,
        // not only on first start.
        if (stads.size() > 0) {
            stads.clear();
            adapter.notifyDataSetChanged();
        }
        start_num = 0;
        // The dialog is shown before the request is sent. If there is no network, xutils closes it
        // again at once.
        dialog.show();
        xutils();
        super.onResume();
    }


    public void xutils() {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", community_id);
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            Encrypt.setMap(map, "ml_api", "repair", "charge_standard");

            // -64 is the code that routes the reply to the matching case in handler.
            Futil.xutils("https://v4.app-api.example/", map, handler, -64);
        } else {
            // No reply will come, so the pull indicator and the loading dialog are closed here,
            // and a pull-up's page step is undone, so the next pull-up asks for the same page.
            listview.onRefreshComplete();
            dialog.dismiss();
            if (start_num > 0) {
                start_num--;
            }
            ToastUtil.show("无网络");
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
        // This is the same reset as onResume but without the loading dialog, since the pull
        // indicator already shows progress.
        if (stads.size() > 0) {
            stads.clear();
            adapter.notifyDataSetChanged();
        }
        start_num = 0;
        xutils();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
        // The page is advanced before the request. For example, going from 0 to 1 asks for offset
        // 15, and if that fails it falls back to 0.
        start_num++;
        xutils();
    }
}
