/*
 * Shows the user's contacts ten at a time, with pull-to-refresh and a next-page load when the list
 * is scrolled to the end. start_num holds the offset of the last requested page, and getData sends
 * it with a page size of 10. The reply is matched on mHandler by the code -157, and its entries
 * are appended to mFriends, the adapter's list. Three flags gate paging: tag blocks a new page
 * while one is loading, haveshuju is cleared after a failed or refused load, and tagdong records
 * whether the last scroll moved vertically. When a page comes back empty or fails, start_num is
 * stepped back by ten.
 */
package com.sellenex.yunchart.ovactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yunchart.adapter.HotRecyclerViewAdapter;
import com.sellenex.yunchart.modle.Friends;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示联系人界面
 */
public class LianXiRenActivity extends Activity implements View.OnClickListener{


    private List<Friends> mFriends;
    private HotRecyclerViewAdapter mAdapter;
    private RecyclerView mLianxiren;
    private ImageView mFinish;
    private LinearLayoutManager mManager;
    private LinearLayout mMisi;
    private RelativeLayout mQing;
    private MyDialog mDialog;
    /**
     * This is the offset of the most recently requested page and moves in steps of 10. Each bottom
     * scroll adds 10 before the request is sent, and an empty or failed result takes 10 back off.
     */
    private  int start_num;
    private SwipeRefreshLayout mShuaXin;
    private Handler mHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg==null) {
                return;
            }
            switch (msg.what){

                case -10000:

                    // A failed reply whose return_data is exactly "网络错误!" stops retrying and
                    // closes the dialog. Any other failure calls getSave again, which sends
                    // another request.
                    JSONObject saotoken2= (JSONObject) msg.obj;
                    try {
                        int state=saotoken2.getString("state").equals("1")?1:0;
                        if (state==1) {
                            JSONObject object= saotoken2.getJSONObject("return_data");
                            String save=object.getString("save_token");
                        }else {
                            if (saotoken2.getString("return_data").equals("网络错误!")) {
                                ToastUtil.show("网络错误!");
                                mDialog.dismiss();
                            }else {
                                getSave();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case -157://联系人
                    JSONObject result= (JSONObject) msg.obj;
                    // Every reply lets scroll paging run again and first assumes more data exists.
                    // The failure branches below may clear haveshuju again.
                    tag=true;
                    haveshuju=true;
                    // The same spinner is used for pull-to-refresh and for page loads, so it is
                    // stopped on every reply.
                    mShuaXin.setRefreshing(false);
                    try {
                        int state=result.getString("state").equals("1")?1:0;
                        if (state==1) {
                            JSONArray arrays=result.getJSONArray("return_data");
                            if (arrays.length()>0) {
                                if (mMisi.getVisibility()==View.VISIBLE) {
                                    mMisi.setVisibility(View.GONE);
                                }
                            }else {
                                // This rolls back the offset that the scroll listener advanced.
                                // For example, if start_num went from 10 to 20 and the page came
                                // back empty, it returns to 10, and the next bottom scroll asks
                                // for 20 again.
                                start_num=start_num-10;
                                ToastUtil.show("没有更多数据");
                            }
                            for (int i = 0; i <arrays.length() ; i++) {
                                JSONObject object=arrays.getJSONObject(i);
                                String friend_id=object.getString("friend_id");
                                String my_friend_id=object.getString("my_friend_id");
                                String nick_name=object.getString("nick_name");
                                String avatar=object.getString("avatar");
                                String sex=object.getString("sex");
                                String birthday=object.getString("birthday");
                                String signature=object.getString("signature");
                                String chat_account=object.getString("chat_account");
                                String chat_pwd=object.getString("chat_pwd");
                                Friends friends=new Friends();
                                friends.setAvatar(avatar);
                                friends.setBirthday(birthday);
                                friends.setChat_account(chat_account);
                                friends.setChat_pwd(chat_pwd);
                                friends.setNick_name(nick_name);
                                friends.setFriend_id(friend_id);
                                friends.setMy_friend_id(my_friend_id);
                                friends.setSex(sex);
                                friends.setSignature(signature);
                                mFriends.add(friends);
                            }
                            mAdapter.notifyDataSetChanged();
                            mDialog.dismiss();
                        }else {
                            // A network error or the "还没有添加" reply clears haveshuju, which stops
                            // scroll paging until a pull-to-refresh. Only the last branch shows
                            // mmisi.
                            if (result.getString("return_data").equals("网络错误!")){
                                haveshuju=false;
                                // The != 0 guard keeps a failed first page at offset 0 instead of
                                // -10.
                                if (start_num!=0) {
                                    start_num=start_num-10;
                                }
                            }else if (result.getString("return_data").contains("还没有添加")) {
                                ToastUtil.show("无更多好友");
                                haveshuju=false;
                                if (start_num!=0) {
                                    start_num=start_num-10;
                                }
                            }else {
                                // For any other failure, the server text is shown as a toast and
                                // mmisi is shown. start_num is not rolled back here.
                                haveshuju=false;
                                ToastUtil.show(result.getString("return_data"));
                                mDialog.dismiss();
                                if (mMisi.getVisibility()==View.GONE) {
                                    mMisi.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * All three flags start true, so the first scroll that reaches the end can load the next page.
     */
    private boolean tag=true;
    private boolean haveshuju=true;
    private boolean tagdong=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before initView because the handler's failure branches dismiss it.
        // setData attaches the adapter before the first request is sent.
        setContentView(R.layout.activity_lian_xi_ren);
        mDialog = DialogUtils.GetDialog(this);
        initView();
        setData();
        mShuaXin.setRefreshing(true);
        getData("0");
        setShuaxin();
    }

    private void setData() {
        mAdapter=new HotRecyclerViewAdapter(this,mFriends);
        mLianxiren.setAdapter(mAdapter);
        mManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mLianxiren.setLayoutManager(mManager);
    }

    /**
     * 添加刷新的监听
     */
    private void setShuaxin() {
        // A pull-to-refresh empties the list and restarts from offset 0. Setting tag to false
        // keeps the scroll listener from sending a page request before this reply arrives.
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                tag=false;
                haveshuju=true;
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num=0;
                getData(String.valueOf(start_num));

            }
        });

        mLianxiren.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page loads only if the last scroll moved vertically, more data is expected and
                // no load is running. The scroll must also have come to rest.
                if (tagdong&&haveshuju) {
                    if (tag) {
                        if (newState==RecyclerView.SCROLL_STATE_IDLE) {
                            int lastVisibleItemPosition = mManager.findLastVisibleItemPosition();
                            // For example, with 10 items loaded at positions 0 to 9, coming to
                            // rest with item 9 visible advances start_num from 0 to 10 and
                            // requests that page.
                            if (lastVisibleItemPosition==mFriends.size()-1) {
                                tag=false;
                                start_num=start_num+10;
                                mShuaXin.setRefreshing(true);
                                getData(String.valueOf(start_num));
                            }
                        }
                    }
                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // onScrolled reports dy 0 when no vertical movement took place. That leaves
                // tagdong false, so the next idle state does not trigger a page load.
                if (dy==0) {
                    tagdong=false;
                }else {
                    tagdong=true;
                }

            }
        });
    }

    private void initView() {
        mFriends=new ArrayList<>();
        mLianxiren = findViewById(R.id.lianxiren_liebiao);
        mFinish = findViewById(R.id.iv_lianxiren_back);
        mMisi = findViewById(R.id.ll_misi);
        mQing = findViewById(R.id.qingqiu_rl);
        mShuaXin = findViewById(R.id.sr_shuxin);
        //设置进度样式
        mShuaXin.setColorSchemeColors(Color.GREEN,Color.RED,Color.BLUE);
        mQing.setOnClickListener(this);
        mFinish.setOnClickListener(this);
    }
    private void getSave() {
        mDialog.show();
        Encrypt.GetSaveToken(Encrypt.getSaveString(),mHandler,-10000);
    }
    /**
     * The request is tagged -157 and always asks for 10 items starting at the given offset.
     * user_id and session_key come from shared preferences.
     */
    public void getData(String start) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.clear();
            Encrypt.setMap(map,"ml_api","user", "friends_list");
            map.put("user_id", SharedPreUtils.getString("member_id", this));
            map.put("start_num",start);
            map.put("per_pager_nums","10");
            map.put("session_key", SharedPreUtils.getString("session_key", this));
            Futil.xutils("https://v4.app-api.example/", map, mHandler, -157);
        }else {
            ToastUtil.show("请检查网络");
            haveshuju=false;
            tag=true;
            mShuaXin.setRefreshing(false);
            if (start_num!=0) {
                start_num=start_num-10;
            }
        }
    }
    /**
     * The back arrow closes the page, and the qingqiu_rl row opens FriRequestActivity.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_lianxiren_back:
                    finish();
                    break;
                case R.id.qingqiu_rl:
                    startActivity(new Intent(this,FriRequestActivity.class));
                    break;
            }
        }
    }
}
