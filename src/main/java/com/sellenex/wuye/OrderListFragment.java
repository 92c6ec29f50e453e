/*
 * Shows a paged list of legwork orders fetched from a remote API and lets the user grab one. Each
 * request goes out through Futil.xutils with a message code, and the shared mHandler handles the
 * reply by msg.what: -209 fills the list, -10000 carries a save token, and -214 confirms a grab. A
 * grab runs in a fixed order: the adapter callback stores the row in mPos, a token is requested,
 * and the token reply sends the grab request, whose success removes row mPos. The list and an
 * empty-state scroll view swap visibility depending on whether any orders remain, and a detail
 * screen returning RESULT_OK also removes its row.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.MichaelOrderAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseFragment;
import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.TimeRunListBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.jalrito.net.download.DownFileDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表
 */

public class OrderListFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private TextView textView1;
    private MichaelOrderAdapter adapter;
    private List<TimeRunListBean.ReturnDataBean> mList;
    //activity
    private Activity context;
    /**
     * Zero-based page index shared by the refresh listeners and the list request; it is reset to 0
     * for every full refresh.
     */
    private int startNumber;
    private View view;
    private MyDialog mMyDialog;

    /**
     * 联网请求后返回数据
     */
    private Handler mHandler = new Handler() {
        // All replies arrive here, so the msg.what code alone decides which request a JSON object
        // answers.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj;
            switch (msg.what) {
                case -10000: {
                    obj = (JSONObject) msg.obj;
                    // On state "1" the token is used at once for a grab of the row saved in mPos,
                    // so mPos must still point at that row.
                    if (obj.optString("state").equals("1")) {
                        String save_token = obj.optJSONObject("return_data").optString("save_token");
                        xUtils(save_token, mList.get(mPos).getLegwork_id());
                    } else if (obj.optString("state").equals("4")) {
                        // State "4" asks for a fresh token through the same handler, which loops
                        // back into this case until state "1" or another state arrives.
                        Futil.getSave_Token(mHandler, context);
                    }
                    break;
                }
                case -209: {
                    // Both refresh indicators are stopped whichever view started the refresh,
                    // because either can trigger this request.
                    lvNoorder.onRefreshComplete();
                    listView.onRefreshComplete();
                    obj = (JSONObject) msg.obj;
                    if (obj.optString("state").equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        // Page 0 replaces the list and later pages append, so a pull-down refresh
                        // drops the rows loaded so far.
                        if (startNumber == 0) {
                            mList.clear();
                        }
                        TimeRunListBean bean = TimeRunListBean.objectFromData(obj.toString());
                        List<TimeRunListBean.ReturnDataBean> return_data = bean.getReturn_data();
                        mList.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else if (obj.optString("state").equals("0")) {
                        // An empty first page shows the empty-state view, while an empty later
                        // page keeps the rows and only shows the server message.
                        if (startNumber == 0) {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(obj.optString("return_data"));
                        }
                    }
                    break;
                }
                // Grab reply: the progress dialog shown when the grab began is closed before the
                // result is checked.
                case -214: {
                    mMyDialog.dismiss();
                    obj = (JSONObject) msg.obj;
                    if (obj.optString("state").equals("1")) {
                        ToastUtil.show(obj.optString("return_data"));
                        // The removed index is the one stored when the grab began, so the row
                        // order must not change while the request is pending.
                        mList.remove(mPos);
                        adapter.notifyDataSetChanged();
                        if (mList.size() > 0) {
                            lvNoorder.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    } else if (obj.optString("state").equals("0")) {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                    break;
                }
            }
        }
    };

    /**
     * Index of the row whose grab is in progress; it stays -1 until the adapter callback sets it.
     */
    private int mPos = -1;

    /**
     * Builds the grab request for one order, adding the account fields from shared preferences and
     * the single-use save token, and routes the reply to case -214.
     */
    public void xUtils(String saveToken, final String legworkId) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_grab");
        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        map.put("save_token", saveToken);
        map.put("legwork_id", legworkId);
        Futil.xutils("https://v4.api.example/", map, mHandler, -214);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        mMyDialog = DialogUtils.GetDialog(getContext());
        view = inflater.inflate(R.layout.activity_listview, null);
        mList = new ArrayList<>();
        initView();
        // Only a fragment that is already visible loads at creation; otherwise setUserVisibleHint
        // starts the load later.
        if (getUserVisibleHint()) {
            startNumber = 0;
            xUtils();
        }
        Log.d("OrderListFragment", "onCreateView");
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("OrderListFragment", "isVisibleToUser:" + isVisibleToUser);
        // The view check skips calls made before onCreateView, when the pull-to-refresh views do
        // not exist yet.
        if (isVisibleToUser && view != null) {
            startNumber = 0;
            // Refreshing whichever view is showing fires its pull-down listener, which resets the
            // page and reloads.
            if (lvNoorder.getVisibility() == View.VISIBLE) {
                lvNoorder.setRefreshing();
            }
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setRefreshing();
            }
        }
    }

    /**
     * Requests one page of 15 orders and routes the reply to case -209.
     */
    public void xUtils() {
        HashMap<String, String> hashMap = new HashMap<>();
        Encrypt.setMap(hashMap, "ml_api", "legwork", "legwork_list");
        hashMap.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        hashMap.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        hashMap.put("otype", "A");
        // The offset is the page index times the page size, so startNumber 2 sends "30".
        hashMap.put("start_num", startNumber * 15 + "");
        hashMap.put("per_pager_nums", "15");
        try {
            // The city id comes from the first stored community row; on a SQLException the request
            // is still sent, without city_id.
            List<Community> call = CommunitDao.getInstance(DownFileDao.mContext).getCalls();
            hashMap.put("city_id", call.get(0).getCity_id());
        } catch (SQLException e) {
        }
        Futil.xutils("https://v4.api.example/", hashMap, mHandler, -209);
    }


    /**
     * 初始化View
     */
    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        textView1 = (TextView) view.findViewById(R.id.textView1);
        lvNoorder.setVisibility(View.GONE);
        // The empty-state view only supports pull-down, so it can reload page 0 but never page
        // further.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                startNumber = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        adapter = new MichaelOrderAdapter(context, mList);
        listView.setAdapter(adapter);

        // A tap on a row's action button starts the grab sequence; the dialog stays open until the
        // -214 reply dismisses it.
        adapter.setJiedanOnClick(new MichaelOrderAdapter.JiedanOnClick() {
            @Override
            public void jiedan(int position) {
                mPos = position;
                Futil.getSave_Token(mHandler, DownFileDao.mContext);
                mMyDialog.show();
            }
        });

        // BOTH lets the list refresh from the top and load the next page from the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startNumber = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is advanced before the request, so the reply appends the next 15
                // orders.
                startNumber++;
                xUtils();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MichaelOrderDetailsActivity.class);
                // The list position minus one is used as the mList index, and the same index goes
                // out as pos so the detail screen can hand it back.
                intent.putExtra("legwork_id", mList.get(position - 1).getLegwork_id());
                intent.putExtra("pos", position - 1);
                startActivityForResult(intent, 199);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 199) {
                // -1 is the default when no pos extra comes back, and then nothing is removed.
                int pos = data.getIntExtra("pos", -1);
                if (pos != -1) {
                    // Removes the row the detail screen reported, then shows the empty-state view
                    // if that was the last one.
                    mList.remove(pos);
                    adapter.notifyDataSetChanged();
                    if (mList.size() > 0) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        lvNoorder.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
