/*
 * Shows one status tab of the user's feedback list for the current room, loaded 15 at a time.
 * mFrom, read from the "from" argument, picks the state filter, and the first community from
 * CommunitDao supplies room_id. Becoming visible, pull-to-refresh and load-more each reset or
 * advance mStart_num and call initData. The handler then appends to or replaces mFeedbacks and
 * toggles the empty view through notifyDataSetChanged. Opening an item starts the detail screen
 * with request code 100, and a returned pos removes that row.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.adapter.TouSuAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.Feedback;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.ComplaintActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class TouSuFragment extends Fragment implements LFRecyclerView.LFRecyclerViewListener {


    private View mView;
    private LFRecyclerView mListView;
    private Context context;
    private TouSuAdapter mAdapter;
    private ArrayList<Feedback.ReturnDataBean> mFeedbacks;
    /**
     * 0 to 3 select one of four state filters in initData; any other value sends no state key.
     */
    private int mFrom;
    /**
     * Zero-based page index; the request offset is mStart_num × 15.
     */
    private int mStart_num;
    private MyDialog mMyDialog;
    /**
     * Keeps its last value when a later lookup returns no rows; while it is null no list is
     * requested.
     */
    private Community mCommunity;
    private CommunitDao Cdao = new CommunitDao(AppcationUtils.getInstance().getContext());
    private LinearLayout mMisi;
    private int pos;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.onDes();
    }

    /**
     * getArguments() must be non-null; a missing "from" key reads as 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tousu", "onCreate: 执行l");
        mFrom = getArguments().getInt("from");
    }

    /**
     * Code 100 matches the detail screen started from the adapter click. A pos of 0 or more
     * removes that row locally instead of reloading, so it must be a valid index in mFeedbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            pos = data.getIntExtra("pos", -1);
            if (pos>=0){
                mFeedbacks.remove(pos);
                notifyDataSetChanged();
            }
        }


    }

    /**
     * initView runs before the visibility call so the list, adapter and dialog exist when loading
     * starts.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tou_su, container, false);
        context = getContext();
        Log.d("tousu", "onCreateView: 执行l");
        mMyDialog = DialogUtils.GetDialog(context);
        mMyDialog.setCanceledOnTouchOutside(false);
        initView();
        // setUserVisibleHint may arrive before the view exists, while context is still null, and
        // then does nothing; calling it again here runs the skipped load once the fragment is
        // already visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return mView;
    }

    /**
     * When visible, refreshes mCommunity from the first stored row, resets to page 0 and loads.
     * When hidden with a view, it calls onPause, which pauses the adapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("tousu", "setUserVisibleHint: 执行l" + isVisibleToUser);
        if (isVisibleToUser && context != null) {
            try {
                List<?> calls = Cdao.getCalls();
                if (!calls.isEmpty()) {
                    mCommunity = (Community) calls.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            mStart_num = 0;
            if (mCommunity != null) {
                initData();
                // Before onCreateView has run the load waits, and onCreateView starts it.
                if (mMyDialog != null) {
                    mMyDialog.show();
                }
            }
        } else {
            if (mView != null) {
                onPause();
            }

        }
    }

    /**
     * Builds the paged query for mCommunity's room and posts it tagged -75; it needs mCommunity
     * non-null. When offline only a toast is shown.
     */
    private void initData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));

            map.put("room_id", mCommunity.getRoom_id());

            switch (mFrom) {
                case 0:
                    map.put("state", "未处理");
                    break;
                case 1:
                    map.put("state", "处理中");
                    break;
                case 2:
                    map.put("state", "已完成");
                    break;
                case 3:
                    map.put("state", "已取消");
                    break;
            }

            // e.g. mStart_num 2 gives start_num "30" with 15 per page.
            map.put("start_num", mStart_num * 15 + "");
            map.put("per_pager_nums", "15");
            Encrypt.setMap(map, "ml_api", "feedback", "get_feedback_list");
            map.toString();
            Futil.xutils("https://v4.api.example/", map, handler, -75);
        } else {
            ToastUtil.show("无网络");

        }

    }

    /**
     * mFeedbacks is handed to the adapter; the handler and onActivityResult edit it and then call
     * notifyDataSetChanged.
     */
    private void initView() {
        mListView = (LFRecyclerView) mView.findViewById(R.id.list);
        mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
        mListView.setLoadMore(true);
        mListView.setRefresh(true);
        mListView.setNoDateShow();
        mListView.setAutoLoadMore(true);
        mListView.setLFRecyclerViewListener(this);
        mFeedbacks = new ArrayList<>();
        mAdapter = new TouSuAdapter(context, mFeedbacks);

        mAdapter.setOnclick(new TouSuAdapter.Onclick() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(getContext(), ComplaintActivity.class);
                intent.putExtra("title", "详情");
                intent.putExtra("pos", position);
                intent.putExtra("feedback_id", mFeedbacks.get(position).getFeedback_id());
                startActivityForResult(intent, 100);
            }
        });


        mListView.setAdapter(mAdapter);
        // A drag start calls the adapter's onPause, the same call the fragment's onPause makes.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mAdapter.onPause();

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Pull-to-refresh reloads from page 0, so the handler clears the list before adding.
     */
    @Override
    public void onRefresh() {
        mStart_num = 0;
        initData();
    }

    /**
     * Advances the page before loading; the handler steps it back if that page returns no data.
     */
    @Override
    public void onLoadMore() {
        mStart_num++;
        initData();
    }

    //处理数据
    private Handler handler = new Handler() {
        // Every -75 reply first closes the dialog and stops both list indicators. State 1 clears
        // the list on page 0 and then appends. Other states empty the list on page 0, while on
        // later pages mStart_num is rolled back so the next load-more asks for the same offset,
        // e.g. 2 becomes 1.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -75) {
                if (mMyDialog.isShowing()) {
                    mMyDialog.dismiss();
                }
                JSONObject jsonObject = (JSONObject) msg.obj;
                mListView.stopRefresh(true);
                mListView.stopLoadMore();

                try {
                    String state = jsonObject.getInt("state") + "";
                    if (state.equals("1")) {
                        if (mStart_num == 0) {
                            mFeedbacks.clear();
                        }
                        Feedback feedback = Feedback.objectFromData(jsonObject.toString());
                        List<Feedback.ReturnDataBean> return_data = feedback.getReturn_data();
                        mFeedbacks.addAll(return_data);
                        notifyDataSetChanged();

                    } else {
                        if (mStart_num == 0) {
                            mFeedbacks.clear();
                            notifyDataSetChanged();
                        } else {
                            if (mStart_num > 0) {
                                mStart_num--;
                            } else {
                                mStart_num = 0;
                            }
                            ToastUtil.show("没有数据");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply leaves both the list and mStart_num unchanged.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Notifies the adapter and shows ll_misi only while the list is empty.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        if (mFeedbacks.size() > 0) {
            mMisi.setVisibility(View.GONE);
        } else {
            mMisi.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Also called from setUserVisibleHint when the tab is hidden; the null check covers calls made
     * before initView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onPause();

        }
    }
}
