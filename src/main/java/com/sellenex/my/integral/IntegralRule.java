/*
 * Shows a titled list of points lines, filled first from the local database and then refreshed
 * from the server. onCreate draws the kept rows through show(), then sends the request named by
 * action(); a reply goes through keep() to replace the stored rows and show() to redraw them.
 * title(), action(), keep() and read() are what a subclass such as the grades screen overrides, so
 * each screen shares the layout, request and reply path and differs only in its table and wording.
 */
package com.sellenex.my.integral;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bean.Itegral_rule_Dao;
import com.sellenex.bean.bean.Itegral_rule;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The points rules ("积分规则"): one line per rule, what earns points and how many. The rules
 * are loaded from integral/integral_rule each time the screen opens and kept in the local
 * database (Itegral_rule), which the list shows; without a reply the kept ones stay.
 */
public class IntegralRule extends Activity {

    /**
     * The adapter is built over this list, so show() refills it in place rather than replacing it.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_simple_list);
        ((TextView) findViewById(R.id.simple_list_title)).setText(title());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        ((ListView) findViewById(R.id.simple_list_view)).setAdapter(adapter);
        // Showing the kept rows before the request fills the list at once, even when the reply
        // never comes or fails.
        show();
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "integral", action());
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://v4.api.example/", map, handler, -1);
    }

    protected String title() {
        return "积分规则";
    }

    protected String action() {
        return "integral_rule";
    }

    /** Replaces the kept rules with the rows of the reply. */
    protected void keep(JSONArray rows) throws JSONException, SQLException {
        Itegral_rule_Dao dao = Itegral_rule_Dao.getInstance(this);
        // The table is cleared before adding, so if a row throws partway the table holds only the
        // rows before it and show() is not reached for that reply.
        dao.clear();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            Itegral_rule rule = new Itegral_rule();
            rule.setRule_id(o.optString("rule_id"));
            rule.setOption(o.optString("option"));
            rule.setPoint(o.optString("point"));
            dao.add(rule);
        }
    }

    /** The lines of the kept rules. */
    protected void read(List<String> lines) throws SQLException {
        for (Itegral_rule row : Itegral_rule_Dao.getInstance(this).queryAll()) {
            // A rule with option A and point 5 becomes the line "A：5 积分".
            lines.add(row.getOption() + "：" + row.getPoint() + " 积分");
        }
    }

    private void show() {
        lines.clear();
        try {
            read(lines);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // The empty view shows whenever no line was read, including when reading threw before
        // adding any.
        findViewById(R.id.simple_list_empty).setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            try {
                // Only a state of "1" replaces the stored rows; any other reply leaves the list as
                // it was.
                if ("1".equals(json.getString("state"))) {
                    keep(json.getJSONArray("return_data"));
                    show();
                }
            } catch (JSONException | SQLException e) {
                e.printStackTrace();
            }
        }
    };
}
