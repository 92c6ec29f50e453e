/*
 * Collects a comment or reply for one news item and posts it through a two-step network exchange.
 * Tapping send captures the text, asks for a fresh save token with getSave_Token(handler) and
 * shows the dialog. The handler's -10000 branch stores the returned token and calls xutils, whose
 * reply comes back tagged -85. On success the activity sets result 802, broadcasts the new comment
 * with the "pinglun" action and closes, while state 4 restarts the token step. Alongside this,
 * seven swipeable grid pages of emoticons append smiley text to the input or delete backwards from
 * the cursor.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sellenex.adapter.ExpressionAdapter;
import com.sellenex.adapter.ExpressionPagerAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.SmileUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.GridViewForScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Always this activity; kept so the anonymous handler and the preference calls can reach it.
     */
    private Activity context;
    private LinearLayout ll_face_container;
    private LinearLayout more;
    private TextView emptyText;

    /**
     * Identifiers from the launching intent; news_id and member_id go into every post request
     * unchanged.
     */
    private String news_id;
    private String member_id;
    /**
     * Defaults to 0 when the caller passes no "position"; it is only echoed back in the success
     * broadcast.
     */
    private int mPosition;
    /**
     * Captured when send is tapped, so the request built later in xutils and the success broadcast
     * both use that snapshot, not whatever the input holds when the reply arrives.
     */
    private String comment;
    private String mReply_member_id;

    private EditText pluckTalk;
    private TextView pluckSure;
    private ImageView pluckBiaoqing;
    private RelativeLayout pluckLayoutPinglun;
    private InputMethodManager manager;
    private ViewPager vPager;
    /**
     * The 132 emoticon names built by getExpressionRes; getGridChildView slices pages out of it,
     * so it must be filled before any page is built.
     */
    private List<String> reslist;
    /**
     * City name and community name from preferences joined with no separator, e.g. "A" and "B"
     * give "AB"; either part is "" when unset.
     */
    private String post_location;
    private String mReply_name;

    /**
     * initData must run before initView because initView reads mReply_name for the hint, and
     * addListener must come last because it needs the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tlak_latyout);
        context = this;
        initData();
        initView();
        addListener();
    }

    private void initData() {
        Intent intent = getIntent();
        news_id = intent.getStringExtra("id");
        member_id = intent.getStringExtra("member_id");
        mPosition = intent.getIntExtra("position", 0);

        mReply_member_id = intent.getStringExtra("reply_member_id");
        mReply_name = intent.getStringExtra("reply_name");

        post_location = SharedPreUtils.getString("city_name", "", context) + SharedPreUtils.getString("community_name", "", context);

    }

    private void addListener() {
        emptyText.setOnClickListener(this);
        pluckTalk.setOnClickListener(this);
        pluckBiaoqing.setOnClickListener(this);
        pluckSure.setOnClickListener(this);
    }

    private void initView() {
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        ll_face_container = (LinearLayout) findViewById(R.id.ll_face_container);
        emptyText = (TextView) findViewById(R.id.empty_text);
        pluckSure = (TextView) findViewById(R.id.pluck_sure);
        pluckBiaoqing = (ImageView) findViewById(R.id.pluck_biaoqing);
        pluckTalk = (EditText) findViewById(R.id.pluck_talk);

        // A reply launch shows the target's name as the hint; without reply_name the layout's own
        // hint stays.
        if (!TextUtils.isEmpty(mReply_name)) {
            pluckTalk.setHint("回复:" + mReply_name);
        }
        more = (LinearLayout) findViewById(R.id.more);
        vPager = (ViewPager) findViewById(R.id.vPager);
        // Focus goes to the input so typing can start at once.
        pluckTalk.requestFocus();
        // Seven pages follow: six of 20 names and a last one of 132 − 120 = 12, each followed by a
        // delete key, so page 1 holds 21 cells and page 7 holds 13.
        reslist = getExpressionRes(132);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        View gv3 = getGridChildView(3);
        View gv4 = getGridChildView(4);
        View gv5 = getGridChildView(5);
        View gv6 = getGridChildView(6);
        View gv7 = getGridChildView(7);

        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        views.add(gv5);
        views.add(gv6);
        views.add(gv7);
        vPager.setAdapter(new ExpressionPagerAdapter(views));

    }


    /**
     * Tapping the empty area closes the screen, tapping the input hides the emoticon panel, and
     * the emoticon button first hides the keyboard, then toggles the panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.empty_text:
                finish();
                break;
            case R.id.pluck_talk:
                ll_face_container.setVisibility(View.GONE);
                break;
            case R.id.pluck_biaoqing:
                hideKeyboard();
                if (ll_face_container.getVisibility() == View.VISIBLE) {
                    ll_face_container.setVisibility(View.GONE);
                } else {
                    ll_face_container.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pluck_sure:
                // The raw text is checked, so a message of only spaces still counts as non-empty
                // and is sent.
                comment = pluckTalk.getText().toString();
                Log.v("TAG", comment);
                if (!TextUtils.isEmpty(comment)) {
                    // Starts the token step; the actual post happens later from the handler once a
                    // new token is stored.
                    getSave_Token(handler);
                    dialog.show();
                } else {
                    ToastUtil.show("内容不能为空");
                    dialog.dismiss();
                }

                break;


        }
    }


    /**
     * Builds and sends the comment request: credentials and the token just stored come from
     * preferences, the rest from the intent fields and the captured comment. The reply id is added
     * only when present, so a top-level comment carries no reply_member_id key. The handler
     * recognises the answer by the -85 tag.
     */
    public void xutils() {

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("comm[news_id]", news_id);
        map.put("comm[comment]", comment);
        map.put("comm[member_id]", member_id);
        map.put("comm[post_location]", post_location);

        if (!TextUtils.isEmpty(mReply_member_id)) {
            map.put("comm[reply_member_id]", mReply_member_id);
        }
        Encrypt.setMap(map, "ml_api", "news", "comment");

        Futil.xutils("https://v4.api.example/", map, handler, -85);

    }


    /**
     * Returns "ee_1" to "ee_<getSum>" in order; a getSum of 0 or less gives an empty list. Each
     * name must match a public static String field of SmileUtils, because item clicks look it up
     * by that name.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Skipped when the window's soft input mode is already STATE_HIDDEN or no view has focus,
        // since there is then no window token to hide from.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(this
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化gridview
     */
    private View getGridChildView(int i) {
        // Each call inflates a new grid; an i outside 1 to 7 yields a page holding only the delete
        // key.
        View view = View.inflate(this, R.layout.expression_gridview, null);
        GridViewForScrollView gv = (GridViewForScrollView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Page i covers indices 20·(i−1) up to 20·i, e.g. page 3 is 40 to 59 (ee_41 to ee_60);
        // page 7 takes whatever is left, so its length follows reslist.size(). subList needs
        // reslist to have at least 120 entries.
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            List<String> list2 = reslist.subList(20, 40);
            list.addAll(list2);
        } else if (i == 3) {
            List<String> list3 = reslist.subList(40, 60);
            list.addAll(list3);
        } else if (i == 4) {
            List<String> list4 = reslist.subList(60, 80);
            list.addAll(list4);
        } else if (i == 5) {
            List<String> list5 = reslist.subList(80, 100);
            list.addAll(list5);
        } else if (i == 6) {
            List<String> list6 = reslist.subList(100, 120);
            list.addAll(list6);
        } else if (i == 7) {
            List<String> list7 = reslist.subList(120, reslist.size());
            list.addAll(list7);
        }

        // The delete key sits after the emoticons, as the last cell of every page.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(TalkActivity.this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class.forName("com.sellenex.util.SmileUtils");
                        // The field's static value, read with get(null), is converted by
                        // getSmiledText and appended at the end of the input, not at the cursor.
                        Field field = clz.getField(filename);
                        pluckTalk.append(SmileUtils.getSmiledText(
                                TalkActivity.this, (String) field.get(null)));
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(pluckTalk.getText())) {

                            // Deletion works back from the cursor; with the cursor at 0 nothing is
                            // removed.
                            int selectionStart = pluckTalk.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = pluckTalk.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                // Example: text "ab[x]" with the cursor at 5 gives tempStr
                                // "ab[x]", i = 2 and cs "[x]"; if SmileUtils knows "[x]" the whole
                                // span 2 to 5 is removed, otherwise only the character before the
                                // cursor.
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        pluckTalk.getEditableText().delete(i, selectionStart);
                                    else
                                        pluckTalk.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    pluckTalk.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Handles both network replies on the main thread: -85 is the comment post, and -10000 carries
     * the new save token that precedes it. Any JSON error dismisses the dialog and leaves the
     * screen open.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -85) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // state is read as an int and compared as text, so a non-numeric state ends in
                    // JSONException.
                    String message = jsonObject.getInt("state") + "";
                    if (message.equals("1")) {
                        dialog.dismiss();
                        
                        Intent intent = new Intent();
                        
                        // The result is set before finish so the caller receives 802 with tag 1.
                        intent.putExtra("tag", 1);
                        context.setResult(802, intent);

                        // Listeners get the list position, the sent text, the current nick name
                        // and the reply target, and only receivers holding the given permission
                        // get it.
                        Intent intent3=new Intent();
                        intent3.putExtra("position", mPosition);
                        intent3.putExtra("comment", comment);
                        intent3.putExtra("user", SharedPreUtils.getString("nick_name", TalkActivity.this));
                        intent3.putExtra("reply_name", mReply_name);
                        // The "mReply_member_id" key is added only for replies.
                        if (!TextUtils.isEmpty(mReply_member_id)) {
                            intent3.putExtra("mReply_member_id", mReply_member_id);
                        }
                        intent3.setAction("pinglun");
                        sendBroadcast(intent3, "com.sellenex.meilin.permission.MeiLinReceiver");
                        context.finish();
                    } else if (message.equals("4")) {

                        // State 4 starts a new token request; the dialog stays shown and the post
                        // is retried from the -10000 branch.
                        getSave_Token(handler);
                    } else {
                        dialog.dismiss();
                        // Any other state shows the server's return_data as a toast.
                        ToastUtil.show(jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            } else if ((msg.what == -10000)) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String message = jsonObject.getInt("state") + "";
                    if (message.equals("1")) {
                        // The token is saved to preferences before xutils runs because xutils
                        // reads it back from there.
                        JSONObject data = jsonObject.getJSONObject("return_data");
                        String save_token = data.getString("save_token");
                        SharedPreUtils.putString("save_token", save_token, context);
                        xutils();

                    } else {
                        // A failed token reply ends the flow with the dialog closed and nothing
                        // posted.
                        dialog.dismiss();
                    }

                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }


            super.handleMessage(msg);
        }
    };
}
