/*
 * Wraps an ORMLite Dao for AddressList rows, obtained from DbUtils, and exposes create, delete,
 * update and query calls that pass SQLException on to the caller. One shared instance is created
 * lazily by getInstance, though the public constructor also allows separate instances. If getDao
 * throws in the constructor, the dao field stays null and later calls fail with
 * NullPointerException.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.AddressList;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class AddressList_Dao {

    private Dao<AddressList, Integer> dao;
    private Context context;

    /**
     * Once this is set, the Context passed to later getInstance calls is ignored.
     */
    private static AddressList_Dao cdao;

    /**
     * 懒汉单例模式
     */
    public synchronized static AddressList_Dao getInstance(Context context) {
        // Because the method is synchronized, concurrent first calls build only one instance.
        if (cdao == null) {
            cdao = new AddressList_Dao(context);
        }
        return cdao;
    }

    /**
     * 构造
     */
    public AddressList_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(AddressList.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加
     *
     * @throws SQLException
     */
    public int add(AddressList AddressList) throws SQLException {
        // Returns the number of rows created, as reported by ORMLite.
        return dao.create(AddressList);
    }

    /**
     * 删除
     *
     * @throws SQLException
     */
    public int remove(AddressList bens) throws SQLException {
        return dao.delete(bens);
    }

    /**
     * 更新
     *
     * @throws SQLException
     */
    public int update(AddressList bens) throws SQLException {
        return dao.update(bens);
    }

    /**
     * 获取全部联系人。
     *
     * @throws SQLException
     */
    public List<AddressList> queryAll() throws SQLException {
        return dao.queryForAll();

    }

    /**
     * 根据条件获取联系人
     *
     * @throws SQLException
     */
    public List<AddressList> getCalls(String address_id)
            throws SQLException {
        // Filters on the region_id column, even though the parameter is named address_id. It
        // returns an empty list when no row matches.
        return dao.queryForEq("region_id", address_id);
    }


    /**
     * 批量删除联系人
     */
    public int remove(List<AddressList> beans) throws SQLException {
        return dao.delete(beans);
    }

    public void clear() {
        try {
            // Loads every row and then deletes them as one collection. Errors are printed and
            // dropped, so the caller cannot tell whether the clear happened.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
