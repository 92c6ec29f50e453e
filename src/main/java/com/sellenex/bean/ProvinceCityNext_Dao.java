/*
 * Holds one lazily created ORMLite Dao for ProvinceCityNext rows, supplied by DbUtils when
 * getInstance first runs, and passes each add, remove, update and region_id query straight to it.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.ProvinceCityNext;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class ProvinceCityNext_Dao {
    private Context context;
    private Dao<ProvinceCityNext, Integer> dao;
    private static ProvinceCityNext_Dao cdao;

    public static synchronized ProvinceCityNext_Dao getInstance(Context context) {

        if (cdao == null) {

            cdao = new ProvinceCityNext_Dao(context);
        }
        return cdao;
    }

    /**
     * A failed getDao is printed rather than thrown, which leaves dao null in an instance that
     * getInstance keeps.
     */
    public ProvinceCityNext_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(ProvinceCityNext.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int add(ProvinceCityNext next) throws SQLException {
        return dao.create(next);
    }

    public int remove(ProvinceCityNext next) throws SQLException {
        return dao.delete(next);
    }

    public int update(ProvinceCityNext next) throws SQLException {
        return dao.update(next);
    }

    public List<ProvinceCityNext> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<ProvinceCityNext> getCalls(String region_id) throws SQLException {

        return dao.queryForEq("region_id", region_id);

    }


    public int remove(List<ProvinceCityNext> list) throws SQLException {
        // Deletes by the ids of the given entities and returns the row count ORMLite reports.
        return dao.delete(list);
    }

    public void clear() {

        try {
            // Empties the table by first loading every row, so memory use grows with the table
            // size.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
