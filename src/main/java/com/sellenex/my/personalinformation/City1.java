/*
 * Takes the user from a city list to that city's community list, then binds the tapped community
 * to the account. onCreate requests the cities, and every reply lands in the one handler, which
 * branches on msg.what. The city and community replies refill parallel id and name lists and call
 * show, which sets the mode flag and refills the adapter. The bind reply stores the now-current
 * community in prefs, broadcasts and closes. cityName carries the tapped city from the first step
 * into the title of the second.
 */
package com.sellenex.my.personalinformation;

import android.content.Context;
import android.content.Intent;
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
 * Adds a community to the member's list ("绑定城市" of the home page's community switcher and the
 * add row of CellList / CellListActivity): first a city (region/city_list), then a community of
 * that city (community/community_list); community/add_community binds it and makes it current.
 * The callers reload their list (community/my_community) when they resume; the home page is told
 * by the "shaxinshouye" broadcast, as CellList does after a switch.
 */
public class City1 extends BaseActivity {

    /**
     * Codes handed to send and echoed back in msg.what so the shared handler can pick the branch.
     */
    private static final int WHAT_CITIES = -61;
    private static final int WHAT_VILLAGES = -62;
    private static final int WHAT_ADD = -63;

    private Context context = this;
    private TextView title;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel lists: index i of cityIds, cityNames and cityLabels is row i of the city list, so a
     * tapped position indexes all three.
     */
    private final List<String> cityIds = new ArrayList<String>();
    private final List<String> cityNames = new ArrayList<String>();
    private final List<String> cityLabels = new ArrayList<String>();
    /**
     * Parallel to the community rows; refilled on each community reply.
     */
    private final List<String> villageIds = new ArrayList<String>();
    private final List<String> villageNames = new ArrayList<String>();
    /** false: the cities are listed; true: the communities of the chosen city. */
    private boolean villages;
    /**
     * Name of the tapped city, set before the community request so show can title the community
     * list.
     */
    private String cityName;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply ends the wait, so the dialog is closed before any early return below.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject obj = (JSONObject) msg.obj;
            // A null payload counts as a failed request.
            if (obj == null) {
                ToastUtil.show("网络错误！");
                return;
            }
            try {
                String state = obj.getString("state");
                // A state other than "1" is a refusal whose return_data is shown as text; a
                // missing state throws and falls to the catch.
                if (!state.equals("1")) {
                    ToastUtil.show(obj.optString("return_data"));
                    return;
                }
                switch (msg.what) {
                    case WHAT_CITIES: {
                        JSONArray array = obj.getJSONArray("return_data");
                        cityIds.clear();
                        cityNames.clear();
                        List<String> labels = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject c = array.getJSONObject(i);
                            cityIds.add(c.getString("city_id"));
                            cityNames.add(c.getString("city_name"));
                            // The label is the first letter, four spaces, then the name; optString
                            // gives an empty letter when it is missing.
                            labels.add(c.optString("first_letter") + "    " + c.getString("city_name"));
                        }
                        // Kept so onBackPressed can redraw the cities without asking again.
                        cityLabels.clear();
                        cityLabels.addAll(labels);
                        show(false, labels);
                        break;
                    }
                    case WHAT_VILLAGES: {
                        JSONArray array = obj.getJSONArray("return_data");
                        villageIds.clear();
                        villageNames.clear();
                        List<String> labels = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject c = array.getJSONObject(i);
                            villageIds.add(c.getString("community_id"));
                            villageNames.add(c.getString("community_name"));
                            String address = c.optString("address");
                            // The name, plus the address on a second line when it is non-empty:
                            // name "A" with address "B" gives "A\nB", and an empty address gives
                            // "A".
                            labels.add(c.getString("community_name") + (address.isEmpty() ? "" : "\n" + address));
                        }
                        show(true, labels);
                        // An empty reply still switches to the empty community list, with a
                        // notice.
                        if (labels.isEmpty()) {
                            ToastUtil.show("该城市暂无开通小区");
                        }
                        break;
                    }
                    case WHAT_ADD: {
                        // Here return_data is an object, the bound community, and its fields
                        // replace the current ones in prefs; optString stores "" for any field
                        // that is missing.
                        JSONObject c = obj.getJSONObject("return_data");
                        SharedPreUtils.putString("mycommunity_id", c.optString("mycommunity_id"), context);
                        SharedPreUtils.putString("community_id", c.optString("community_id"), context);
                        SharedPreUtils.putString("community_name", c.optString("community_name"), context);
                        SharedPreUtils.putString("city_id", c.optString("city_id"), context);
                        SharedPreUtils.putString("city_name", c.optString("city_name"), context);
                        SharedPreUtils.putString("is_real", c.optString("is_real"), context);
                        ToastUtil.show("添加成功");
                        Intent intent = new Intent();
                        intent.setAction("shaxinshouye");
                        // The broadcast carries only the action and reaches only receivers that
                        // hold this permission.
                        sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
                        finish();
                        break;
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is only logged; the screen stays open on its current list.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_information_city1);
        title = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listview);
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
                // In city mode the tap only starts the request; the mode flips when the reply
                // arrives and show runs.
                if (!villages) {
                    cityName = cityNames.get(position);
                    HashMap<String, String> map = new HashMap<String, String>();
                    Encrypt.setMap(map, "ml_api", "community", "community_list");
                    map.put("city_id", cityIds.get(position));
                    map.put("start_num", "0");
                    // Only the first page is requested: from 0, up to 100 communities.
                    map.put("per_pager_nums", "100");
                    send(map, WHAT_VILLAGES);
                } else {
                    // In community mode the tap binds at once; the account is sent as member_id
                    // and session_key from prefs, which are empty strings when absent.
                    HashMap<String, String> map = new HashMap<String, String>();
                    Encrypt.setMap(map, "ml_api", "community", "add_community");
                    map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                    map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                    // The community id goes under the nested form key comn[community_id].
                    map.put("comn[community_id]", villageIds.get(position));
                    send(map, WHAT_ADD);
                }
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "region", "city_list");
        send(map, WHAT_CITIES);
    }

    /**
     * When offline it shows a notice and returns before the dialog is shown; otherwise the reply
     * reaches handler tagged with what.
     */
    private void send(HashMap<String, String> map, int what) {
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return;
        }
        dialog.show();
        Futil.xutils("https://v4.api.example/", map, handler, what);
    }

    /**
     * Sets the mode flag and the title, then replaces the adapter's rows with labels.
     */
    private void show(boolean v, List<String> labels) {
        villages = v;
        title.setText(v ? cityName + " · 选择小区" : "选择城市");
        adapter.clear();
        adapter.addAll(labels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (villages) {
            // Back from the communities returns to the cities, which are still loaded.
            show(false, new ArrayList<String>(cityLabels));
        } else {
            // From the city list, back closes the screen without binding anything.
            super.onBackPressed();
        }
    }
}
