/*
 * Shows the list of people the user follows, in one request with no paging. onCreate looks up the
 * views, sends the list request and then attaches the adapter to mFriends. The reply is matched on
 * mHandler by the code -163: each entry of at_friends_list becomes a LookMeFriend added to
 * mFriends, and the RecyclerView is redrawn. The mmisi layout is hidden when entries arrive and
 * shown when the state is not "1". Code -10000 handles save-token replies, and a failed one calls
 * getSave again.
 */
package com.sellenex.yunchart.ovactivity;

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

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yunchart.adapter.LookMeRecyclerViewAdapter;
import com.sellenex.yunchart.modle.LookMeFriend;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的人 页面
 */
public class GuanZhuActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBack;
    private ArrayList<LookMeFriend> mFriends;
    private MyDialog mDialog;
    private RecyclerView mLookmeList;
    private LinearLayoutManager mManager;
    private LookMeRecyclerViewAdapter mAdapter;
    private LinearLayout mmisi;

    /**
     * The Handler is bound to the main thread, which constructs the activity, so queued replies
     * run only after onCreate has returned. msg.what picks the reply kind, and msg.obj is cast to
     * JSONObject without a type check.
     */
    private Handler mHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg==null) {
                return;
            }
            switch (msg.what){
                case -163://关注与被关注的人
                    JSONObject result= (JSONObject) msg.obj;
                    try {
                        // getString throws JSONException when "state" is absent. That goes to the
                        // catch below, and the dialog and mmisi are left as they are.
                        String state=result.getString("state");
                        if (!TextUtils.isEmpty(state)) {
                            if (state.equals("1")) {

                                mDialog.dismiss();
                                JSONObject object=result.getJSONObject("return_data");
                                JSONArray array=object.getJSONArray("at_friends_list");
                                // Only a non-empty list hides mmisi. A successful but empty list
                                // leaves its visibility unchanged.
                                if (array.length()>0) {
                                    if (mmisi.getVisibility()==View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                }

                                // Entries are appended to whatever mFriends already holds. If an
                                // entry lacks any key read below, getString throws and the loop
                                // stops. Entries added before it stay in mFriends, but
                                // notifyDataSetChanged is skipped.
                                for (int i = 0; i <array.length() ; i++) {
                                    LookMeFriend friend=new LookMeFriend();

                                    JSONObject friends=array.getJSONObject(i);
                                    String member_id=friends.getString("member_id");
                                    String nick_name=friends.getString("nick_name");
                                    String avatar=friends.getString("avatar");
                                    String sex=friends.getString("sex");
                                    String birthday=friends.getString("news");
                                    String signature=friends.getString("signature");
                                    String chat_account=friends.getString("chat_account");
                                    String chat_pwd=friends.getString("chat_pwd");

                                    friend.setAvatar(avatar);
                                    friend.setBirthday(birthday);
                                    friend.setChat_account(chat_account);
                                    friend.setChat_pwd(chat_pwd);
                                    friend.setMember_id(member_id);
                                    friend.setNick_name(nick_name);
                                    friend.setSex(sex);
                                    friend.setSignature(signature);
                                    friend.setFrom("");
                                    mFriends.add(friend);
                                }
                                mAdapter.notifyDataSetChanged();
                            }else {
                                mDialog.dismiss();
                                // A state other than "1", like an empty state below, adds nothing
                                // and shows mmisi in place of the list.
                                if (mmisi.getVisibility()==View.GONE) {
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            mDialog.dismiss();
                            if (mmisi.getVisibility()==View.GONE) {
                                mmisi.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -10000:

                    JSONObject saotoken2= (JSONObject) msg.obj;
                    try {
                        // Any state other than exactly "1" counts as failure. A missing "state"
                        // key throws instead.
                        int state=saotoken2.getString("state").equals("1")?1:0;
                        if (state==1) {
                            JSONObject object= saotoken2.getJSONObject("return_data");
                            String save=object.getString("save_token");
                        }else {
                            //再次加密
                            getSave();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu);
        // getData runs before setData creates mAdapter. The reply handler still finds the adapter,
        // because it cannot run until onCreate has finished on the main thread.
        initView();
        getData();
        setData();
    }

    private void initView() {
        mBack = findViewById(R.id.iv_guanzhu_back);
        mBack.setOnClickListener(this);
        mFriends = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(this);
        mLookmeList = findViewById(R.id.qingqiu_liebiao);
        mmisi = findViewById(R.id.ll_misi);

    }

    /**
     * Shows the dialog and asks for a token tagged -10000. A failed reply calls this method again,
     * so each failure sends one more request.
     */
    private void getSave() {
        mDialog.show();
        Encrypt.GetSaveToken(Encrypt.getSaveString(),mHandler,-10000);
    }

    /**
     * Builds the request tagged -163, the code the handler matches. user_id and session_key come
     * from shared preferences read through DownFileDao.mContext. Both af flags are sent as "Y".
     */
    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "at_friends_list");
        map.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", DownFileDao.mContext));
        map.put("af[is_me]", "Y");
        map.put("af[is_fans]","Y");
        Futil.xutils("https://v4.app-api.example/", map, mHandler, -163);
    }

    /**
     * The adapter holds the same mFriends list that the handler fills, so new entries appear once
     * notifyDataSetChanged is called.
     */
    private void setData() {
        mAdapter = new LookMeRecyclerViewAdapter(this, mFriends);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }

    /**
     * Only the back arrow uses this listener, so a click just closes the page.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_guanzhu_back:
                    finish();
                    break;
            }
        }
    }
}
