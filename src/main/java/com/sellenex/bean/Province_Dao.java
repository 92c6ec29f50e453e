/*
 * Gives shared access to Province rows through an ORMLite Dao with Integer ids, which the
 * constructor obtains from DbUtils. getInstance creates and caches a single instance on first use.
 * The methods pass straight to the Dao, adding a batch insert and a region_id equality query, and
 * the write methods report affected-row counts.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.Province;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 单例模式
 * Dao的泛型 数据库表对应的实体对象 id的类型
 */
public class Province_Dao {
    private Dao<Province, Integer> dao;
    private Context context;
    private static Province_Dao cdao;

    public static synchronized Province_Dao getInstance(Context context) {
        if (cdao == null) {
            cdao = new Province_Dao(context);
        }
        return cdao;
    }

    public Province_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(Province.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 添加
    public int add(Province province) throws SQLException {
        return dao.create(province);
    }

    /**
     * 删除
     */
    public int remove(Province province) throws SQLException {
        return dao.delete(province);
    }

    /**
     * 修改
     */
    public int update(Province province) throws SQLException {
        return dao.update(province);
    }

    /**
     * 查询所有
     */
    public List<Province> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    //批量插入
    public int all(List<Province> list) throws SQLException {
        // Creates each element of list and returns the total number of rows inserted, as counted
        // by ORMLite.
        return dao.create(list);
    }

    // 按 region_id 查找
    public List<Province> getCalls(String regionId) throws SQLException {
        return dao.queryForEq("region_id", regionId);
    }

    // 批量删除
    public int remove(List<Province> list) throws SQLException {
        return dao.delete(list);
    }

    /**
     * 删除全部
     */
    public void clear() {
        // Empties the table by loading every row and then deleting that list. A SQLException from
        // either step is printed rather than thrown.
        try {
            List<Province> list = queryAll();
            dao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
