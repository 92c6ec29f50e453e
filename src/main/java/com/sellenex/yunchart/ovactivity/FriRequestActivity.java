/*
 * Screen that lists incoming friend requests, paging by an offset that steps in tens. getData
 * posts the offset to the API, and the reply reaches mHandler under what -158. There the rows are
 * parsed into QINGFriend objects, appended to mFriends and shown through the adapter. A state 2
 * reply steps the offset back and requests a new save token via what -10000. Pull-to-refresh and
 * the succfu callback clear the list and reload from offset 0, while scrolling to the last row
 * loads the next offset. The flags tag, haveshuju and tagdong gate the scroll load so no new page
 * is asked for while one is pending or after the server reports no more data.
 */
package com.sellenex.yunchart.ovactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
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
import com.sellenex.yunchart.adapter.QingRecyclerViewAdapter;
import com.sellenex.yunchart.intconfig.Succ;
import com.sellenex.yunchart.modle.QINGFriend;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriRequestActivity extends AppCompatActivity implements View.OnClickListener ,Succ{
    private ImageView mFinish;
    private RecyclerView mLianxiren;
    private LinearLayoutManager mManager;
    private RecyclerView.Adapter mAdapter;
    private String mSave_token;
    private SwipeRefreshLayout mShuaXin;//刷新控件
    /**
     * Offset of the last requested page. It grows by 10 per scroll load, is reset to 0 on refresh,
     * and steps back 10 on a state 2 reply. For example, a failed load at 20 becomes 10, so the
     * next scroll requests 20 again.
     */
    private int start_num ;
    private MyDialog mMyDialog;
    private LinearLayout mmisi;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced by a new list.
     */
    private ArrayList<QINGFriend> mFriends;
    private boolean tag = true;//判断是否可以上拉
    private boolean haveshuju = true;//判断是否含有数据
    private boolean tagdong = true;//判断是否存在滑动
    /**
     * Network replies arrive here on the thread that created the activity; msg.what picks the
     * request, -10000 for the save token and -158 for the request list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case -10000://获取save_token
                        JSONObject msg_jsobj = (JSONObject) msg.obj;
                        try {
                            // A non-1 state requests the token again, and that reply comes back to
                            // this same case.
                            if (msg_jsobj.getString("state").equals("1")) {
                                JSONObject data = msg_jsobj.getJSONObject("return_data");
                                mSave_token = data.getString("save_token");
                            }else{
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -158://请求好友请求列表
                        // Dismissed on every list reply; only succfu shows this dialog.
                        mMyDialog.dismiss();
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        try {
                            mShuaXin.setRefreshing(false);
                            String string  = jsonObject.getString("state");
                            // State 1 reopens paging through tag and haveshuju, then appends the
                            // rows, so pages build up instead of replacing earlier ones.
                            if(!TextUtils.isEmpty(string) && string.equals("1")){
                                haveshuju = true ;
                                tag = true ;
                                JSONArray array = jsonObject.getJSONArray("return_data");
                                // The empty view is hidden only when this page actually brought
                                // rows.
                                if (array.length()>0&&mmisi.getVisibility()==View.VISIBLE){
                                    mmisi.setVisibility(View.GONE);
                                }
                                for (int i = 0;i<array.length();i++){
                                    QINGFriend mFriend =  new QINGFriend() ;
                                    JSONObject shijian = array.getJSONObject(i) ;
                                    // getString throws for any missing key, which ends the loop.
                                    // Rows already added stay in the list, but
                                    // notifyDataSetChanged is skipped.
                                    String friend_id = shijian.getString("friend_id") ;
                                    String my_friend_id = shijian.getString("my_friend_id") ;
                                    String nick_name =shijian.getString("nick_name") ;
                                    String chat_account =shijian.getString("chat_account") ;
                                    String avatar =shijian.getString("avatar") ;
                                    String remarks =shijian.getString("remarks") ;
                                    String post_time =shijian.getString("post_time") ;
                                    String is_agree =shijian.getString("is_agree") ;
                                    String refuse_reason =shijian.getString("refuse_reason") ;
                                    String agree_time =shijian.getString("agree_time") ;
                                    mFriend.setAgree_time(agree_time);
                                    mFriend.setAvatar(avatar);
                                    mFriend.setChat_account(chat_account);
                                    mFriend.setFriend_id(friend_id);
                                    mFriend.setMy_friend_id(my_friend_id);
                                    mFriend.setNick_name(nick_name);
                                    mFriend.setRemarks(remarks);
                                    mFriend.setPost_time(post_time);
                                    mFriend.setIs_agree(is_agree);
                                    mFriend.setRefuse_reason(refuse_reason);
                                    mFriends.add(mFriend) ;
                                }
                                mAdapter.notifyDataSetChanged();
                            }else if (jsonObject.getString("return_data").contains("没有好友请求")){
                                haveshuju = false ;
                                if (mmisi.getVisibility()==View.GONE){
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }else if (string.equals("2")){
                                tag = true ;
                                if (start_num >= 10) {
                                    start_num -= 10;
                                }
                                getSave();
                            }else{
                                haveshuju = false ;
                                ToastUtil.show(jsonObject.getString("return_data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fri_request);
        mMyDialog = DialogUtils.GetDialog(this) ;
        initView();
        setShuaxin();
        // The spinner covers the initial load. The -158 branch or the offline path hides it.
        mShuaXin.setRefreshing(true);
        getData("0");
        // Adapter and layout manager are attached after the first request is sent; both the
        // handler and the scroll listener rely on mAdapter and mManager.
        setData();
    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // tag false blocks scroll paging until a state 1 reply reopens it. haveshuju is
                // reset so paging can resume after an earlier end of data.
                tag = false ;
                haveshuju = true;
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });
        mLianxiren.addOnScrollListener(new RecyclerView.OnScrollListener() {//设置滑动监听可以上拉加载
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when the last callback moved the list, more data may
                // exist, no load is pending, and scrolling has stopped with the final row visible.
                if (tagdong&&haveshuju) {//是否可以进行上拉加载
                    if (tag) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int lasVis = mManager.findLastVisibleItemPosition();
                            // For example, with 10 rows loaded, stopping on position 9 raises
                            // start_num from 0 to 10 and requests that offset.
                            if (lasVis == mFriends.size() - 1) {
                                tag = false ;
                                start_num += 10;
                                mShuaXin.setRefreshing(true);
                                getData(String.valueOf(start_num));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // tagdong records whether the latest scroll callback moved vertically. A zero-dy
                // callback, such as RecyclerView sends after a layout pass, blocks paging.
                if (dy==0){
                    tagdong = false ;
                }else{
                    tagdong = true ;
                }
            }
        });
    }

    private void initView() {
        mFriends = new ArrayList<QINGFriend>();
        mFinish = (ImageView) findViewById(R.id.iv_qingqiu_back);
        mLianxiren = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
        mFinish.setOnClickListener(this);
    }
    /**
     * Asks for a fresh save token; the reply lands in handler case -10000, which stores it in
     * mSave_token.
     */
    private void getSave() {
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }

    private void setData() {
        mAdapter = new QingRecyclerViewAdapter(this, mFriends,this);
        mLianxiren.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLianxiren.setLayoutManager(mManager);
    }

    /**
     * 请求网络获取好友请求列表
     */
    public  void getData(String start_nums){
        // start_nums is the start_num offset as text. Without a network, paging stops and the empty view
        // is shown instead of calling the API.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // setMap fills the routing fields for the friends_request_list call; the session comes
            // from the stored member_id and session_key.
            Encrypt.setMap(map, "ml_api", "user", "friends_request_list");
            map.put("user_id", SharedPreUtils.getString("member_id",this));
            map.put("session_key", SharedPreUtils.getString("session_key",this));
            map.put("start_num",start_nums);
            // The reply is delivered to mHandler with what -158, where the list is updated and the
            // spinner and dialog are cleared.
            Futil.xutils("https://v4.api.example/", map, mHandler, -158);
        }else{
            haveshuju = false ;
            mShuaXin.setRefreshing(false);
            if (mmisi.getVisibility()==View.GONE){
                mmisi.setVisibility(View.VISIBLE);
            }
            ToastUtil.show("没有网络");
        }

    }

    @Override
    public void onClick(View view) {
        if(view==null) {
            return;
        }
        switch (view.getId()){
            case R.id.iv_qingqiu_back:
                finish();
                break;
        }
    }

    @Override
    public void succfu() {
        mFriends.clear();
        mAdapter.notifyDataSetChanged();
        start_num = 0;
        getData("0");
        mMyDialog.show();
    }

    @Override
    public void shachusucc() {

    }
}
