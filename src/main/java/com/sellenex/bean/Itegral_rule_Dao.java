/*
 * Serves Itegral_rule rows through one lazily built ORMLite Dao. The first getInstance call needs
 * a context so that DbUtils can supply the Dao, and after that every method forwards to it. Write
 * methods return the row counts ORMLite reports, and clear prints any SQLException instead of
 * throwing it.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.Itegral_rule;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class Itegral_rule_Dao {
    private Context context;
    private Dao<Itegral_rule, Integer> dao;
    private static Itegral_rule_Dao cdao;

    public static synchronized Itegral_rule_Dao getInstance(Context context) {

        if (cdao == null) {

            cdao = new Itegral_rule_Dao(context);
        }
        return cdao;
    }

    /**
     * Errors from getDao are rethrown unchecked, so no instance is cached without a dao.
     */
    public Itegral_rule_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(Itegral_rule.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public int add(Itegral_rule itegral_rule) throws SQLException {
        // Returns the number of rows inserted, as ORMLite reports it.
        return dao.create(itegral_rule);
    }

    public int remove(Itegral_rule itegral_rule) throws SQLException {
        return dao.delete(itegral_rule);
    }

    public int update(Itegral_rule itegral_rule) throws SQLException {
        return dao.update(itegral_rule);
    }

    public List<Itegral_rule> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<Itegral_rule> getCalls(String region_id) throws SQLException {

        // Does an exact-match lookup on the "region_id" column, which must exist in the
        // Itegral_rule table mapping.
        return dao.queryForEq("region_id", region_id);

    }

    public int remove(List<Itegral_rule> list) throws SQLException {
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
