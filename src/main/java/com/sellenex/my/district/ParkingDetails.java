/*
 * Loads the member's parking spaces for one community and lists them as text. onCreate sets up the
 * list and calls getData. getData builds the park/park_home request from the stored member id, the
 * session key and the first saved community, then hands it to Futil.xutils with mHandler. mHandler
 * reads a JSONObject from the message, turns each ParkBean into a multi-line row with describe,
 * and shows mEmpty when there are no rows.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.car.bean.ParkBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 车位详情: the member's parking spaces in the current community (park/park_home): car park, car,
 * kind of use, paid period and lock state.
 */
public class ParkingDetails extends Activity implements View.OnClickListener {

    private Context context;
    private TextView mEmpty;
    private ArrayAdapter<String> mAdapter;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handles only messages carrying the code that getData passes with the request.
            if (msg.what != -240) {
                return;
            }
            JSONObject obj = (JSONObject) msg.obj;
            List<String> rows = new ArrayList<>();
            // Rows are read only when the reply exists and its state is "1"; in every other case
            // the list ends up empty.
            if (obj != null && obj.optString("state").equals("1")) {
                try {
                    for (ParkBean bean : ParkBean.arrayParkBeanFromData(obj.optString("return_data"))) {
                        rows.add(describe(bean));
                    }
                } catch (JsonSyntaxException e) {
                    // return_data is a message, not a list
                    mEmpty.setText(obj.optString("return_data"));
                }
            }
            // Clearing first replaces any earlier rows instead of adding to them.
            mAdapter.clear();
            mAdapter.addAll(rows);
            mAdapter.notifyDataSetChanged();
            if (rows.isEmpty()) {
                // For a missing reply or any other state, the empty text is set here. With state
                // "1" and no rows, mEmpty keeps the parser's message or whatever text it already
                // held.
                if (obj == null || !obj.optString("state").equals("1")) {
                    mEmpty.setText("暂无车位信息");
                }
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mEmpty.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_parking_details);
        context = this;
        findViewById(R.id.back).setOnClickListener(this);
        mEmpty = (TextView) findViewById(R.id.parking_details_empty);
        ListView listView = (ListView) findViewById(R.id.parking_details_list);
        // Rows are drawn white with dark text, whatever the theme's defaults are.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setBackgroundColor(Color.WHITE);
                ((TextView) view).setTextColor(Color.parseColor("#333333"));
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        getData();
    }

    private static String describe(ParkBean bean) {
        // A missing field shows as empty instead of "null". An is_lock of "Y" reads as locked, and
        // any other value, null included, reads as unlocked.
        return "车场：" + nonNull(bean.getParking_name())
                + "\n车牌：" + nonNull(bean.getPlate_number())
                + "\n类型：" + nonNull(bean.getUsed_type())
                + "\n有效期：" + nonNull(bean.getStarttime()) + " 至 " + nonNull(bean.getEndtime())
                + "\n状态：" + ("Y".equals(bean.getIs_lock()) ? "已锁定" : "未锁定");
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void getData() {
        // Without a network only this message is shown: no request is sent and the list stays
        // empty.
        if (!Futil.isNetworkConnected()) {
            mEmpty.setText("请检查网络");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "park", "park_home");
        map.put("user_id", SharedPreUtils.getString("member_id", context));
        map.put("session_key", SharedPreUtils.getString("session_key", context));
        try {
            // Only the first saved community row is used.
            List<Community> communities = CommunitDao.getInstance(context).getCalls();
            if (communities != null && communities.size() > 0) {
                map.put("community_id", communities.get(0).getCommunity_id());
            }
        } catch (SQLException e) {
            // sent without community_id
        }
        Futil.xutils("https://v4.parking-api.example/", map, mHandler, -240);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
