/*
 * Lists the member's own applications (type "my_apply") from Command.BBS, page by page, in a
 * pull-to-refresh list. onCreate loads page 1, pulling down resets dpage to 1 and pulling up adds
 * one, and each pull calls xutls, which posts dpage with the stored member id and session key.
 * Every reply is saved under "wobaomingde" and handed to setThread. setThread replaces or extends
 * datas and the adapter, sends a state "4" reply to the login screen, and steps dpage back for a
 * refused page or one past page_total. On a network failure only page 1 falls back to the saved
 * reply.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.DetailShequhuodongActivity;
import com.sellenex.adapter.XianzhiwupinAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.ShouyeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区活动
 */
public class WobaomingdeActivity extends Activity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * Rows behind the adapter. Page 1 swaps in a new list, and later pages append to the list the
     * adapter already holds.
     */
    private List<ShouyeItem> datas;
    private XianzhiwupinAdapter adapter;
    private Context context;
    private LinearLayout back;
    private PullToRefreshListView refreshListView;
    private Intent intent;
    private TextView empty;
    /**
     * 1-based page of the latest request. It is raised before a pull-up request and lowered again
     * when that page fails, is refused or lies past page_total, so the next pull-up asks for the
     * same page again.
     */
    private int dpage = 1;
    private String url = Command.BBS;
    /**
     * Total pages from the last successful reply. While it is 0 the last-page check in setThread
     * never fires.
     */
    private int page_total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wobaomingde_activity);
        Sysapplication.getInstance().addActivity(this);
        init();
        setListener();
        xutls();
    }

    /**
     * 初始化组件
     */
    private void init() {
        context = this;
        datas = new ArrayList<ShouyeItem>();
        back = (LinearLayout) findViewById(R.id.back);
        refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        empty = (TextView) findViewById(R.id.empty);
        refreshListView.setEmptyView(empty);
        refreshListView.setOnItemClickListener(this);

    }

    /**
     * 设置组件监听
     */
    private void setListener() {
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Starts over at page 1, so setThread builds a fresh list and adapter instead of appending.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        dpage = 1;
        xutls();
    }

    /**
     * Asks for the next page. For example, dpage 2 becomes 3, and it returns to 2 if page_total is
     * 2 or if the request fails or is refused.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉刷新
        dpage += 1;
        xutls();
    }

    public void xutls() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "my_apply");
        map.put("dpage", dpage + "");
        map.put("activity_type_follow", "0");
        AddStableParams.addStableParams(map);
        // Member id and session key come from stored values and are added after the stable
        // parameters, so on a key clash these values replace the earlier ones.
        map.put(Command.MEMBER_ID,
                Futil.getValue(context, Command.MEMBER_ID, 2).toString());
        map.put(Command.SESSION_KEY,
                Futil.getValue(context, Command.SESSION_KEY, 2).toString());
        GetJSONObjectPostUtil httpUtil = new GetJSONObjectPostUtil(url, map, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject result) {
                Log.v("TAG", "测试xutls" + Thread.currentThread());
                Log.v("MCX", result.toString());
                // 存储返回此页面的全部数据
                Futil.saveValue(context, "wobaomingde", result.toString(), 2);
                setThread(result);
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                Futil.setMessage(context, "暂无网络");
                // A failed later page is dropped: the step is undone, the spinner is stopped and
                // the list is kept as it is.
                if (dpage > 1) {
                    dpage -= 1;
                    refreshListView.onRefreshComplete();
                    return;
                }
                // For page 1, the saved reply is parsed and shown as if it had just arrived. If it
                // cannot be parsed, only the spinner stops.
                JSONObject result = null;
                try {
                    result = new JSONObject(Futil.getValue(context, "wobaomingde", 2).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result != null)
                    setThread(result);
                else
                    refreshListView.onRefreshComplete();
            }
        });
        httpUtil.getHttpHandler();
    }

    /**
     * 解析后更新UI
     */
    public void setThread(JSONObject result) {
        // 停止刷新
        refreshListView.onRefreshComplete();
        // dpage大于page_total的时候，不响应上拉加载，同时给出toast提醒
        if (page_total > 0 && page_total < dpage) {
            // No page was taken, so the pull-up's step is undone.
            dpage -= 1;
            // The reply is not parsed here, so the list stays as it was. For example, page_total 3
            // and dpage 4 leave dpage at 3 after the toast.
            Futil.setMessage(context, "已达到最后一页");
        } else
            // 解析数据
            try {
                Log.v("MCX", "开始解析");
                String state = result.getString("state");
                if (state.equals("1")) {
                    Log.v("MCX", "解析1");
                    if (dpage == 1)
                        datas = new ArrayList<ShouyeItem>();
                    JSONObject return_data = result
                            .getJSONObject("return_data");
                    JSONArray jsonobjects = return_data.getJSONArray("list");
                    // Every element needs all seven keys. A missing key throws and ends parsing
                    // before page_total and the adapter are updated.
                    for (int i = 0; i < jsonobjects.length(); i++) {
                        ShouyeItem item = new ShouyeItem();
                        String id = jsonobjects.getJSONObject(i).getString("id");
                        String title = jsonobjects.getJSONObject(i).getString(
                                "title");
                        String img = jsonobjects.getJSONObject(i).getString(
                                "img");
                        String comment_num = jsonobjects.getJSONObject(i)
                                .getString("comment_num");
                        String time = jsonobjects.getJSONObject(i).getString(
                                "time");
                        String bbs_type = jsonobjects.getJSONObject(i)
                                .getString("bbs_type");
                        String member_name = jsonobjects.getJSONObject(i)
                                .getString("member_name");
                        item.setMember_name(member_name);
                        item.setId(id);
                        item.setTitle(title);
                        item.setImg(img);
                        item.setComment_num(comment_num);
                        item.setTime(time);
                        item.setBbs_type(bbs_type);
                        datas.add(item);
                    }
                    JSONObject page = return_data.getJSONObject("page");
                    // page_total is known only after a reply, so the last-page check acts on the
                    // next reply. With page_total 2, the request for page 3 is still sent and is
                    // then turned away at the top of this method.
                    page_total = Integer
                            .parseInt(page.getString("page_total"));
                    page.getString("page_no");
                    // Page 1 gets a new adapter because datas was swapped for a new list above.
                    // Later pages only append to the list the adapter already holds.
                    if (dpage == 1 || adapter == null) {
                        // adapter is also null on a later page when page 1 never parsed, for
                        // example on a pull-up after a failed first load. In that case the adapter
                        // is built on the current datas.
                        adapter = new XianzhiwupinAdapter(context, datas);
                        refreshListView.setAdapter(adapter);
                    } else
                        adapter.notifyDataSetChanged();

                } else if (state.equals("4")) {
                    // state为4的时候返回登录页
                    Futil.setMessage(context, result.getString("return_data"));
                    // The runnable runs 2000 ms later, after the message has been shown. It opens
                    // the login screen, clears stored values and calls Sysapplication exit().
                    Handler handlerpost = new Handler();
                    handlerpost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 清除所有用户信息
                            intent = new Intent(context, RegistActivity.class);
                            startActivity(intent);
                            Futil.clearValues(context);
                            Sysapplication.getInstance().exit();
                        }
                    }, 2000);
                } else {
                    // A refused later page is not taken, so the pull-up's step is undone.
                    if (dpage > 1)
                        dpage -= 1;
                    Futil.setMessage(context, result.getString("return_data"));
                }
            } catch (JSONException e) {
                // Parse errors are only logged; the refresh spinner was already stopped at the
                // top.
                e.printStackTrace();
            }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows in datas start at position 1, as the position - 1 below shows. For example,
        // position 1 opens datas.get(0), and position 0 or any position past the last row is
        // ignored.
        if (position < 1 || position > datas.size()) {
            return;
        }
        intent = new Intent(context, DetailShequhuodongActivity.class);
        intent.putExtra("id", datas.get(position - 1).getId());
        startActivity(intent);

    }
}
