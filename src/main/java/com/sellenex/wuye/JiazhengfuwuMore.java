/*
 * Shows a page of homemaking service categories, each as a title with a grid of its services.
 * onCreate reads the first stored community, then passes the handler to getSave_Token. A -10000
 * reply with state "1" supplies a save_token, which xUtils sends with a homemaking_more request
 * answered as message -120. The -120 reply inflates one section per category into llRoot, and a
 * 605 message from a grid adapter looks up a service by its category and service index.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.HousekeepingMoreGridViewAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.HousekeepingMoreBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader3;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.GridViewForScrollView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政服务 页面
 */

public class JiazhengfuwuMore extends BaseActivity implements View.OnClickListener {


    private Context context;
    private Gson gson;
    private ImageView back;
    private TextView tvHousekeepingOrder;
    private LinearLayout llRoot;
    private List<HousekeepingMoreBean.ReturnDataBean> return_data;
    private ImageLoader3 imageLoad;
    private GridViewForScrollView gridView;
    private HousekeepingMoreGridViewAdapter adapter;
    private CommunitDao Cdao;
    private String community_id;
    private String mCity_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiazhengfuwu_activity_more);
        context = this;
        gson = new Gson();
        imageLoad = ImageLoader3.getImageLoader();
        initData();
        // initView must run before initLiner, because initLiner sets listeners on the views that
        // initView finds.
        initView();
        initLiner();
        // Called last, after the community and city ids are read, because the request that follows
        // the token reply sends them.
        getSave_Token(handler);

    }
    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
             // Only the first stored community is read; if the query throws SQLException, both ids
             // stay null.
             community_id = Cdao.getCalls().get(0).getCommunity_id();
            mCity_id = Cdao.getCalls().get(0).getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        tvHousekeepingOrder = (TextView) findViewById(R.id.tv_HousekeepingOrder);

    }

    private void initLiner() {
        back.setOnClickListener(this);
        // onClick acts only on back; a tap on the order label reaches it and falls through to
        // default.
        tvHousekeepingOrder.setOnClickListener(this);
    }

    /**
     * Sends the token from the -10000 reply together with user, session, community and city; the
     * reply comes back on the handler as message -120.
     */
    private void xUtils(String save_token) {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "service", "homemaking_more");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("community_id", community_id);
            map.put("city_id", mCity_id);
            Futil.addCityIdAndCommCommunityID(map, context, false);
            String string = map.toString();
            Futil.xutils("https://v4.api.example/", map, handler, -120);

            if ((Activity) context != null) {
                dialog.show();
            }
        } else {
            ToastUtil.show("无网络");

        }

    }



    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == -10000) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    if (data.getString("state").equals("1")) {
                        // The homemaking_more request is sent only from here, so it waits for a
                        // token reply with state "1".
                        String token = data.getJSONObject("return_data").getString("save_token");
                        xUtils(token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -120) {
                JSONObject data = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (data.getString("state").equals("1")) {

                        HousekeepingMoreBean bean = gson.fromJson(data.toString(),
                                HousekeepingMoreBean.class);

                        return_data = bean.getReturn_data();
                        // Builds one section per category; for two categories, llRoot gains two
                        // inflated views, each with its own grid and adapter. The gridView and
                        // adapter fields are reassigned on each pass and end up holding the last
                        // section's.
                        for (int i = 0; i < return_data.size(); i++) {
                            View inflate = LayoutInflater.from(context).inflate(R.layout.text_gridview, null);
                            // The section root is tagged with the category's sort_id, and its grid
                            // with the sort_name.
                            inflate.setTag(return_data.get(i).getSort_id());
                            TextView tv = (TextView) inflate.findViewById(R.id.tv_name);
                           gridView = (GridViewForScrollView) inflate.findViewById(R.id.gridView);
                            gridView.setTag(return_data.get(i).getSort_name());
                            tv.setText(return_data.get(i).getSort_name());
                          // The loop index is passed as a string; the 605 branch parses it back
                          // with Integer.parseInt to find this category in return_data.
                          adapter = new HousekeepingMoreGridViewAdapter(return_data.get(i).getService_list(), handler, context, imageLoad,"" +i);
                            gridView.setAdapter(adapter);
                            llRoot.addView(inflate);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == 605){

                // arg1 is the service index within the category and obj is the category index
                // string; for obj "1" and arg1 2, this picks the third service of the second
                // category.
                int index=   msg.arg1;
                String  pos1 = (String) msg.obj;
                List<HousekeepingMoreBean.ReturnDataBean.ServiceListBean> service_list = return_data.get(Integer.parseInt(pos1)).getService_list();
                HousekeepingMoreBean.ReturnDataBean.ServiceListBean service_list1 = service_list.get(index);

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
            default:
                break;
        }
    }
}
