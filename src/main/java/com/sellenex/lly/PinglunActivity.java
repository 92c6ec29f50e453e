/*
 * Posts a comment for the item whose id arrives in the "id" intent extra, then closes on success.
 * The finish button reads the text box, and if it is not empty, xutils sends the comment with the
 * stored session values through Futil. The reply comes back to handler as message -85. A reply
 * with state 4 makes handler ask getSave_Token for a new save_token, and the -10000 reply stores
 * it and calls xutils again with the same comment.
 */
package com.sellenex.lly;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PinglunActivity extends BaseActivity  implements  View.OnClickListener{
    private String news_id;
    private EditText word;
    private Context context;
    /**
     * Set from the text box at click time; a resend after a token refresh reuses this value rather
     * than reading the box again.
     */
    private String comment;
    private String post_location;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinglun_main);
        news_id = getIntent().getStringExtra("id");
        word = (EditText) findViewById(R.id.word);
        context = this;
        // Read once here by joining the stored city_name and community_name with no separator,
        // e.g. "A" and "B" give "AB"; a missing value becomes the empty default.
        post_location = SharedPreUtils.getString("city_name", "", PinglunActivity.this.context)+ SharedPreUtils.getString("community_name", "", PinglunActivity.this.context);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the back and finish views are registered with this listener, so only those two ids
        // are handled.
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.finish:
                comment = word.getText().toString();
                if (!TextUtils.isEmpty(comment)){
                    xutils();
                }else {
                    ToastUtil.show("内容不能为空");
                }
                break;
        }
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // state is read as an int and compared as text, so a non-integer state raises
            // JSONException and only its stack trace is printed.
            if (msg.what == -85){
                JSONObject jsonObject = (JSONObject)msg.obj;
                try {
                    String state=jsonObject.getInt("state")+"";
                    if(state.equals("1")){
                        ToastUtil.show("评论成功");
                        finish();
                    }else if (state.equals("4")) {
                        // The token request reports back to this same handler, so the -10000
                        // branch below completes the retry.
                        getSave_Token(handler);
                    } else {
                        // For any other state, the server's return_data text is shown as the
                        // message and the screen stays open so the user can retry.
                        ToastUtil.show(jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == -10000){
                JSONObject jsonObject = (JSONObject)msg.obj;
                try {
                    String state=jsonObject.getInt("state")+"";
                    if(state.equals("1")){
                        JSONObject jsonObject2 = jsonObject.getJSONObject("return_data");
                        String save_token = jsonObject2.getString("save_token");
                        SharedPreUtils.putString("save_token", save_token, context);
                        xutils();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    public void xutils() {
        HashMap<String, String> map = new HashMap<>();
        map.put("save_token",SharedPreUtils.getString("save_token","",context));
        map.put("user_id",SharedPreUtils.getString("member_id","",context));
        map.put("session_key",SharedPreUtils.getString("session_key","",context));
        map.put("comm[news_id]", news_id);
        map.put("comm[comment]", comment);
        map.put("comm[post_location]", post_location);
        // All request fields are in the map before it passes through Encrypt.setMap with these
        // three names, and the reply is routed to handler with what = -85.
        Encrypt.setMap(map, "ml_api", "news", "comment");
        Futil.xutils("https://api.example/",map,handler,-85);
    }
}
