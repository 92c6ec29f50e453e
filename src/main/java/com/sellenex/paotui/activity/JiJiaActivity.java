/*
 * Shows a price list for a city. onCreate reads a HashMap of request parameters from the Intent
 * extra "map" and sets up the RecyclerView with a MoreItemAdapter over an empty list. It then
 * calls xutils1, which hands the map and mHandler to Futil.xutils with code -202. mHandler takes
 * the JSONObject from a -202 message, parses it into a JiaGeBean, fills the city label and appends
 * the returned rows before refreshing the adapter. The back button finishes the activity.
 */
package com.sellenex.paotui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.paotui.adapter.MoreItemAdapter;
import com.sellenex.paotui.bean.JiaGeBean;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class JiJiaActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mListView;
    private TextView mCity;
    private HashMap<String, String> mMap;
    private List<JiaGeBean.ReturnDataBean.ListDataBean> mListDataBeen;
    private MoreItemAdapter mAdapter;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jo = (JSONObject) msg.obj;
            // Only -202 messages are handled. State "1" carries data, state "0" carries a text in
            // return_data that is shown as a toast, and any other state is ignored.
            if (msg.what == -202) {
                if (jo.optString("state").equals("1")) {
                    JiaGeBean jiaGeBean = JiaGeBean.objectFromData(jo.toString());
                    String city = jiaGeBean.getReturn_data().getCity_name();
                    mCity.setText(city);
                    List<JiaGeBean.ReturnDataBean.ListDataBean> list_data = jiaGeBean.getReturn_data().getList_data();
                    // Rows are appended, so rows from an earlier reply stay in the list.
                    mListDataBeen.addAll(list_data);
                    mAdapter.notifyDataSetChanged();
                } else if (jo.optString("state").equals("0")) {
                    ToastUtil.show(jo.optString("return_data"));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_jia);
        mContext = this;
        mMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        initView();
        // The list must exist before setAdapter, because the adapter is built over this same
        // object, which the handler later fills.
        mListDataBeen = new ArrayList<>();
        setAdapter();
        xutils1();
    }

    private void setAdapter() {
        mAdapter = new MoreItemAdapter(this, mListDataBeen);
        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    public void xutils1() {
        if (Futil.isNetworkConnected()) {
            // Without a map extra no request is made and the list stays empty.
            if (mMap != null) {
                String url = "https://v4.api.example/";
                Futil.xutils(url, mMap, mHandler, -202);
            }
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mCity = (TextView) findViewById(R.id.city);
        mListView = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
