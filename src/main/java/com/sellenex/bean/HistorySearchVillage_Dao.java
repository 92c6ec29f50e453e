/*
 * Manages stored HistorySearchVillage rows through a singleton. getInstance builds the object
 * once, and its constructor obtains an ORMLite Dao from DbUtils. Add, remove, update and the
 * queries each pass straight to that Dao, so callers must handle SQLException from them. The
 * constructor and clear catch that exception and only print it.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.HistorySearchVillage;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class HistorySearchVillage_Dao {

    private static HistorySearchVillage_Dao cdao;
    private Context context;
    private Dao<HistorySearchVillage, Integer> dao;

    /**
     * The shared instance keeps the context of the first call; because the constructor is public,
     * new HistorySearchVillage_Dao(...) builds a separate instance outside this singleton.
     */
    public static synchronized HistorySearchVillage_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new HistorySearchVillage_Dao(context);
        }
        return cdao;
    }

    public HistorySearchVillage_Dao(Context context) {
        this.context = context;
        try {
            // A failed getDao leaves dao null, so every later method on this instance fails with
            // NullPointerException.
            dao = DbUtils.getInstance(this.context).getDao(HistorySearchVillage.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加搜索记录
     *
     * @param historySearchVillage
     * @return
     * @throws SQLException
     */
    public int add(HistorySearchVillage historySearchVillage) throws SQLException {
        return dao.create(historySearchVillage);
    }

    /**
     * 删除搜索记录
     *
     * @param historySearchVillage
     * @return
     * @throws SQLException
     */
    public int remove(HistorySearchVillage historySearchVillage) throws SQLException {
        return dao.delete(historySearchVillage);
    }

    /**
     * 更新表
     *
     * @param historySearchVillage
     * @return
     * @throws SQLException
     */
    public int update(HistorySearchVillage historySearchVillage) throws SQLException {
        return dao.update(historySearchVillage);
    }

    /**
     * 返回所有搜索记录
     *
     * @return
     * @throws SQLException
     */
    public List<HistorySearchVillage> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * 查询region_id为regionId的搜索记录
     *
     * @param regionId
     * @return
     * @throws SQLException
     */
    public List<HistorySearchVillage> getCalls(String regionId) throws SQLException {

        // The region_id string must match a column name in the HistorySearchVillage table, which
        // is checked only at run time; if nothing matches, the result is an empty list.
        return dao.queryForEq("region_id", regionId);
    }

    /**
     * 批量删除搜索记录
     *
     * @param list
     * @return
     * @throws SQLException
     */
    public int remove(List<HistorySearchVillage> list) throws SQLException {
        return dao.delete(list);
    }

    /**
     * 清空表
     */
    public void clear() {
        try {
            // Reads all rows and then deletes them as one list; an SQLException is printed and not
            // rethrown, so callers cannot tell whether the table was emptied.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
