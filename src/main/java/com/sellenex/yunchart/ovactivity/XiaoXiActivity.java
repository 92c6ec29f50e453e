/*
 * Shows the signed-in user's messages in a paged, pull-to-refresh list and lets the user delete
 * one by long-pressing it. Fetches and deletions are sent through Futil.xutils, and each reply
 * comes back to one Handler with a request code: -194 for a page of messages, -10000 for a save
 * token, and -195 for a deletion. Deleting takes two round trips. longClick records the row, the
 * confirm button asks for a save token, the token reply calls delete, and the delete reply removes
 * the recorded row. start_num, mPos and plog_id are shared between these callbacks.
 */
package com.sellenex.yunchart.ovactivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yunchart.adapter.XIaoXiRecyclerViewAdapter;
import com.sellenex.yunchart.modle.XiaoXiBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.json.JSONObject;

public class XiaoXiActivity extends AppCompatActivity implements OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, XIaoXiRecyclerViewAdapter.clickListent {
    private ImageView mBack;
    private LFRecyclerView mListView;
    private XIaoXiRecyclerViewAdapter mAdapter;
    /**
     * Zero-based page index. Each page holds 20 entries, so the server offset is start_num * 20.
     */
    private int start_num;
    private List<XiaoXiBean.ReturnDataBean> mBeanList;
    /**
     * Row position recorded by longClick. The -195 reply uses it to remove the deleted row.
     */
    private int mPos;
    /**
     * Id of the message picked by longClick, sent by delete.
     */
    private String plog_id;
    /**
     * Allows only one new token request per confirmed deletion when the token reply has state "4".
     * The confirm button resets it.
     */
    private boolean mTokenRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xi);
        mBeanList = new ArrayList<>();
        initView();
        start_num = 0;
        getData();
    }

    private void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "my_msg");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            // The multiplication runs before the string concatenation, so start_num 2 gives "40".
            map.put("start_num", 0 + start_num * 20 + "");
            map.put("per_pager_nums", "20");
            Futil.xutils("https://v4.api.example/", map, handler, -194);
        } else {
            // onLoadMore has already moved to the next page. Stepping back here means the next
            // load-more asks for the same page again.
            if (start_num > 0) {
                start_num--;
            }
            // Both spinners are stopped because either a refresh or a load-more may have started
            // this call.
            mListView.stopRefresh(true);
            mListView.stopLoadMore();
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    private void initView() {
        mListView = getViewById(R.id.listview);
        mBack = getViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAdapter = new XIaoXiRecyclerViewAdapter(this, mBeanList);
        mListView.setAdapter(mAdapter);
        mListView.setLoadMore(true);
        mListView.setRefresh(true);
        mListView.setNoDateShow();
        mListView.setAutoLoadMore(true);
        mListView.setOnItemClickListener(this);
        mListView.setLFRecyclerViewListener(this);
        mAdapter.setLongClick(this);
    }

    private <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onLongClick(int position) {

    }

    @Override
    protected void onDestroy() {
        mListView.stopRefresh(true);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0. The handler then clears the list before adding the new
        // rows.
        start_num = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        Log.d("jiazai", "onLoadMore");
        // The page is advanced before the request. A failed request steps it back.
        start_num++;
        getData();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -194:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String state = jsonObject.optString("state");
                    if (state.equals("1")) {
                        mListView.stopRefresh(true);
                        mListView.stopLoadMore();
                        // Only page 0 replaces the list; later pages are appended.
                        if (start_num == 0) {
                            mBeanList.clear();
                        }
                        List<XiaoXiBean.ReturnDataBean> return_data = XiaoXiBean.objectFromData(jsonObject
                                .toString()).getReturn_data();
                        for (int i = 0; i < return_data.size(); i++) {
                            XiaoXiBean.ReturnDataBean returnDataBean = return_data.get(i);
                            // Only entries whose is_me is "Y" are kept. A page of 20 can therefore
                            // add fewer rows, or none.
                            if (returnDataBean.getIs_me().equals("Y")) {
                                mBeanList.add(returnDataBean);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (state.equals("0")) {
                        if (start_num > 0) {
                            start_num--;
                        }
                        mListView.stopRefresh(true);
                        mListView.stopLoadMore();
                        ToastUtil.show(jsonObject.optString("return_data"));
                    }
                    break;
                case -10000:
                    JSONObject object = (JSONObject) msg.obj;
                    String state1 = object.optString("state");
                    if (state1.equals("1")) {
                        // A successful token reply carries save_token inside the return_data
                        // object, and delete needs it.
                        JSONObject jsonObject1 = object.optJSONObject("return_data");
                        String save_token = jsonObject1.optString("save_token");
                        delete(save_token);
                    } else if (state1.equals("4") && !mTokenRetried) {
                        mTokenRetried = true;
                        Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                    }
                    break;
                case -195:
                    JSONObject object1 = (JSONObject) msg.obj;
                    String state2 = object1.optString("state");
                    if (state2.equals("1")) {
                        // Removes the row recorded by longClick, at the position held when the
                        // dialog was confirmed.
                        mBeanList.remove(mPos);
                        mAdapter.notifyDataSetChanged();
                    } else if (state2.equals("4")) {
                        // Gets a new token, whose reply goes through -10000 and calls delete
                        // again.
                        Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                    }
                    break;
            }
        }
    };

    /**
     * Sends the deletion for the plog_id recorded by longClick together with a save token from the
     * -10000 reply. The result comes back as -195.
     */
    public void delete(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "del_my_msg");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            map.put("plog_id", plog_id);
            map.put("save_token", save_token);
            Futil.xutils("https://v4.api.example/", map, handler, -195);
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    @Override
    public void longClick(int pos) {
        // The position and id are stored before the dialog opens, because the deletion finishes in
        // later handler callbacks.
        mPos = pos;
        plog_id = mBeanList.get(mPos).getPlog_id();
        new AlertDialog.Builder(this).setCancelable(false).setTitle("是否删除此条信息").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Each confirmation starts with its one token retry still available.
                mTokenRetried = false;
                Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }
}
