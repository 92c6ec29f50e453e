/*
 * Shows a pull-to-refresh list of members from the "user"/"new_friends" API call, 20 rows per
 * page, tagging each row with "new". onCreate finds the views, binds the adapter to mFriends,
 * shows the spinner and requests page 0. setShuaxin then adds a refresh listener that starts again
 * from an empty list and a scroll listener that loads the next page at the end of the list.
 * getData builds the request with the user's session data and the values added by
 * Futil.addCityIdAndCommCommunityID, and mHandler's -162 case parses the reply into LookMeFriend
 * rows. start_num, tag, haveshuju and tagdong are shared by these main-thread callbacks.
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
import com.sellenex.yunchart.adapter.LookMeRecyclerViewAdapter;
import com.sellenex.yunchart.modle.LookMeFriend;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLinActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mBack;
    private ArrayList<LookMeFriend> mFriends;
    private RecyclerView mLookmeList;
    private LookMeRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Offset of the page last requested. It moves in steps of 20 to match per_pager_nums and goes
     * back 20 after an empty page or when offline, so that offset is requested again.
     */
    private int start_num;
    private MyDialog mDialog;
    /**
     * Set false while a request is pending and back to true by the -162 reply or the offline
     * branch. Scroll loads run only while it is true.
     */
    private boolean tag = true;//防止连续点击刷新
    /**
     * Set false when the server reports a state other than "1" or when offline. It stops
     * end-of-list loads until a pull-to-refresh sets it true again.
     */
    private boolean haveshuju = true;
    /**
     * Empty-state layout: shown when the reply's state is not "1", hidden when a reply has rows.
     */
    private LinearLayout mmisi;
    /**
     * True only if the latest onScrolled call had a nonzero dy, so an onScrolled call with dy of 0
     * alone does not load a page.
     */
    private boolean tagdong = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_lin);
        initView();
        // setData needs the mFriends list that initView creates. Both must finish before the first
        // request, whose reply appends to that list and notifies the adapter.
        setData();
        // The refresh listener does not exist yet, so page 0 is requested directly with the
        // spinner shown by hand.
        mShuaXin.setRefreshing(true);
        getData("0");
        setShuaxin();
    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //清空集合
                tag = false;
                haveshuju = true;
                // Clearing the list and notifying the adapter before the request keeps old rows
                // from mixing with the new page 0. tag stays false until the reply, which blocks
                // scroll loads meanwhile.
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });
        mLookmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any nonzero dy, up or down, counts as movement.
                if (dy == 0){
                    tagdong = false;
                }else {
                    tagdong =true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 如果滑动的是刚停并且可以滑动并且正在上拉，加载更多数据

                if (tagdong && haveshuju && tag && newState == RecyclerView.SCROLL_STATE_IDLE && mManager.findLastVisibleItemPosition() == mFriends.size() - 1) {
                    //需要老数据加到集合里
                    tag = false;
                    // Example: after pages 0 and 20, start_num becomes 40 and that page is
                    // requested.
                    start_num = start_num + 20;
                    mShuaXin.setRefreshing(true);
                    getData(String.valueOf(start_num));
                }

            }
        });
    }

    private void initView() {
        mBack = findViewById(R.id.iv_newLinju_back);
        mBack.setOnClickListener(this);
        mFriends = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(NewLinActivity.this);
        mLookmeList=findViewById(R.id.qingqiu_liebiao);
        mmisi = findViewById(R.id.ll_misi);
        mShuaXin = findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED
                , Color.BLUE);
    }
    /**
     * Created with the activity on the main thread, so this Handler runs on the main looper and
     * may update views. -162 is the list reply from getData and -10000 is the token reply from
     * getSave.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null){
                switch (msg.what){
                    case -162:
                        JSONObject m2 = (JSONObject) msg.obj;
                        // Flags and spinner are reset first, so neither an error state nor a
                        // JSONException leaves the screen stuck in a loading state.
                        tag = true;
                        haveshuju = true;
                        mShuaXin.setRefreshing(false);
                        try {
                            String state = m2.getString("state");
                            // Any state other than "1" stops further paging and shows the
                            // empty-state view, leaving start_num and the current rows unchanged.
                            if (TextUtils.isEmpty(state) || !state.equals("1")) {
                                haveshuju = false;
                                mDialog.dismiss();
                                if (mmisi.getVisibility()==View.GONE){
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            JSONArray returnData = m2.getJSONArray("return_data");
                            if (returnData.length() > 0){
                                if (mmisi.getVisibility() == View.VISIBLE){
                                    mmisi.setVisibility(View.GONE);
                                }
                            }else {
                                // An empty page undoes the scroll listener's step. Example: 60
                                // goes back to 40, so reaching the end again requests 60. An empty
                                // page 0 leaves -20, which the next step turns back into 0.
                                start_num = start_num-20;
                                ToastUtil.show("没有更多数据");
                            }
                            // Every element needs all ten keys. A missing key throws
                            // JSONException, which stops the loop with the earlier rows added but
                            // skips the notify and the dismiss.
                            for (int i = 0; i < returnData.length(); i++) {
                                LookMeFriend friend = new LookMeFriend();
                                JSONObject mObject = returnData.getJSONObject(i);
                                String member_id = mObject.getString("member_id");
                                String nick_name = mObject.getString("nick_name");
                                String avatar = mObject.getString("avatar");
                                String sex = mObject.getString("sex");
                                String birthday = mObject.getString("birthday");
                                String signature = mObject.getString("signature");
                                String chat_account = mObject.getString("chat_account");
                                String chat_pwd = mObject.getString("chat_pwd");
                                String is_at = mObject.getString("is_at");
                                String is_friend = mObject.getString("is_friend");
                                friend.setAvatar(avatar);
                                friend.setBirthday(birthday);
                                friend.setChat_account(chat_account);
                                friend.setChat_pwd(chat_pwd);
                                friend.setIs_at(is_at);
                                friend.setMember_id(member_id);
                                friend.setNick_name(nick_name);
                                friend.setSex(sex);
                                friend.setSignature(signature);
                                friend.setIs_friend(is_friend);
                                // Source marker "new"; LookMeActivity fills the same type with
                                // "look".
                                friend.setFrom("new");
                                mFriends.add(friend);
                            }
                            // A single notify after all rows are appended at the end of the list.
                            mAdapter.notifyDataSetChanged();
                            mDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Reply to getSave's token request; any state other than "1" makes getSave
                    // request a token again.
                    case -10000:
                        JSONObject m3 = (JSONObject) msg.obj;
                        try {
                            String state = m3.getString("state");
                            if (state.equals("1")){
                                final JSONObject object = m3.getJSONObject("return_data");
                                String save_token = object.getString("save_token");
                            }else {
                                getSave();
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
     * Requests a save token from Encrypt, passing mHandler so the reply is handled by the -10000
     * case.
     */
    private void getSave() {
        String save_string = Encrypt.getSaveString();
        Encrypt.GetSaveToken(save_string,mHandler,-10000);
    }

    /**
     * Requests one page of 20 rows from offset num. The reply is handled by mHandler's -162 case.
     */
    public void getData(String num) {
        if (Futil.isNetworkConnected()){
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "user", "new_friends");
            map.put("user_id",SharedPreUtils.getString("member_id",this));
            map.put("session_key", SharedPreUtils.getString("session_key",this));
            map.put("start_num", num);
            // Called with the map after the session fields are added and before the page size is
            // set.
            Futil.addCityIdAndCommCommunityID(map,this,false);
            map.put("per_pager_nums", "20");
            Futil.xutils("https://v4.chatapi.example/", map, mHandler, -162);
        }else {
            ToastUtil.show("请检查网络");
            haveshuju = false;
            tag = true;
            mShuaXin.setRefreshing(false);
            if (start_num != 0){
                start_num = start_num-20;
            }
        }
    }

    private void setData() {
        // The adapter is built over mFriends, the list the handler appends to before calling
        // notifyDataSetChanged.
        mAdapter=new LookMeRecyclerViewAdapter(this,mFriends);
        mLookmeList.setAdapter(mAdapter);
        mManager=new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        mLookmeList.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it finishes the activity.
        if (view != null){
            switch (view.getId()){
                case R.id.iv_newLinju_back:
                    finish();
                    break;
            }
        }
    }
}
