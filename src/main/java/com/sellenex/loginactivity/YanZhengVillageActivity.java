/*
 * Lists the communities of the chosen city and writes the tapped one into prefs for the screen
 * that opened it. onCreate loads the list once with an empty keyword, then the search box reloads
 * it after every edit. Each reply refills the villages list that the adapter draws, and the click
 * listener reads from that same list by position. Picking an item finishes the activity, so the
 * caller's onResume sees the new VillageName and Village_id.
 */
package com.sellenex.loginactivity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.SearchVillageAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.my.personalinformation.SearchVillageBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Community picker: the communities of the city chosen before (prefs city_id), narrowed by the
 * name typed in the search box (community/community_list, key_word). The choice is left in prefs
 * VillageName / Village_id; a different community drops the room chosen before.
 */
public class YanZhengVillageActivity extends AppCompatActivity {

    private MyDialog dialog;

    /**
     * Tag matched in the handler; replies with any other what are dropped.
     */
    private static final int WHAT_LIST = -1;

    private Context context = this;
    private EditText search;
    private TextView cityName;
    private ListView listView;
    /**
     * Shared by the adapter and the click listener: list view positions index into it, so it is
     * refilled only in the handler.
     */
    private final List<SearchVillageBean> villages = new ArrayList<SearchVillageBean>();
    private SearchVillageAdapter adapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // load never shows the dialog, so this only closes one that is already open.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject obj = (JSONObject) msg.obj;
            if (msg.what != WHAT_LIST || obj == null) {
                return;
            }
            try {
                if (obj.getString("state").equals("1")) {
                    JSONArray array = obj.getJSONArray("return_data");
                    // Cleared before the loop, so each reply replaces the earlier results.
                    // community_id and community_name are required (getString), while city_id and
                    // address may be missing (optString gives "").
                    villages.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);
                        villages.add(new SearchVillageBean(c.getString("community_id"), c.getString("community_name"),
                                c.optString("city_id"), c.optString("address")));
                    }
                    adapter.updateListView(villages);
                    // An empty result is still pushed to the adapter first, so the old rows
                    // disappear before the toast shows.
                    if (villages.isEmpty()) {
                        ToastUtil.show("没有找到小区");
                    }
                } else {
                    ToastUtil.show(obj.optString("return_data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = DialogUtils.GetDialog(this);
        setContentView(R.layout.yan_zheng_village_activity);
        search = (EditText) findViewById(R.id.search_village);
        cityName = (TextView) findViewById(R.id.village_city);
        listView = (ListView) findViewById(R.id.village_list);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String city = SharedPreUtils.getString("cityNmamw", "", context);
        // With no city name stored the label reads "全部城市", and load still sends the empty city_id.
        cityName.setText(TextUtils.isEmpty(city) ? "全部城市" : city);
        adapter = new SearchVillageAdapter(context, villages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchVillageBean bean = villages.get(position);
                // Compared with the stored Village_id: picking the same community again keeps the
                // room, and any other drops it. For example, with "12" stored, tapping "15" clears
                // the room but tapping "12" does not.
                if (!bean.getId().equals(SharedPreUtils.getString("Village_id", "", context))) {
                    ChoicePrefs.clearRoom(context);
                }
                SharedPreUtils.putString("VillageName", bean.getName(), context);
                SharedPreUtils.putString("Village_id", bean.getId(), context);
                finish();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including a deletion, sends a fresh request with the trimmed text;
                // there is no delay between keystrokes.
                load(s.toString().trim());
            }
        });
        // An empty key_word asks for the unfiltered list of the city.
        load("");
    }

    private void load(String keyWord) {
        // When offline, the list keeps whatever it showed before.
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "community", "community_list");
        map.put("city_id", SharedPreUtils.getString("city_id", "", context));
        map.put("key_word", keyWord);
        // Asks for one page of at most 100 communities starting at 0; nothing here requests more.
        map.put("start_num", "0");
        map.put("per_pager_nums", "100");
        Futil.xutils("https://v4.api.example/", map, handler, WHAT_LIST);
    }
}
