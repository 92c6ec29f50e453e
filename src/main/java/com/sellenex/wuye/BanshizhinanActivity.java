/*
 * Shows service guides in two linked lists: categories on the left and the guides of the selected
 * category on the right. initData reads the community and property ids from the first stored
 * CommunitDao record. xUtils sends them with the session values through Futil, and the handler
 * parses the reply with Gson. return_data, mDatas and mGuideListBeen share indexes, so a category
 * tap swaps the right list's contents. A guide tap opens BanshizhinanDetialsActivity with that
 * guide. onCreate calls initData before xUtils so the ids are set when the request is built.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.adapter.Banshizhinan1Adapter;
import com.sellenex.adapter.Banshizhinan2Adapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.BanshizhinanBean;
import com.sellenex.bean.bean.BanshizhinanTitleBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BanshizhinanActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView1;
    private ListView listView2;
    private ImageView back;
    private Context context;
    private CommunitDao Cdao;
    private List<BanshizhinanTitleBean> mDatas;
    /**
     * Backs the right-hand adapter. It is refilled in place, never replaced, so the adapter keeps
     * the same list reference.
     */
    private List<BanshizhinanBean.ReturnDataBean.GuideListBean> mGuideListBeen;
    private Banshizhinan1Adapter mAdapter1;
    private Banshizhinan2Adapter mAdapter2;
    private String community_id;
    private String property_id;
    private Gson gson;
    /**
     * Holds one entry per category as returned by the server. Position i here matches title i in
     * mDatas.
     */
    private List<BanshizhinanBean.ReturnDataBean> return_data;
    private List<BanshizhinanBean.ReturnDataBean.GuideListBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiao_activity);
        gson = new Gson();
        init();
        setListener();
        initData();
        xUtils();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        context = this;
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        back = (ImageView) findViewById(R.id.back);
        return_data = new ArrayList<>();
        mDatas = new ArrayList<>();
        mGuideListBeen = new ArrayList<>();
        mAdapter1 = new Banshizhinan1Adapter(mDatas, context);
        listView1.setAdapter(mAdapter1);
        mAdapter2 = new Banshizhinan2Adapter(mGuideListBeen, context);
        listView2.setAdapter(mAdapter2);
        // Marks only the tapped title as selected and redraws the left list. It then replaces the
        // right list with that category's guides, relying on return_data and mDatas sharing
        // positions.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == position) {
                        mDatas.get(i).setSelector(true);
                    } else {
                        mDatas.get(i).setSelector(false);
                    }
                }
                mAdapter1.notifyDataSetChanged();
                mGuideListBeen.clear();
                mGuideListBeen.addAll(return_data.get(position).getGuide_list());
                mAdapter2.notifyDataSetChanged();

            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guide is passed as a parcelable under "data", the key the detail screen
                // reads.
                BanshizhinanBean.ReturnDataBean.GuideListBean guideListBean = mGuideListBeen.get(position);
                startActivity(new Intent(context, BanshizhinanDetialsActivity.class).putExtra("data",guideListBean));
            }
        });

    }

    /**
     * Receives the reply from Futil.xutils. The what value -137 matches the code passed in xUtils.
     * The dialog is dismissed for every message before the switch, so it closes even when the
     * reply is not handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            switch (msg.what) {
                case -137:
                    JSONObject bean = (JSONObject) msg.obj;
                    try {
                        // Only state "1" fills the lists. Any other state leaves them empty with
                        // no message to the user.
                        if (bean.getString("state").equals("1")) {
                            BanshizhinanBean banshizhinanBean = gson.fromJson(bean.toString(), BanshizhinanBean.class);
                            return_data.addAll(banshizhinanBean.getReturn_data());
                            // Builds one title per category, with only the first selected. For
                            // example, three categories give three titles, the first checked and
                            // its guides shown on the right.
                            for (int i = 0; i < return_data.size(); i++) {
                                BanshizhinanTitleBean banshizhinanTitleBean = new BanshizhinanTitleBean();
                                if (i == 0) {
                                    banshizhinanTitleBean.setSelector(true);
                                    banshizhinanTitleBean.setTitle(return_data.get(i).getSort_name());
                                } else {
                                    banshizhinanTitleBean.setSelector(false);
                                    banshizhinanTitleBean.setTitle(return_data.get(i).getSort_name());
                                }
                                mDatas.add(banshizhinanTitleBean);
                            }
                            mAdapter1.notifyDataSetChanged();
                            // Without this check, an empty return_data would fail at get(0).
                            if (return_data.size() > 0) {
                                List<BanshizhinanBean.ReturnDataBean.GuideListBean> guide_list = return_data.get(0).getGuide_list();
                                mGuideListBeen.clear();
                                mGuideListBeen.addAll(guide_list);
                                mAdapter2.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the request parameters. Encrypt.setMap fills the map with the "ml_api", "property"
     * and "guide" values, and the session values are read from SharedPreUtils with empty-string
     * defaults. The dialog is shown after the request is queued, and the handler dismisses it.
     */
    public void xUtils() {
        HashMap<String, String> hashMap = new HashMap<>();
        Encrypt.setMap(hashMap,"ml_api","property","guide");
        hashMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
        hashMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
        hashMap.put("community_id", community_id);
        hashMap.put("property_id", property_id);
        hashMap.toString();
        Futil.xutils("https://api.community.example/", hashMap, handler, -137);
        dialog.show();
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Uses the first stored community record, so at least one must exist. If getCalls
            // throws SQLException, both ids stay null and are still sent.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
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
