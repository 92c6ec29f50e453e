/*
 * Checks the typed text, then posts it together with the stored post id, member id and session
 * key. The screen closes with RESULT_OK only when the server answers with state "1". A flag that
 * is set before the request and cleared in both callbacks keeps repeated taps from sending the
 * same comment twice while a request is pending.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Writes a comment on the forum post being read (older screens): the post id is the one the
 * detail screen stored under Command.BBS_ID; sent as bbs.php type=comment.
 */
public class Pinglun extends Activity implements View.OnClickListener {

    private Context context;
    private EditText content;
    /**
     * True from the start of send() until either callback runs; while it is true, further taps on
     * send are ignored.
     */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinglun_write_activity);
        context = this;
        content = (EditText) findViewById(R.id.pinglun_content);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.pinglun_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pinglun_send:
                // Trimmed first, so text made only of whitespace counts as empty and is never
                // sent.
                String text = content.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Futil.setMessage(context, "评论内容不能为空");
                } else if (!sending) {
                    send(text);
                }
                break;
        }
    }

    private void send(String text) {
        sending = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "comment");
        // Always sent empty from this screen.
        params.put("comment_id", "");
        params.put("bbs_id", Futil.getValue(context, Command.BBS_ID, 2).toString());
        params.put("content", text);
        params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
        params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
        // Added after the screen's own parameters, just before the request is built.
        AddStableParams.addStableParams(params);
        new GetJSONObjectPostUtil(Command.BBS, params, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject result) {
                sending = false;
                // The server's message is shown whether or not the comment was accepted.
                Futil.setMessage(context, result.optString("return_data"));
                // Only state "1" closes the screen and reports RESULT_OK to the caller; any other
                // state leaves it open with the text kept, so the user can try again.
                if ("1".equals(result.optString("state"))) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                // After a network failure the typed text stays and sending is allowed again.
                sending = false;
                Futil.setMessage(context, "请检查网络");
            }
        });
    }
}
