/*
 * Wraps an ORMLite Dao for HotCity rows, obtained once from DbUtils, behind a lazily created
 * shared instance. Each method passes straight through to the Dao and lets SQLException reach the
 * caller, except clear, which rethrows it unchecked.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.HotCity;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class HotCity_Dao {
    private Context context;
    private Dao<HotCity, Integer> dao;
    private static HotCity_Dao cdao;

    /**
     * Synchronized so that two threads cannot both see null and build two instances. Only the
     * first caller's context is kept, and later arguments are ignored.
     */
    public static synchronized HotCity_Dao getInstance(Context context) {

        if (cdao == null) {

            cdao = new HotCity_Dao(context);
        }
        return cdao;
    }

    /**
     * If getDao fails, the error is rethrown as an unchecked exception and no instance is built.
     */
    public HotCity_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(HotCity.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public int add(HotCity hotCity) throws SQLException {
        return dao.create(hotCity);
    }

    public int remove(HotCity hotCity) throws SQLException {
        return dao.delete(hotCity);
    }

    public int update(HotCity hotCity) throws SQLException {
        return dao.update(hotCity);
    }

    public List<HotCity> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<HotCity> getCalls(String region_id) throws SQLException {

        // "region_id" is a database column name, so it must match the column mapping declared on
        // HotCity.
        return dao.queryForEq("region_id", region_id);

    }

    public List<HotCity> getCallsByregion_name(String region_name) throws SQLException {

        return dao.queryForEq("region_name", region_name);

    }

    public int remove(List<HotCity> list) throws SQLException {
        return dao.delete(list);
    }

    public void clear() {

        try {
            // Reads every row into memory, then deletes that list by id.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

}
