/*
 * Lists notices in pages of 15 fetched from the server, with pull-down to reload from the start
 * and pull-up to fetch the next page. Each fetch needs a save_token. If none is stored,
 * getSave_Token is asked for one, and its -10000 reply stores it and calls xutils; otherwise
 * xutils runs at once. Replies arrive on handler as -92, are parsed with Gson and appended to
 * datas, the list given to the adapter. start_num1 is the zero-based page counter shared by the
 * refresh callbacks, xutils and handler, and the latter two step it back when a request cannot run
 * or returns nothing.
 */
package com.sellenex.lly;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.SystemNoticeAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.JSON.SystemNoticeBean;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    private PullToRefreshListView listView;
    private ImageView back;
    private Context context;
    private Gson gson;
    private List<SystemNoticeBean> datas;
    private SystemNoticeAdapter adapter;
    private String save_token;
    private TextView title_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_notice_activity);
        init();
        setListener();
        // The token is read after init, so context is already set when preferences are queried.
        save_token = SharedPreUtils.getString("save_token", "", context);
        if (StringUtil.isEmpty(save_token)) {
            getSave_Token(handler);
        } else {
            xutils(save_token);
        }
    }
    private void setListener() {
        back.setOnClickListener(this);
    }
    private void init() {
        context = this;
        gson = new Gson();
        title_text = (TextView) findViewById(R.id.title_text);
        //2表示敲门记录
        if (getIntent().getIntExtra("id",-1)==2){
            title_text.setText("敲门记录");
        }
        datas = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        back = (ImageView) findViewById(R.id.back);
        listView.setOnRefreshListener(this);
        // Mode BOTH turns on both the pull-down and the pull-up callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }
    public void xutils(String save_token) {
        // When offline, no request is sent, the refresh spinner is stopped and a pull-up's page
        // increment is undone, so the next pull-up asks for the same page again.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id",SharedPreUtils.getString("member_id","",context));
            map.put("session_key",SharedPreUtils.getString("session_key","",context));
            map.put("save_token", save_token);
            // The offset is the page number times the page size: start_num1 = 2 sends start_num
            // "30" with per_pager_nums "15".
            map.put("start_num", 15 * start_num1 + "");
            map.put("per_pager_nums", "15");
            Encrypt.setMap(map,"ml_api","news","notice");
            Futil.xutils("https://api.example/", map, handler, -92);
        } else {
            ToastUtil.show("无网络");
            listView.onRefreshComplete();
            if (start_num1 > 0) {
                start_num1--;
            }
        }
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==-10000){
                JSONObject jsonObject1 = (JSONObject)msg.obj;
                try {
                    String state = jsonObject1.getString("state");
                    if (state.equals("1")){
                        JSONObject return_data = jsonObject1.getJSONObject("return_data");
                        // The field is updated before xutils runs, so this request and later pulls
                        // use the new token; it is then also saved to preferences.
                        save_token = return_data.getString("save_token");
                        xutils(save_token);
                        SharedPreUtils.putString("save_token", return_data.getString("save_token"), context);
                    } else {
                        // Any other state, or a parse failure, stops the spinner and shows a
                        // network message, since no list request will follow.
                        listView.onRefreshComplete();
                        Futil.showMessage(context, "请检查网络!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listView.onRefreshComplete();
                    Futil.showMessage(context, "请检查网络!");
                }
            }else if (msg.what==-92){
                // The spinner is stopped first, whatever the reply contains.
                listView.onRefreshComplete();
                JSONObject jsonObject = (JSONObject)msg.obj;
                try {
                    String state=jsonObject.getString("state");
                    if(state.equals("1")){
                        JSONArray return_data = jsonObject.getJSONArray("return_data");
                        // Each array element is converted to a SystemNoticeBean and appended, so a
                        // pull-up page extends the list after the earlier pages.
                        for (int i1 = 0;i1<return_data.length();i1++){
                            JSONObject jsonObject2 = return_data.getJSONObject(i1);
                             SystemNoticeBean systemNoticeBean = gson.fromJson(return_data.getJSONObject(i1).toString(), SystemNoticeBean.class);
                            datas.add(systemNoticeBean);
                        }
                        // The adapter is created on the first successful load only; later loads
                        // just notify it.
                        if (adapter == null) {
                            adapter = new SystemNoticeAdapter(datas,context);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }else if (state.equals("4")) {
                        // State 4 requests a new token, and the -10000 reply then repeats the list
                        // request for the current page.
                        getSave_Token(handler);
                    }else {
                        // Any other state on a later page counts as the end of the list: the page
                        // counter is stepped back and a no-more-data message is shown. On the
                        // first page a network message is shown instead.
                        if (start_num1>0){
                            start_num1--;
                            Futil.showMessage(context, "没有更多数据!");
                        }else {
                            Futil.showMessage(context, "请检查网络!");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * Zero-based page index; 0 means the first 15 notices.
     */
    private int start_num1 = 0;
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down starts over at page 0 and empties datas before the fresh first page is
        // appended.
        start_num1 =0;
        if (!datas.isEmpty()){
            datas.clear();
        }
        if (StringUtil.isEmpty(save_token)) {
            getSave_Token(handler);
        } else {
            xutils(save_token);
        }
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request; xutils and handler step it back when nothing is
        // fetched.
        start_num1++;
        if (StringUtil.isEmpty(save_token)) {
            getSave_Token(handler);
        } else {
            xutils(save_token);
        }
    }
}
