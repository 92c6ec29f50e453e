/*
 * Keeps one shared wrapper around the ORMLite Dao for My_communityList rows, created from DbUtils
 * on the first getInstance call, and forwards adds, deletes, updates and column-equality queries
 * to it. Checked SQLExceptions pass through to callers, except in the constructor and in clear,
 * which print the trace and carry on.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.My_communityList;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class My_communityList_Dao {
    private Context context;
    private Dao<My_communityList, Integer> dao;
    private static My_communityList_Dao cdao;

    public static synchronized My_communityList_Dao getInstance(Context context) {

        if (cdao == null) {

            cdao = new My_communityList_Dao(context);
        }
        return cdao;
    }

    /**
     * If getDao fails, the trace is printed and dao stays null. getInstance still caches this
     * instance, so each later call on it throws NullPointerException.
     */
    public My_communityList_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(My_communityList.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int add(My_communityList my_communityList) throws SQLException {
        return dao.create(my_communityList);
    }

    public int remove(My_communityList my_communityList) throws SQLException {
        return dao.delete(my_communityList);
    }

    public int update(My_communityList my_communityList) throws SQLException {
        return dao.update(my_communityList);
    }

    public List<My_communityList> queryAll() throws SQLException {

        return dao.queryForAll();
    }

    public List<My_communityList> getCalls(String region_id) throws SQLException {

        return dao.queryForEq("region_id", region_id);

    }

    public int remove(List<My_communityList> list) throws SQLException {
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
