/*
 * Shows a paged list of orders (request type "B", 15 per page) and lets the user cancel one.
 * Loading runs from the no-argument xUtils() to handler case -210, which fills mList and switches
 * between the list view and the empty-state scroll view. Cancelling runs in a chain: a row's
 * button stores mPos and asks Futil for a save token, case -10000 passes that token to
 * xUtils(token, id), and case -215 removes row mPos. The page index startNumber is shared by the
 * refresh listeners, the visibility callback and the handler.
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

public class ToBeCompletedFragment extends BaseFragment {
    private Activity context;
    private View view;
    private PullToRefreshScrollView lvNoorder;
    private PullToRefreshListView listView;
    private List<TimeRunListBean.ReturnDataBean> mList ;
    /**
     * Zero-based page index. The request offset is 15 * startNumber, so page 2 sends start_num 30.
     * Every path that reloads from the top resets it to 0, and the handler clears mList only when
     * it is 0.
     */
    private int startNumber;
    private TextView textView1;
    private MichaelOrderAdapter adapter;
    /**
     * Index into mList of the order being cancelled. It is set when the row button is tapped and
     * read again when the token and cancel replies arrive, so mList must not change in between.
     */
    private int mPos;
    private MyDialog mMyDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        mMyDialog = DialogUtils.GetDialog(getContext());
        view = inflater.inflate(R.layout.activity_listview, null);
        mList = new ArrayList<>();
        initView();
        // Loads the first page at creation only if the fragment is already visible. Otherwise
        // setUserVisibleHint starts the load once a view exists.
        if (getUserVisibleHint()) {
            startNumber = 0;
            xUtils();
        }
        return view;
    }
    /**
     * Sends the cancel request for one order using a freshly fetched save token. The reply arrives
     * in the handler as what -215.
     */
    public void xUtils(String save_token, String legwork_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_cancel");
        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        map.put("save_token",save_token);
        map.put("legwork_id",legwork_id);
        Futil.xutils("https://v4.api.example/", map, mHandler, -215);
    }
    /**
     * Requests page startNumber, 15 items per page. The reply arrives as what -210.
     */
    public void xUtils() {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        map.put("otype", "B");
        map.put("start_num", 15 * startNumber + "");
        map.put("per_pager_nums", "15");
        try {
            // The city filter comes from the first stored community. If the query throws
            // SQLException, the request is sent without city_id.
            Community call = CommunitDao.getInstance(DownFileDao.mContext).getCalls().get(0);
            map.put("city_id",call.getCity_id());
        } catch (SQLException e) {
        }
        Futil.xutils("https://v4.api.example/", map, mHandler, -210);
    }
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // order list response
                case -210:
                    // Both widgets end their refresh spinners, whichever one started the load.
                    lvNoorder.onRefreshComplete();
                    listView.onRefreshComplete();
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj.optString("state").equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        // Page 0 replaces the list and later pages append to it. For example, the
                        // third pull-up adds the items from offset 45 after the 45 already held.
                        if (startNumber == 0) {
                            mList.clear();
                        }
                        TimeRunListBean timeRunList = TimeRunListBean.objectFromData(obj.toString());
                        List<TimeRunListBean.ReturnDataBean> return_Data = timeRunList.getReturn_data();
                        mList.addAll(return_Data);
                        adapter.notifyDataSetChanged();
                    } else if (obj.optString("state").equals("0")) {
                        // State 0 on page 0 means there are no orders, so the empty view is shown.
                        // On a later page the server's message is shown as a toast and the loaded
                        // rows stay.
                        if (startNumber == 0) {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(obj.optString("return_data"));
                        }

                    }
                    break;
                // save token response; state 4 asks for a new token
                case -10000:
                    JSONObject object = (JSONObject) msg.obj;
                    if(object.optString("state").equals("1")) {
                        JSONObject return_data = object.optJSONObject("return_data");
                        String save_token = return_data.optString("save_token");
                        // With the token in hand, this cancels the order at the row saved in mPos.
                        xUtils(save_token, mList.get(mPos).getLegwork_id());
                    }else if(object.optString("state").equals("4")){
                        // State 4 requests a token again, and its reply comes back into this same
                        // case.
                        Futil.getSave_Token(mHandler,context);
                    }

                    break;
                // cancel order response
                case -215:
                    // The dialog opened when cancelling began is closed on any cancel reply,
                    // whether it succeeded or failed.
                    mMyDialog.dismiss();
                    JSONObject returnDataTwo = (JSONObject)msg.obj;
                    if(returnDataTwo.optString("state").equals("1")){
                        ToastUtil.show(returnDataTwo.optString("return_data"));
                        mList.remove(mPos);
                        adapter.notifyDataSetChanged();
                        if(mList.size()>0){
                            lvNoorder.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }else if(returnDataTwo.optString("state").equals("0")){
                        ToastUtil.show(returnDataTwo.optString("return_data"));
                    }
                    break;
            }
        }
    };

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        textView1 = (TextView) view.findViewById(R.id.textView1);
        lvNoorder.setVisibility(View.GONE);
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
        // The adapter holds the same mList instance, so handler changes only need
        // notifyDataSetChanged.
        adapter = new MichaelOrderAdapter(context, mList);
        listView.setAdapter(adapter);
        // A row's button starts the cancel chain. It remembers the row, fetches a save token, and
        // shows a dialog until case -215 closes it.
        adapter.setJiedanOnClick(new MichaelOrderAdapter.JiedanOnClick() {
            @Override
            public void jiedan(int i) {
                mPos = i;
                Futil.getSave_Token(mHandler,context);
                mMyDialog.show();
            }
        });
        // With BOTH, pulling down reloads page 0 and pulling up loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startNumber = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                startNumber++;
                xUtils();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent menoryIntent = new Intent(context, MichaelOrderDetailsActivity.class);
                // The list's reported positions are offset by one header row, so position 1 maps
                // to mList index 0.
                menoryIntent.putExtra("legwork_id", mList.get(position-1).getLegwork_id());
                // The index travels with the intent so the detail screen can hand it back.
                // onActivityResult then removes that row.
                menoryIntent.putExtra("pos",position-1);
                startActivityForResult(menoryIntent, 200);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 200:
                    int aInt = data.getIntExtra("pos", -1);
                    // A row is removed only for request 200, RESULT_OK and a returned pos other
                    // than -1.
                    if(aInt!=-1){
                        mList.remove(aInt);
                        adapter.notifyDataSetChanged();
                        if(mList.size()>0){
                            lvNoorder.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("OrderListFragment", "isVisibleToUser:" + isVisibleToUser);
        // The view is null until onCreateView runs, and that method handles the first load itself.
        if(isVisibleToUser && view != null){
            startNumber = 0;
           // Setting a view to refreshing shows its spinner, and in this pull-to-refresh library
           // it also fires the pull-down listener, which reloads page 0.
           if( lvNoorder.getVisibility()==View.VISIBLE){
               lvNoorder.setRefreshing();
           }
           if(listView.getVisibility()==View.VISIBLE){
               listView.setRefreshing();
           }

        }
    }
}
