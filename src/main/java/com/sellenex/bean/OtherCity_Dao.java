/*
 * Offers a single cached access object over the OtherCity table, built from DbUtils on the first
 * getInstance call. It forwards to an ORMLite Dao, with lookups by region_id or region_name and
 * bulk removal.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.OtherCity;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class OtherCity_Dao {
    private Context context;
    private Dao<OtherCity, Integer> dao;
    private static OtherCity_Dao cdao;

    public static synchronized OtherCity_Dao getInstance(Context context) {

        if (cdao == null) {

            cdao = new OtherCity_Dao(context);
        }
        return cdao;
    }

    public OtherCity_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(OtherCity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int add(OtherCity otherCity) throws SQLException {
        return dao.create(otherCity);
    }

    public int remove(OtherCity otherCity) throws SQLException {
        return dao.delete(otherCity);
    }

    public int update(OtherCity otherCity) throws SQLException {
        return dao.update(otherCity);
    }

    public List<OtherCity> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<OtherCity> getCalls(String region_id) throws SQLException {

        return dao.queryForEq("region_id", region_id);

    }

    /**
     * Matches the "region_name" column by exact equality, and no match returns an empty list.
     */
    public List<OtherCity> getallByregion_name(String region_name) throws SQLException {

        return dao.queryForEq("region_name", region_name);

    }

    public int remove(List<OtherCity> list) throws SQLException {
        return dao.delete(list);
    }

    public void clear() {

        try {
            // The rows are read before the cache is cleared. Then the Dao's object cache, if one
            // is configured, is emptied and the rows that were read are deleted by id. A
            // SQLException at any step is printed and the remaining steps are skipped.
            List<OtherCity> allData = dao.queryForAll();
            dao.clearObjectCache();
            dao.delete(allData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
