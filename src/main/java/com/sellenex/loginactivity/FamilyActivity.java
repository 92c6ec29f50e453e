/*
 * Lets the user pick a family role from a list cached as JSON in shared preferences and saves the
 * chosen role's name and id back to shared preferences. init parses the cached roles into familys,
 * copies their names into datas, and builds datas2 as a parallel list of "1"/"0" selection flags
 * that FamilyAdapter displays. Tapping a row sets the flags so only that row is selected, then
 * calls jieshu. jieshu reads the flags, stores the role and closes the screen. The role text view
 * also calls jieshu, and the back button just finishes.
 */
package com.sellenex.loginactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.adapter.FamilyAdapter;
import com.sellenex.bean.DBbean.ones;
import com.sellenex.control.Command;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FamilyActivity extends Activity implements View.OnClickListener {

    private Context context = this;
    private ListView listView;
    private ImageView back;
    /**
     * Role names in the same order as familys, so a list position indexes both.
     */
    private List<String> datas;
    /**
     * Selection flags parallel to datas: "1" marks the selected row and "0" every other row;
     * FamilyAdapter reads this same list.
     */
    private List<String> datas2;

    /**
     * Index of the selected row as found by jieshu, or -1 when no flag is "1".
     */
    private int change;
    private FamilyAdapter adapter;
    Gson gson;
    List<ones> familys;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.family_role_tv).setOnClickListener(this);
    }

    private void init() {
        datas = new ArrayList<>();

        gson = new Gson();
        Type type = new TypeToken<List<ones>>() {
        }.getType(); // 获取返回结果集合的类型

        // The JSON is stored under Command.family_roles and parsed into role objects whose names
        // fill datas index by index.
        familys = gson.fromJson(SharedPreUtils.getString(Command.family_roles, "", context), type);
        for (int i = 0; i < familys.size(); i++) {
            datas.add(familys.get(i).getName());
        }

        datas2 = new ArrayList<>();

        listView = findViewById(R.id.listView);
        back = findViewById(R.id.back);

        // Preselects the role saved last time. Every row whose name equals it gets "1", so
        // duplicate names would mark several rows.
        String savedRole = SharedPreUtils.getString("family_role_one", "", context);
        if (!TextUtils.isEmpty(savedRole)) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).equals(savedRole)) {
                    datas2.add("1");
                } else {
                    datas2.add("0");
                }
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                datas2.add("0");
            }
        }

        adapter = new FamilyAdapter(datas, context, datas2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rewrites the flags so only the tapped position holds "1". For example, tapping
                // position 2 of 4 gives 0,0,1,0.
                for (int i = 0; i < datas.size(); i++) {
                    if (i == position) {
                        datas2.set(i, "1");
                    } else {
                        datas2.set(i, "0");
                    }
                    adapter.notifyDataSetChanged();
                }
                jieshu();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.family_role_tv:
                jieshu();
                break;
        }
    }

    private void jieshu() {
        change = -1;
        // No break here, so if several flags are "1" the last one wins.
        for (int i = 0; i < datas.size(); i++) {
            if (datas2.get(i).equals("1")) {
                change = i;
            }
        }
        if (change < 0) {
            ToastUtil.show("请选择角色");
            return;
        }
        String roleName = datas.get(change);
        // Looks the role up by name to get its id. If several roles share that name, the id of the
        // last match is the one kept.
        for (int i = 0; i < familys.size(); i++) {
            ones role = familys.get(i);
            if(role.getName().equals(roleName)){
                SharedPreUtils.putString("family_role_id", role.getId(), context);
            }
        }
        SharedPreUtils.putString("family_role_one", roleName, context);
        // Finishes only when the saved name reads back non-empty. A role with an empty name would
        // show the prompt instead.
        if (StringUtil.isNotEmpty(SharedPreUtils.getString("family_role_one", context))) {
            finish();
        } else {
            ToastUtil.show("请选择角色");
        }
    }
}
