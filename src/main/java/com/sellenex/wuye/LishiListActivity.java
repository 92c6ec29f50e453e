/*
 * Loads the first page of asking_list entries for the kind passed as "id" and shows each as one
 * text row. load() builds the parameters, adds the member id and session key read through
 * Futil.getValue, applies AddStableParams and posts to Command.ASKING. The listener refills the
 * ArrayAdapter and uses mEmpty for both the no-record text and error messages.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史记录 of 咨询建议: the user's earlier questions and suggestions of one kind ("id" =
 * base_type), with the property's answers (asking.php type=asking_list).
 */
public class LishiListActivity extends Activity {

    private Context context;
    private TextView mEmpty;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lishilist_activity);
        context = this;
        mEmpty = (TextView) findViewById(R.id.lishilist_empty);
        ListView listView = (ListView) findViewById(R.id.lishilist_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load();
    }

    private void load() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "asking_list");
        // Sends -1 when the "id" extra is missing.
        params.put("base_type", getIntent().getIntExtra("id", -1) + "");
        // Only page 1 is ever requested.
        params.put("dpage", "1");
        Object memberId = Futil.getValue(context, Command.MEMBER_ID, 2);
        Object sessionKey = Futil.getValue(context, Command.SESSION_KEY, 2);
        // An absent stored value is sent as an empty string rather than omitted.
        params.put(Command.MEMBER_ID, memberId == null ? "" : memberId.toString());
        params.put(Command.SESSION_KEY, sessionKey == null ? "" : sessionKey.toString());
        // AddStableParams adds to the same map after the request's own fields.
        AddStableParams.addStableParams(params);
        new GetJSONObjectPostUtil(Command.ASKING, params, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject result) {
                List<String> rows = new ArrayList<>();
                if ("1".equals(result.optString("state"))) {
                    JSONObject data = result.optJSONObject("return_data");
                    // Accepts return_data either as an object holding a "list" array or as the
                    // array itself. If neither is found, list is null and no rows are made.
                    JSONArray list = data == null ? result.optJSONArray("return_data") : data.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject o = list.optJSONObject(i);
                        // Entries that are not JSON objects are skipped.
                        if (o == null) {
                            continue;
                        }
                        // asking_type "2" is labelled a suggestion, and any other value a
                        // question.
                        String kind = "2".equals(o.optString("asking_type")) ? "建议" : "咨询";
                        String row = "【" + kind + "】" + o.optString("content") + "\n" + o.optString("time");
                        String reply = o.optString("reply");
                        // optString gives an empty string for a missing reply, so the reply line
                        // is added only when there is text.
                        if (reply.length() > 0) {
                            row += "\n回复：" + reply;
                        }
                        rows.add(row);
                    }
                    // Set on success but only seen when no rows were made.
                    mEmpty.setText("暂无记录");
                } else {
                    // Shows the server's return_data message, or the default text when that key is
                    // missing.
                    mEmpty.setText(result.optString("return_data", "暂无记录"));
                }
                // Clearing before adding replaces the old rows instead of appending to them.
                mAdapter.clear();
                mAdapter.addAll(rows);
                mAdapter.notifyDataSetChanged();
                mEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                // Only the text changes here. The view's visibility is left as it was, so the
                // message is seen only if mEmpty is already visible.
                mEmpty.setText("请检查网络");
            }
        });
    }
}
