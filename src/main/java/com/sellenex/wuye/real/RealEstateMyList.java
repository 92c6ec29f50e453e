/*
 * Loads the community's house listings page by page and shows the ones a subclass keeps. Each page
 * takes two requests: Futil.getSave_Token answers on mHandler with what -10000, whose save_token
 * feeds load(), and load's listing request answers with what -261. That reply appends the kept
 * listings to mData and redraws every row from mData. When the page came back full, it moves
 * mStart on by PAGE and starts the token step again, so pages chain until one is short. onResume
 * restarts at mStart 0, which makes the first reply clear the old list.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.district.RealEstateDetails;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A list of the community's house listings (house/house_list, all kinds) narrowed by keep(): the
 * user's own or the ones the user follows. A row opens the listing.
 */
abstract class RealEstateMyList extends Activity {

    /**
     * Page size sent as per_pager_nums; a reply with at least this many entries counts as a full
     * page and triggers the next request.
     */
    private static final int PAGE = 100;

    private Context context;
    private TextView mEmpty;
    private ArrayAdapter<String> mAdapter;
    /**
     * Listings kept so far across the pages of one load; the adapter's rows are rebuilt from it in
     * the same order, so a row position is also an index here.
     */
    private final List<HouseAllFragmentBean.ReturnDataBean> mData = new ArrayList<>();
    private int mStart;

    /** Screen title. */
    protected abstract String title();

    /** Whether a listing belongs on this screen. */
    protected abstract boolean keep(HouseAllFragmentBean.ReturnDataBean bean, String memberId);

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            // A null reply gives state "", which falls into the failure branches below.
            String state = obj == null ? "" : obj.optString("state");
            if (msg.what == -10000) {
                if (state.equals("1")) {
                    load(obj.optJSONObject("return_data").optString("save_token"));
                } else {
                    mEmpty.setText("加载失败");
                }
            } else if (msg.what == -261) {
                // Only the first page of a load clears the list; later pages add to it.
                if (mStart == 0) {
                    mData.clear();
                }
                boolean more = false;
                if (state.equals("1")) {
                    HouseAllFragmentBean bean = new Gson().fromJson(obj.toString(), HouseAllFragmentBean.class);
                    String memberId = SharedPreUtils.getString("member_id", "", context);
                    if (bean != null && bean.getReturn_data() != null) {
                        // Judged on the raw page before keep() filters it, so a full page leads to
                        // another request even if none of it is kept; e.g. replies of 100 then 37
                        // entries make two requests, with mStart 0 then 100.
                        more = bean.getReturn_data().size() >= PAGE;
                        for (HouseAllFragmentBean.ReturnDataBean d : bean.getReturn_data()) {
                            if (keep(d, memberId)) {
                                mData.add(d);
                            }
                        }
                    }
                }
                List<String> rows = new ArrayList<>();
                for (HouseAllFragmentBean.ReturnDataBean d : mData) {
                    rows.add(text(d.getInfo()) + "\n" + text(d.getCommunity_name()) + "  " + text(d.getArea())
                            + "㎡  " + text(d.getPrice()) + "\n" + text(d.getPost_time()));
                }
                mAdapter.clear();
                mAdapter.addAll(rows);
                mAdapter.notifyDataSetChanged();
                // Reset here because a failed token step or a lost network may have left another
                // message in this label.
                mEmpty.setText("暂无房源");
                mEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                if (more) {
                    mStart += PAGE;
                    Futil.getSave_Token(mHandler, context);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_estate_my_list);
        context = this;
        ((TextView) findViewById(R.id.real_estate_my_title)).setText(title());
        mEmpty = (TextView) findViewById(R.id.real_estate_my_empty);
        ListView listView = (ListView) findViewById(R.id.real_estate_my_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(context, RealEstateDetails.class).putExtra("data", mData.get(position)));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network no request is made, and rows from an earlier load stay on screen.
        if (Futil.isNetworkConnected()) {
            mStart = 0;
            Futil.getSave_Token(mHandler, context);
        } else {
            mEmpty.setText("请检查网络");
        }
    }

    private void load(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "house", "house_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("save_token", saveToken);
        map.put("subd[type]", "A");
        try {
            // Filters by the first community that CommunitDao's getCalls returns; if none is
            // stored or the query throws, the request goes without a community_id.
            List<Community> list = CommunitDao.getInstance(context).getCalls();
            if (list != null && !list.isEmpty()) {
                map.put("subd[community_id]", list.get(0).getCommunity_id());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        map.put("start_num", String.valueOf(mStart));
        map.put("per_pager_nums", String.valueOf(PAGE));
        Futil.xutils("https://v4.api.example/", map, mHandler, -261);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
