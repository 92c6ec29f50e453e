package com.sellenex.my.integral;

import com.sellenex.bean.Integral_grade_Dao;
import com.sellenex.bean.bean.Integral_grade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

/**
 * The member grades by points ("积分等级"): each grade's name and the points range it spans,
 * loaded from integral/integral_grade as the rules screen loads its rules and kept in the local
 * database (Integral_grade).
 */
public class IntegralGrade extends IntegralRule {

    @Override
    protected String title() {
        return "积分等级";
    }

    @Override
    protected String action() {
        return "integral_grade";
    }

    @Override
    protected void keep(JSONArray rows) throws JSONException, SQLException {
        Integral_grade_Dao dao = Integral_grade_Dao.getInstance(this);
        dao.clear();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            Integral_grade grade = new Integral_grade();
            grade.setGrade_id(o.optString("grade_id"));
            grade.setGrade_name(o.optString("grade_name"));
            grade.setStart_integral(o.optString("start_integral"));
            grade.setEnd_integral(o.optString("end_integral"));
            dao.add(grade);
        }
    }

    @Override
    protected void read(List<String> lines) throws SQLException {
        for (Integral_grade row : Integral_grade_Dao.getInstance(this).queryAll()) {
            lines.add(row.getGrade_name() + "：" + row.getStart_integral() + " - " + row.getEnd_integral() + " 积分");
        }
    }
}
