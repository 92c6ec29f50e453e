package com.sellenex.my.integral;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bean.Itegral_rule_Dao;
import com.sellenex.bean.bean.Itegral_rule;
import com.sellenex.meilin.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The points rules ("积分规则"): one line per rule kept in the local database (Itegral_rule).
 */
public class IntegralRule extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_simple_list);
        ((TextView) findViewById(R.id.simple_list_title)).setText("积分规则");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<String> lines = new ArrayList<>();
        try {
            for (Itegral_rule row : Itegral_rule_Dao.getInstance(this).queryAll()) {
                lines.add(row.getRegion_name());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ListView list = (ListView) findViewById(R.id.simple_list_view);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        findViewById(R.id.simple_list_empty).setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
