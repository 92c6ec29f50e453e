/*
 * Searches members by a typed keyword and lists the matches. The search or enter action on the
 * input clears old results, stores the trimmed text in mKey_word and calls getSave, which shows
 * the dialog and requests a save token. mHandler's -10000 case passes that token to getData, which
 * sends the find_friend request with mKey_word. The -160 case then turns the returned array into
 * SearchFriend rows appended to mFriends. Each search therefore takes two round trips, token
 * first, and mKey_word must be set before getSave runs.
 */
package com.sellenex.yunchart.ovactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sellenex.yunchart.adapter.SearchRecyclerViewAdapter;
import com.sellenex.yunchart.modle.SearchFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {
    private ImageView mFinish;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * Results of the current search: emptied when a new search starts and filled by the -160 case.
     */
    private List<SearchFriend> mFriends;
    private EditText mInput;
    /**
     * Keyword of the latest search. getData reads it only when the token reply arrives, so a new
     * search started before then replaces it.
     */
    private String mKey_word;
    private MyDialog mDialog;
    private SwipeRefreshLayout mShuaXin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // getSave shows this dialog, and both outcomes of the -160 case dismiss it.
        mDialog = DialogUtils.GetDialog(this);
        initView();
        setData();
    }

    private void initView() {
        mFriends = new ArrayList<>();
        mFinish = findViewById(R.id.iv_tianjia_back);
        mInput = findViewById(R.id.search_et_input);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Responds to the search action and to the unspecified action, which is what an
                // enter key reports. It runs only when a KeyEvent comes with the action; a null
                // keyEvent does nothing.
                if (i == EditorInfo.IME_ACTION_UNSPECIFIED || i == EditorInfo.IME_ACTION_SEARCH){
                    if (keyEvent != null) {
                        // An input that is empty after trimming is still sent as the keyword.
                        String stt = mInput.getText().toString().trim();
                        // Clearing first keeps rows from the previous search out of the new
                        // results.
                        if (!mFriends.isEmpty()){
                            mFriends.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mKey_word = stt;
                        getSave();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        mRecyclerView = findViewById(R.id.sousuo_list);
        mFinish.setOnClickListener(this);
        mShuaXin = findViewById(R.id.sr_shuxin);

    }
    /**
     * Built with the activity on the main thread, so replies are handled on the main looper and
     * may update views. -10000 is the token reply and -160 is the search result.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null){
                switch (msg.what){
                    case -160:  //搜索
                        JSONObject m1 = (JSONObject) msg.obj;
                        try {
                            String state = m1.getString("state");
                            // On state "1" the dialog is dismissed before parsing. A JSONException
                            // from a row then leaves the rows parsed so far in mFriends without a
                            // notify.
                            if (state.equals("1")){
                                mDialog.dismiss();
                                final JSONArray array = m1.getJSONArray("return_data");
                                // Each element needs all ten keys. An empty array adds no rows and
                                // shows no toast.
                                for (int i = 0; i < array.length(); i++) {
                                    SearchFriend friend = new SearchFriend();
                                    JSONObject mObject = array.getJSONObject(i);
                                    String nick_name = mObject.getString("nick_name");
                                    String true_name = mObject.getString("true_name");
                                    String is_true_name = mObject.getString("is_true_name");
                                    String sex = mObject.getString("sex");
                                    String city_id = mObject.getString("city_id");
                                    String city_name = mObject.getString("city_name");
                                    String signature = mObject.getString("signature");
                                    String member_id = mObject.getString("member_id");
                                    String avatar = mObject.getString("avatar");
                                    String chat_account = mObject.getString("chat_account");
                                    friend.setAvatar(avatar);
                                    friend.setChat_account(chat_account);
                                    friend.setCity_id(city_id);
                                    friend.setMember_id(member_id);
                                    friend.setIs_true_name(is_true_name);
                                    friend.setTrue_name(true_name);
                                    friend.setNick_name(nick_name);
                                    friend.setSex(sex);
                                    friend.setCity_name(city_name);
                                    friend.setSignature(signature);
                                    mFriends.add(friend);
                                }
                                mAdapter.notifyDataSetChanged();
                            }else {
                                // Any other state counts as no results: the dialog closes and a
                                // toast is shown.
                                mDialog.dismiss();
                                ToastUtil.show("未搜索到相关数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // With state "1" the save_token goes to getData, which runs the search itself.
                    // Otherwise getSave requests a token again and shows the dialog again.
                    case -10000:
                        JSONObject m3 = (JSONObject) msg.obj;
                        try {
                            String state = m3.getString("state");
                            if (state.equals("1")){
                                final JSONObject object = m3.getJSONObject("return_data");
                                String save_token = object.getString("save_token");
                                getData(save_token);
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
     * First step of a search: shows the dialog and asks Encrypt for a token, passing mHandler so
     * the -10000 case handles the reply.
     */
    private void getSave() {
        mDialog.show();
        String save_string = Encrypt.getSaveString();
        Encrypt.GetSaveToken(save_string,mHandler,-10000);
    }

    private void setData() {
        // The adapter is built over mFriends, the list the -160 case appends to before notifying
        // it.
        mAdapter=new SearchRecyclerViewAdapter(this,mFriends);
        mRecyclerView.setAdapter(mAdapter);
        mManager=new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it closes the screen.
        if (view != null){
            switch (view.getId()){
                case R.id.iv_tianjia_back:
                    finish();
                    break;
            }
        }
    }
    /**
     * Second step: sends find_friend with the token, the stored member_id and session_key, and
     * mKey_word. The -160 case handles the result.
     */
    public void getData(String token) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "user", "find_friend");
        map.put("save_token",token);
        map.put("user_id",SharedPreUtils.getString("member_id",this));
        map.put("session_key", SharedPreUtils.getString("session_key",this));
        map.put("key_word", mKey_word);
        Futil.xutils("https://v4.chatapi.example/", map, mHandler, -160);
    }
}
