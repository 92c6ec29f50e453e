/*
 * Shows one tab of the user's coupons as a paged list with pull-to-refresh and load-more on
 * scroll, filtered by a status code taken from the fragment arguments. Each server call passes
 * mHandler and a message code to Futil.xutils or Encrypt.GetSaveToken, and mHandler's switch
 * applies the reply: -198 appends a page, -10000 carries a token for a delete, and -48 confirms
 * the delete. Deleting is a chain: a long-press stores mPostion and shows a confirm dialog,
 * confirming fetches a token, and the token reply sends the delete for the coupon still at
 * mPostion. The flags tag, haveshuju and tagdong decide together whether a scroll may request the
 * next page, and start_num holds the current page offset in steps of ten.
 */
package com.sellenex.my.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.bean.DeleteBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiQuanFragment extends Fragment implements View.OnClickListener , YouHuiRecyclerViewAdapter.AdapterClick{

    private View mView;
    /**
     * Backing list, passed by reference to the adapter in setData, so every change here must be
     * followed by a notify call; it is cleared on refresh, appended per page, and shrunk by a
     * delete reply or a DeleteBean event.
     */
    private ArrayList<MyCouponBean.ReturnDataBean> mYouHuiQuans;
    private RecyclerView mYouHuiQuanList;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mManager;
    private MyDialog mDialog;
    /**
     * Delete confirmation dialog, built on the first long-press by showPopwindow and reused
     * afterwards.
     */
    private Dialog menuWindow;
    /**
     * Confirmation layout inflated once in initView; its cancel and confirm buttons both route to
     * onClick.
     */
    private View view;
    /**
     * Row chosen by the last long-press; the -10000 and -48 replies both read it, so it must still
     * point at the same coupon when those replies arrive.
     */
    private int mPostion;
    private SwipeRefreshLayout mShuaXin;
    private LinearLayout mmisi;
    /**
     * Offset sent as start_num; each load-more adds 10 and an empty or failed page takes the 10
     * back, e.g. 20 becomes 30 on scroll, then returns to 20 if that page is empty.
     */
    private int start_num;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment, where the list and views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // If the token arrived, delete the coupon at mPostion, which longClick set.
                    // Any other state closes the progress dialog without deleting.
                    case -10000:
                        JSONObject json_10000 = (JSONObject) msg.obj;
                        try {
                            String state = json_10000.getString("state");
                            if (state.equals("1")) {
                                String token = json_10000.getJSONObject("return_data").getString("save_token");
                                xutils1(mYouHuiQuans.get(mPostion).getMcoupon_id(), token);
                            } else {
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // Any page reply re-arms scroll loading through tag and stops the refresh
                    // spinner before the state is checked.
                    case -198:
                        JSONObject json_198 = (JSONObject) msg.obj;
                        try {
                            tag = true;
                            haveshuju = true;
                            mShuaXin.setRefreshing(false);
                            String state = json_198.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                mDialog.dismiss();
                                JSONArray huiyuan = json_198.getJSONArray("return_data");

                                int length = huiyuan.length();
                                if (length > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                }else {
                                    // Undo the load-more step for an empty page, e.g. 10 back to
                                    // 0, so the next scroll asks for the same offset again.
                                    start_num = start_num - 10;
                                    ToastUtil.show("没有更多数据");
                                }
                                MyCouponBean system_xiaoxi = MyCouponBean.objectFromData(json_198.toString());
                                List<MyCouponBean.ReturnDataBean> return_data = system_xiaoxi.getReturn_data();
                                for (int i = 0; i < return_data.size(); i++) {
                                    MyCouponBean.ReturnDataBean returnDataBean = return_data.get(i);
                                    // Each new item starts collapsed and is stamped with this
                                    // tab's code, which the adapter's switch uses to pick the
                                    // row's look.
                                    returnDataBean.setSelcet(false);
                                    returnDataBean.setType(mState);
                                }
                                mYouHuiQuans.addAll(return_data);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A failed page stops load-more until a pull-to-refresh sets
                                // haveshuju back to true.
                                haveshuju = false;
                                mDialog.dismiss();
                                // The empty view appears only when the first page fails with
                                // nothing loaded; a later page failure rolls the offset back
                                // instead, e.g. 30 to 20.
                                if (mmisi.getVisibility() == View.GONE && start_num == 0) {
                                    mmisi.setVisibility(View.VISIBLE);
                                }else if (start_num > 0){
                                    start_num = start_num - 10;
                                }else {
                                    start_num = 0;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // Delete reply; the progress dialog shown by onClick closes here, whatever the
                    // state.
                    case -48:
                        mDialog.dismiss();
                        JSONObject json_48 = (JSONObject) msg.obj;
                        try {
                            String state = json_48.getString("state");
                            if (state.equals("1")){
                                // notifyDataSetChanged rebinds every row, which also refreshes the
                                // positions each row's listeners captured at bind time, now
                                // shifted by the removal.
                                mYouHuiQuans.remove(mPostion);
                                mAdapter.notifyDataSetChanged();
                                if (mYouHuiQuans.size() > 0){
                                    mmisi.setVisibility(View.GONE);
                                }else {
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            } else if (state.equals("0")) {
                                // A "0" state carries its message text in return_data, shown as a
                                // toast.
                                ToastUtil.show(json_48.optString("return_data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };
    /**
     * Tab code "U", "I" or "E" from initFragment; sent as the list type and stamped on every
     * loaded item.
     */
    private String mState;
    /**
     * Makes setUserVisibleHint request the first page only the first time the tab becomes visible.
     */
    private boolean mHasLoadedOnce=false;
    /**
     * False while a page request is in flight and set back to true by the -198 reply, so one
     * scroll cannot start a second request.
     */
    private boolean tag = true;
    /**
     * False after an offline or failed page, which blocks further scroll loads until a refresh.
     */
    private boolean haveshuju = true;
    /**
     * Tracks whether the last onScrolled moved vertically; a zero delta stops the next idle state
     * from loading a page.
     */
    private boolean tagdong = true;


    /**
     * Dialog width is 85% of the display width, e.g. 1080 px gives 918 px, and the height wraps
     * the confirmation layout.
     */
    public void showPopwindow(View view) {
        menuWindow = new Dialog(getContext(), R.style.rectangleDialog);
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindow.setContentView(view);
        WindowManager.LayoutParams lp = menuWindow.getWindow().getAttributes();
        lp.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.85);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuWindow.getWindow().setAttributes(lp);
        menuWindow.show();
    }

    /**
     * Sends the coupon_del request with the stored member id, session key and the one-time save
     * token; the reply returns to mHandler as -48.
     */
    public void xutils1(String m_couponid, String saveToken) {
        if (Futil.isNetworkConnected() || TextUtils.isEmpty(m_couponid)) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "coupon", "coupon_del");
            map.put("user_id", SharedPreUtils.getString("member_id","",getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key","",getContext()));
            map.put("mcoupon_id", m_couponid);
            map.put("save_token", saveToken);
            LogG.V(map.toString());
            Futil.xutils("https://v4.api.example/", map, mHandler, -48);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Maps a tab index to its status code: 0 to "U", 1 to "I", 2 to "E", and any other index keeps
     * the default "U".
     */
    public static YouHuiQuanFragment initFragment(int postion) {
        YouHuiQuanFragment youHuiQuanFragment = new YouHuiQuanFragment();
        String state = "U";
        switch (postion) {
            case 0:
                state = "U";
                break;
            case 1:
                state = "I";
                break;
            case 2:
                state = "E";
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        youHuiQuanFragment.setArguments(bundle);
        return youHuiQuanFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.youhuiquan_fragment, container, false);

        // Must run before setData, because the adapter takes mYouHuiQuans, mDialog and the list view
        // that initView creates.
        initView();

        Bundle arguments = getArguments();
        // Arguments come from initFragment; mState must be set before any page request or reply,
        // since both getData and the -198 handler use it.
        mState = arguments.getString("state");
        setData();
        setShuaxin();
        // The spinner shows until the first -198 reply; the first page itself is requested from
        // setUserVisibleHint.
        mShuaXin.setRefreshing(true);

        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so delete events reach the
        // fragment for its whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh clears the list and restarts at offset 0; tag goes false so no scroll
                // load runs while this request is in flight.
                tag = false;
                haveshuju = true;
                mYouHuiQuans.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });
        
        mYouHuiQuanList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when no request is pending, the last page did not fail,
                // the list has settled after real vertical movement, and the last row is visible.
                if (tagdong && haveshuju && tag && newState == RecyclerView.SCROLL_STATE_IDLE && mManager.findLastVisibleItemPosition() == mYouHuiQuans.size() - 1) {
                    tag = false;
                    start_num = start_num + 10;
                    getData(String.valueOf(start_num));
                    mShuaXin.setRefreshing(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0){
                    tagdong = false;
                }else {
                    tagdong = true;
                }
            }
        });
    }

    /**
     * 判断当前Fragment是否呈现给用户
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&!mHasLoadedOnce){
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            getData("0");
            mHasLoadedOnce=true;
        }
    }

    private void initView() {

        mDialog = DialogUtils.GetDialog(getContext());

        // Inflated without a parent because showPopwindow later hands it to a Dialog as its
        // content view.
        view = LayoutInflater.from(getContext()).inflate(
                R.layout.delect_coupon, null);

        view.findViewById(R.id.coupon_cancle).setOnClickListener(this);
        view.findViewById(R.id.coupon_yes).setOnClickListener(this);

        mYouHuiQuans = new ArrayList<>();
        mYouHuiQuanList = mView.findViewById(R.id.qingqiu_liebiao);
        mmisi = mView.findViewById(R.id.ll_misi);
        mShuaXin = mView.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    private void getSave() {
        // Fetches the one-time token needed by coupon_del; the reply returns as -10000 and
        // triggers xutils1.
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }


    /**
     * Requests a page of 10 coupons of this tab's type starting at startNum; the reply returns to
     * mHandler as -198.
     */
    public void getData( String startNum) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "coupon", "coupon_list");
            map.put("seller_id", "0");
            map.put("user_id", SharedPreUtils.getString("member_id",getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key",getContext()));
            map.put("type", mState);
            map.put("start_num", startNum);
            map.put("per_pager_nums", "10");
            map.toString();
            Futil.xutils("https://v4.api.example/", map, mHandler, -198);
        } else {
            ToastUtil.show("请检查网络");
            // Offline: block scroll loads and take back the offset step that the scroll listener
            // added, unless already at 0.
            haveshuju = false;
            if (start_num != 0){
                start_num = start_num - 10;
            }
        }
    }

    private void setData() {
        // The adapter gets the same list instance, so the list changes in mHandler show after
        // their notify calls.
        mAdapter = new YouHuiRecyclerViewAdapter(getContext(), this,mYouHuiQuans,mHandler,mDialog);
        mYouHuiQuanList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mYouHuiQuanList.setLayoutManager(mManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteBean MyCouponBean){
        // Only the "U" tab opens the detail screen, so only that tab holds the position.
        if (!"U".equals(mState)) {
            return;
        }
        // The event carries the row position, which itemClick and shiClick send to the detail
        // screen as the "pos" extra.
        int pos = MyCouponBean.getPos();
        mYouHuiQuans.remove(pos);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.coupon_cancle:
                    if (menuWindow.isShowing()) {
                        menuWindow.dismiss();
                    }
                    break;
                case R.id.coupon_yes:
                    if (menuWindow.isShowing()) {
                        menuWindow.dismiss();
                    }
                    // The progress dialog stays up through the token and delete requests and is
                    // dismissed by a non-"1" token reply or by the -48 reply.
                    getSave();
                    mDialog.show();
                    break;

            }
        }

    }

    @Override
    public void itemClick(int postion) {
        // Only "U" rows open the detail screen on a plain tap; rows in other tabs ignore the tap.
        if (mState.equals("U")) {
            Intent intent = new Intent(getContext(), YouHuiJuanXiangActivity.class);
            intent.putExtra("mcoupon_id", mYouHuiQuans.get(postion).getMcoupon_id());
            intent.putExtra("pos",postion);
            startActivity(intent);
        }

    }

    @Override
    public void longClick(int postion) {
        // The position is stored before the dialog shows, because the confirm button only starts
        // the token request and the row is read later from mPostion.
        mPostion = postion;
        if (menuWindow == null){
            showPopwindow(view);
        }else {
            menuWindow.show();
        }

    }

    @Override
    public void chaClick(int postion) {
        // Flips the item's expanded flag; notifyItemChanged rebinds only this row, and
        // onBindViewHolder then shows or hides its detail card.
        MyCouponBean.ReturnDataBean returnDataBean = mYouHuiQuans.get(postion);
        boolean selcet = returnDataBean.isSelcet();
        if (selcet) {
            returnDataBean.setSelcet(false);
        } else {
            returnDataBean.setSelcet(true);
        }
        mAdapter.notifyItemChanged(postion);
    }

    @Override
    public void shiClick(int postion) {
        // Called from the claim button, which the adapter shows only on "U" rows; it sends the
        // same extras as itemClick.
        Intent intent = new Intent(getContext(), YouHuiJuanXiangActivity.class);
        intent.putExtra("mcoupon_id", mYouHuiQuans.get(postion).getMcoupon_id());
        intent.putExtra("pos",postion);
        startActivity(intent);
    }


}
