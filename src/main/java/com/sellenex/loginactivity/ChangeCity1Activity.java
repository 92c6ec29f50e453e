/*
 * Loads the city list once in onCreate and shows each city as a row of "first letter    name" in a
 * plain ArrayAdapter, while the names and ids go into two parallel lists indexed like the rows. A
 * tap maps the row position back through those lists and hands name and id to choose, which saves
 * them and closes. When the picked id differs from the saved city_id, choose first blanks the
 * saved community and calls ChoicePrefs.clearRoom.
 */
package com.sellenex.loginactivity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * City picker of the registration and verification screens: lists region/city_list and leaves
 * the choice in prefs cityNmamw / city_id (read by YezhuIdActivity, YezhuAuditActivity3 and
 * SettingLoginActivity when they resume). A different city drops the community and room chosen
 * before, which belonged to the old city.
 */
public class ChangeCity1Activity extends AppCompatActivity {

    private MyDialog dialog;

    private static final int WHAT_CITIES = -1;

    private Context context = this;
    private ListView listView;
    /**
     * names, ids and the adapter rows share one index per city, so the handler refills all three
     * together.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<String> ids = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject obj = (JSONObject) msg.obj;
            // Only the city-list reply is expected; anything else is dropped after the dialog is
            // closed.
            if (msg.what != WHAT_CITIES || obj == null) {
                return;
            }
            try {
                if (obj.getString("state").equals("1")) {
                    JSONArray array = obj.getJSONArray("return_data");
                    List<String> labels = new ArrayList<String>();
                    names.clear();
                    ids.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject city = array.getJSONObject(i);
                        names.add(city.getString("city_name"));
                        ids.add(city.getString("city_id"));
                        // optString gives "" when first_letter is missing, so the label is just
                        // the spaces and the name; {"first_letter":"B","city_name":"北京"} becomes
                        // "B    北京".
                        labels.add(city.optString("first_letter") + "    " + city.getString("city_name"));
                    }
                    adapter.clear();
                    adapter.addAll(labels);
                    adapter.notifyDataSetChanged();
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
        setContentView(R.layout.change_city1_activity);
        listView = (ListView) findViewById(R.id.city_list);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes names and ids the same way it indexes the adapter rows.
                choose(names.get(position), ids.get(position));
            }
        });
        // Without a network no request is sent and the list stays empty, so the user can only go
        // back.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "region", "city_list");
            dialog.show();
            Futil.xutils("https://v4.api.example/", map, handler, WHAT_CITIES);
        } else {
            ToastUtil.show("请连接网络");
        }
    }

    private void choose(String name, String id) {
        // Picking the city already saved keeps the community and room; a first pick, with no
        // city_id saved, counts as a change.
        if (!id.equals(SharedPreUtils.getString("city_id", "", context))) {
            // Set to "" rather than removed; BuildingNumberActivity treats an empty Village_id as
            // no community and refuses to open.
            SharedPreUtils.putString("VillageName", "", context);
            SharedPreUtils.putString("Village_id", "", context);
            ChoicePrefs.clearRoom(context);
        }
        // The name is written even when the id is unchanged, so the stored name follows the list.
        SharedPreUtils.putString("cityNmamw", name, context);
        SharedPreUtils.putString("city_id", id, context);
        finish();
    }
}
