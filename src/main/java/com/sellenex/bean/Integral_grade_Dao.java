/*
 * Gives Integral_grade rows a single cached ORMLite Dao wrapper, which getInstance builds on first
 * use through DbUtils. Its methods forward inserts, deletes, updates and equality queries to the
 * Dao. Unlike the constructor, clear prints a SQLException and returns normally, so callers get no
 * signal when it fails.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.Integral_grade;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class Integral_grade_Dao {
    private Context context;
    private Dao<Integral_grade, Integer> dao;
    private static Integral_grade_Dao cdao;

    public static synchronized Integral_grade_Dao getInstance(Context context) {

        if (cdao == null) {

            cdao = new Integral_grade_Dao(context);
        }
        return cdao;
    }

    /**
     * A getDao failure is thrown as an unchecked exception, so no instance holds a null dao.
     */
    public Integral_grade_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(Integral_grade.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public int add(Integral_grade integral_grade) throws SQLException {
        return dao.create(integral_grade);
    }

    public int remove(Integral_grade integral_grade) throws SQLException {
        return dao.delete(integral_grade);
    }

    public int update(Integral_grade integral_grade) throws SQLException {
        return dao.update(integral_grade);
    }

    public List<Integral_grade> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<Integral_grade> getCalls(String region_id) throws SQLException {

        // Filters on the "region_id" column by equality, and zero matches gives an empty list.
        return dao.queryForEq("region_id", region_id);

    }

    public int remove(List<Integral_grade> list) throws SQLException {
        // Deletes the given rows by their ids and returns how many were removed.
        return dao.delete(list);
    }

    public void clear() {

        try {
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
