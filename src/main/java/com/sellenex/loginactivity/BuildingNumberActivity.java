/*
 * Walks the user from building to unit to room on one ListView, swapping its adapter at each
 * level. Each level is one request through Futil.xutils whose reply comes back to handler with
 * msg.what naming the level; the handler refills the matching list and calls showStep, which sets
 * step, the title, the breadcrumb path and the adapter. An item click reads step to decide whether
 * to load the next level or, on a room, store the choice and finish. The fields building and unit
 * hold the picks made so far and are read by the later levels and by choose. Back re-shows the
 * previous level from the list already held, with no new request.
 */
package com.sellenex.loginactivity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.BulidingNumberAdapter;
import com.sellenex.adapter.RoomNumberAdapter;
import com.sellenex.adapter.Unit_numberAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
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
 * Room picker of the community in prefs Village_id, in three steps on one list: building
 * (community/building_list), unit (community/unit_list), room (community/room_list). The choice
 * is left in prefs building_no, building_id, unit_number, room_number, room_id, room_address and
 * owner_phone (the room's owner phones, masked, as a JSON array, for the phone check); the back
 * arrow steps back one level.
 */
public class BuildingNumberActivity extends AppCompatActivity {

    private MyDialog dialog;

    /**
     * These only tell the three replies apart in handler and have to match the what passed to
     * load.
     */
    private static final int WHAT_BUILDINGS = -1;
    private static final int WHAT_UNITS = -2;
    private static final int WHAT_ROOMS = -3;

    private Context context = this;
    private TextView title, path;
    private ListView listView;
    /**
     * Cleared and refilled in place and never reassigned, so the references given to the adapters
     * in onCreate and again in showStep stay the lists being filled.
     */
    private final List<BulidingNumberBean> buildings = new ArrayList<BulidingNumberBean>();
    private final List<Unit_numberBean> units = new ArrayList<Unit_numberBean>();
    private final List<Room_numberBean> rooms = new ArrayList<Room_numberBean>();
    private BulidingNumberAdapter buildingAdapter;
    private Unit_numberAdapter unitAdapter;
    private RoomNumberAdapter roomAdapter;
    /** 0 building, 1 unit, 2 room */
    private int step;
    /**
     * Set on the building click before units are requested; showStep and choose read it at the
     * unit and room levels.
     */
    private BulidingNumberBean building;
    private String unit;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before any check, so a null or failed reply still takes the progress
            // dialog down.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject obj = (JSONObject) msg.obj;
            if (obj == null) {
                return;
            }
            try {
                // A missing state or return_data throws JSONException, caught below, which leaves
                // the current level as it was; any state other than "1" shows return_data as a
                // toast and also stays put.
                if (!obj.getString("state").equals("1")) {
                    ToastUtil.show(obj.optString("return_data"));
                    return;
                }
                JSONArray array = obj.getJSONArray("return_data");
                switch (msg.what) {
                    case WHAT_BUILDINGS:
                        buildings.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            buildings.add(new BulidingNumberBean(o.getString("building_id"), o.getString("building_no")));
                        }
                        showStep(0);
                        break;
                    case WHAT_UNITS:
                        units.clear();
                        for (int i = 0; i < array.length(); i++) {
                            units.add(new Unit_numberBean(array.getJSONObject(i).getString("unit_number")));
                        }
                        showStep(1);
                        break;
                    case WHAT_ROOMS:
                        rooms.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            // A room without an owner_phone array gets "[]", so the value saved in
                            // choose is always a JSON array.
                            JSONArray phones = o.optJSONArray("owner_phone");
                            rooms.add(new Room_numberBean(o.getString("room_id"), o.getString("room_number"),
                                    phones == null ? "[]" : phones.toString()));
                        }
                        showStep(2);
                        break;
                }
                // An empty result still switches to its level, so the user sees an empty list with
                // this toast and can step back.
                if (array.length() == 0) {
                    ToastUtil.show("暂无数据");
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
        setContentView(R.layout.building_number_activity);
        title = (TextView) findViewById(R.id.title);
        path = (TextView) findViewById(R.id.building_path);
        listView = (ListView) findViewById(R.id.building_list);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Built once; showStep only swaps which one the ListView uses.
        buildingAdapter = new BulidingNumberAdapter(context, buildings);
        unitAdapter = new Unit_numberAdapter(context, units);
        roomAdapter = new RoomNumberAdapter(context, rooms);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (step == 0) {
                    building = buildings.get(position);
                    load("unit_list", "building_id", building.getBuilding_id(), WHAT_UNITS);
                } else if (step == 1) {
                    unit = units.get(position).getUnit_number();
                    // room_list needs unit_number as well as building_id, and load takes only one
                    // key/value pair, so the second goes in extra.
                    HashMap<String, String> extra = new HashMap<String, String>();
                    extra.put("unit_number", unit);
                    load("room_list", "building_id", building.getBuilding_id(), WHAT_ROOMS, extra);
                } else {
                    choose(rooms.get(position));
                }
            }
        });
        String villageId = SharedPreUtils.getString("Village_id", "", context);
        // Without a saved community there is nothing to list, so the activity closes at once; the
        // return skips the first request.
        if (TextUtils.isEmpty(villageId)) {
            ToastUtil.show("请先选择小区");
            finish();
            return;
        }
        String village = SharedPreUtils.getString("VillageName", "", context);
        path.setText(village);
        // The first request; its reply fills buildings and shows level 0.
        load("building_list", "community_id", villageId, WHAT_BUILDINGS);
    }

    private void load(String action, String key, String value, int what) {
        load(action, key, value, what, null);
    }

    private void load(String action, String key, String value, int what, HashMap<String, String> extra) {
        // The check comes before dialog.show, so with no network only the toast appears and no
        // progress dialog is left open.
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "community", action);
        map.put(key, value);
        if (extra != null) {
            // Added after the main key, so an extra with the same name would replace it.
            map.putAll(extra);
        }
        dialog.show();
        Futil.xutils("https://v4.api.example/", map, handler, what);
    }

    /**
     * The community name is read from prefs again on each call; example path with name "A",
     * building "3", unit "2": "A > 3 > 2单元".
     */
    private void showStep(int s) {
        step = s;
        String village = SharedPreUtils.getString("VillageName", "", context);
        if (s == 0) {
            title.setText("选择楼号");
            path.setText(village);
            listView.setAdapter(buildingAdapter);
            buildingAdapter.updateListView(buildings);
        } else if (s == 1) {
            title.setText("选择单元");
            path.setText(village + " > " + building.getBuilding_no());
            listView.setAdapter(unitAdapter);
            unitAdapter.updateListView(units);
        } else {
            title.setText("选择房间号");
            path.setText(village + " > " + building.getBuilding_no() + " > " + unit + "单元");
            listView.setAdapter(roomAdapter);
            roomAdapter.updateListView(rooms);
        }
    }

    private void choose(Room_numberBean room) {
        SharedPreUtils.putString("building_no", building.getBuilding_no(), context);
        SharedPreUtils.putString("building_id", building.getBuilding_id(), context);
        SharedPreUtils.putString("unit_number", unit, context);
        SharedPreUtils.putString("room_number", room.getRoom_number(), context);
        SharedPreUtils.putString("room_id", room.getRoom_id(), context);
        // Joined with no separators: building "5栋", unit "2", room "301" give "5栋2单元301".
        SharedPreUtils.putString("room_address", building.getBuilding_no() + unit + "单元" + room.getRoom_number(), context);
        SharedPreUtils.putString("owner_phone", room.getOwner_phone(), context);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back arrow also calls this, so at unit or room level both step back one level using
        // the lists already held; only at the building level does the activity close.
        if (step > 0) {
            showStep(step - 1);
        } else {
            super.onBackPressed();
        }
    }
}
