/*
 * Lets the user pick a city and then one of its communities, in a single list that switches
 * between the two. onCreate requests the cities. Each reply reaches the handler, which fills the
 * parallel id and name lists and calls show to set the villages flag and refill the adapter. A tap
 * on a city records its index in city and requests that city's communities. A tap on a community
 * writes the city and community to prefs and closes. Back from the communities redraws the cities
 * from cityLabels instead of closing.
 */
package com.sellenex.my.personalinformation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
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
 * The city and community of the profile (PersonalInformation's 城市 row): a city
 * (region/city_list), then a community of it (community/community_list). The choice is left in
 * prefs cityNmamw1 / city_id1 / VillageName1 / Village_id1, which PersonalInformation shows when
 * it resumes and sends with the profile on save (and drops when it closes).
 */
public class City extends BaseActivity {

    /**
     * Codes passed to send and echoed in msg.what, so the one handler can tell a city reply from a
     * community reply.
     */
    private static final int WHAT_CITIES = -64;
    private static final int WHAT_VILLAGES = -65;

    private Context context = this;
    private TextView title;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel lists: index i of cityIds, cityNames and cityLabels all describe row i of the city
     * list, so a tapped position indexes straight into them.
     */
    private final List<String> cityIds = new ArrayList<String>();
    private final List<String> cityNames = new ArrayList<String>();
    private final List<String> cityLabels = new ArrayList<String>();
    /**
     * Parallel to the rows shown while villages is true; both are refilled on each community
     * reply.
     */
    private final List<String> villageIds = new ArrayList<String>();
    private final List<String> villageNames = new ArrayList<String>();
    /**
     * Which list the adapter holds: false for cities, true for the communities of city; only show
     * changes it.
     */
    private boolean villages;
    /**
     * Position of the tapped city in cityIds and cityNames, -1 until a city is tapped; both the
     * community title and the saved city read it.
     */
    private int city = -1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply, good or bad, ends the wait, so the dialog is dismissed before any early
            // return.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject obj = (JSONObject) msg.obj;
            // A null payload is treated as a failed request.
            if (obj == null) {
                ToastUtil.show("网络错误！");
                return;
            }
            try {
                // Any state other than "1" is a refusal whose return_data is shown as text; a
                // reply without state throws here and is swallowed by the catch below.
                if (!obj.getString("state").equals("1")) {
                    ToastUtil.show(obj.optString("return_data"));
                    return;
                }
                JSONArray array = obj.getJSONArray("return_data");
                List<String> labels = new ArrayList<String>();
                if (msg.what == WHAT_CITIES) {
                    cityIds.clear();
                    cityNames.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);
                        cityIds.add(c.getString("city_id"));
                        cityNames.add(c.getString("city_name"));
                        // The label is the first letter, four spaces, then the name, e.g. "B
                        // Beijing"; optString leaves the letter empty when it is missing.
                        labels.add(c.optString("first_letter") + "    " + c.getString("city_name"));
                    }
                    // A copy is kept so onBackPressed can redraw the cities without a new request.
                    cityLabels.clear();
                    cityLabels.addAll(labels);
                    show(false, labels);
                } else if (msg.what == WHAT_VILLAGES) {
                    villageIds.clear();
                    villageNames.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);
                        villageIds.add(c.getString("community_id"));
                        villageNames.add(c.getString("community_name"));
                        labels.add(c.getString("community_name"));
                    }
                    show(true, labels);
                    // An empty reply still switches to an empty community list, with a notice.
                    if (labels.isEmpty()) {
                        ToastUtil.show("该城市暂无开通小区");
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is only logged, and the list keeps what it showed.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_information_city1);
        title = (TextView) findViewById(R.id.title);
        ListView listView = (ListView) findViewById(R.id.listview);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mode does not change on the tap itself; it flips only when the community
                // reply arrives and show runs.
                if (!villages) {
                    city = position;
                    HashMap<String, String> map = new HashMap<String, String>();
                    Encrypt.setMap(map, "ml_api", "community", "community_list");
                    map.put("city_id", cityIds.get(position));
                    // Only the first page is requested: from 0, up to 100 communities.
                    map.put("start_num", "0");
                    map.put("per_pager_nums", "100");
                    send(map, WHAT_VILLAGES);
                } else {
                    // The city comes from the saved index city, not from position, because in this
                    // mode positions index the community lists.
                    SharedPreUtils.putString("cityNmamw1", cityNames.get(city), context);
                    SharedPreUtils.putString("city_id1", cityIds.get(city), context);
                    SharedPreUtils.putString("VillageName1", villageNames.get(position), context);
                    SharedPreUtils.putString("Village_id1", villageIds.get(position), context);
                    finish();
                }
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "region", "city_list");
        send(map, WHAT_CITIES);
    }

    /**
     * When offline it shows a notice and returns before the dialog is shown. Otherwise it shows
     * the dialog and posts the map, and the reply comes back to handler tagged with what.
     */
    private void send(HashMap<String, String> map, int what) {
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return;
        }
        dialog.show();
        Futil.xutils("https://v4.api-host.example/", map, handler, what);
    }

    /**
     * Sets the mode flag and the title, then replaces the adapter's rows with labels; in community
     * mode the title uses the name at index city.
     */
    private void show(boolean v, List<String> labels) {
        villages = v;
        title.setText(v ? cityNames.get(city) + " · 选择小区" : "选择城市");
        adapter.clear();
        adapter.addAll(labels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (villages) {
            // Back from the communities shows the stored city labels again; back from the cities
            // closes the screen.
            show(false, new ArrayList<String>(cityLabels));
        } else {
            super.onBackPressed();
        }
    }
}
