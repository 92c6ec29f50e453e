/*
 * Lets the user pick one complaint reason and submit a report, either against a member or against
 * a news item. The reasons come from a JSON list saved in preferences and are shown by the inner
 * OneAdapter, which marks the chosen row. tag 520 selects the member path: a fresh save token is
 * fetched and xUtils sends a user tip-off. Other tags call xutils directly with the stored token
 * to report news. Both replies arrive as message -86, where state 4 fetches a new token and,
 * through message -10000, sends the same request again.
 */
package com.sellenex.lly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.bean.DBbean.ones;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报
 */
public class LlyReportActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    ListView lv;
    Gson gson;
    List<ones> one;
    OneAdapter adapter;
    /**
     * Selected reason position; -1 means nothing is chosen, and submit is refused.
     */
    int location = -1;
    private String member_id;
    String news_id;
    private String mName;
    private String mTip_title;
    private String mTip_url;
    /**
     * Chooses the report path: 520 reports a member, 100 reports news with type NEWS, and any
     * other value reports news with no type.
     */
    private int tag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lly_report_activity);
        setupview();
        setlistener();
    }

    public void setupview() {
        context = this;
        gson = new Gson();
        tag = getIntent().getIntExtra("tag", -1);
        // member_id and news_id are both read from the same "id" extra; tag decides which request
        // uses it.
        member_id = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("name");
        news_id = getIntent().getStringExtra("id");
        Intent intent = getIntent();
        mTip_title = intent.getStringExtra("tip_title");
        mTip_url = intent.getStringExtra("tip_url");
        lv = (ListView) findViewById(R.id.lv);
        // The reasons are stored as a JSON array under Command.complain_content; if parsing yields
        // null, OneAdapter uses an empty list.
        String p = SharedPreUtils.getString(Command.complain_content, "", context);

        one = gson.fromJson(p, new TypeToken<List<ones>>() {
        }.getType());
        adapter = new OneAdapter(one);
        lv.setAdapter(adapter);

    }

    public void setlistener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the adapter's highlight and the activity's own copy are set, because submit
                // reads only the activity field.
                adapter.setLocation(position);
                location = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_submit:
                if (location == -1) {
                    ToastUtil.show("请选择举报内容");
                } else {
                    // The handler's reply branches close this dialog, and xutils closes it when
                    // there is no network.
                    dialog.show();
                    if (tag == 520) {
                        getSave_Token(handler);
                    } else {
                        xutils();
                    }

                }


                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // state is read as an int and compared as text: 1 reports success and closes the
            // screen, 4 fetches a new token and repeats the request through -10000, and any other
            // value shows return_data as the message.
            if (msg.what == -86) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String string = obj.getInt("state") + "";
                    if (string.equals("1")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.show("举报成功");
                        finish();
                    } else if (string.equals("4")) {
                        getSave_Token(handler);
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // Any state other than 1 closes the dialog and shows the server message.
                    String state = obj.getInt("state") + "";
                    if (state.equals("1")) {
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        // Saved so that xutils, which reads the token from preferences, uses the
                        // new one.
                        SharedPreUtils.putString("save_token", save_token, context);
                        if (tag == 520) {
                            // Same tag switch as onClick, so a retry after state 4 goes through
                            // the path first chosen.
                            xUtils(save_token);
                        } else {
                            xutils();
                        }

                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.show(obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Member tip-off: the reported id comes from the "id" extra, the reason text from the selected
     * row and the title from the "name" extra; the URL field is sent empty. It needs location to
     * be a valid row, which onClick checks for the -1 case.
     */
    public void xUtils(String s) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "tip_off");
        map.put("save_token", s);
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("tip[tip_off_id]", member_id);
        map.put("tip[tip_coment]", one.get(location).getName());
        map.put("tip[tip_title]", mName);
        map.put("tip[tip_url]", "");

        Futil.xutils("https://v4.api.example/", map, handler, -86);
    }

    public void xutils() {
        // With no network, no request is made and the dialog is closed so the user can submit
        // again.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("save_token", SharedPreUtils.getString("save_token", "", context));
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("tip[tip_coment]", one.get(location).getName());
            map.put("tip[news_id]", news_id);
            map.put("tip[tip_title]", mTip_title);
            map.put("tip[tip_url]", mTip_url);
            // Only tag 100 adds a tip type; other news reports send none.
            if (tag==100){
                map.put("tip[tip_type]", "NEWS");
            }
            Encrypt.setMap(map, "ml_api", "news", "tip");
            Futil.xutils("https://v4.api.example/", map, handler, -86);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastUtil.show("无网络");
        }

    }

    /**
     * Shows the reason names with a selection icon. Its own location field, separate from the
     * activity's, decides that the chosen row shows lly_53 and every other row shows lly_52.
     */
    public class OneAdapter extends BaseAdapter {

        List<ones> one;
        int location = -1;

        public OneAdapter(List<ones> one) {
            // A null list becomes an empty one, so getCount and getView do not dereference null.
            if (one == null) {
                this.one = new ArrayList<>();
            } else {
                this.one = one;
            }
        }

        public void setLocation(int position) {
            location = position;
            // Redraws every row so the previously chosen row loses its mark.
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return one.size();
        }

        @Override
        public Object getItem(int position) {
            return one.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.lly_report_item, parent, false);
                holder.iv = (ImageView) view.findViewById(R.id.iv_report);
                holder.word = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();


            }
            holder.word.setText(one.get(position).getName());
            if (position == location) {
                holder.iv.setImageResource(R.drawable.lly_53);
            } else {
                holder.iv.setImageResource(R.drawable.lly_52);
            }
            return view;
        }

        class ViewHolder {
            ImageView iv;
            TextView word;
        }
    }

}
