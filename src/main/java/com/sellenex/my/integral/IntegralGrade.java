package com.sellenex.my.integral;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bean.Integral_grade_Dao;
import com.sellenex.bean.bean.Integral_grade;
import com.sellenex.meilin.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The member grades by points ("积分等级"): each grade's name and the points range it spans, from the grade table kept in the local database (Integral_grade).
 */
public class IntegralGrade extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_simple_list);
        ((TextView) findViewById(R.id.simple_list_title)).setText("积分等级");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<String> lines = new ArrayList<>();
        try {
            for (Integral_grade row : Integral_grade_Dao.getInstance(this).queryAll()) {
                lines.add(row.getGrade_name() + "：" + row.getStart_integral() + " - " + row.getEnd_integral() + " 积分");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ListView list = (ListView) findViewById(R.id.simple_list_view);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        findViewById(R.id.simple_list_empty).setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
