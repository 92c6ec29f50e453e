/*
 * Wraps an ORMLite Dao for Address rows, obtained from DbUtils, and offers add, remove, update and
 * query methods that pass SQLException on to the caller. A lazily created shared instance comes
 * from getInstance, and the public constructor can still create others. If getDao throws, dao
 * stays null and every later call fails with NullPointerException.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.Address;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class Address_Dao {

    private Dao<Address, Integer> dao;
    private Context context;

    /**
     * Once this is set, any Context passed to later getInstance calls goes unused.
     */
    private static Address_Dao cdao;

    /**
     * 懒汉单例模式
     */
    public synchronized static Address_Dao getInstance(Context context) {
        // Because the method is synchronized, two threads on the first call cannot both create an
        // instance.
        if (cdao == null) {
            cdao = new Address_Dao(context);
        }
        return cdao;
    }

    /**
     * 构造
     */
    public Address_Dao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(Address.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加
     *
     * @throws SQLException
     */
    public int add(Address Address) throws SQLException {
        return dao.create(Address);
    }

    /**
     * 删除
     *
     * @throws SQLException
     */
    public int remove(Address bens) throws SQLException {
        return dao.delete(bens);
    }

    /**
     * 更新
     *
     * @throws SQLException
     */
    public int update(Address bens) throws SQLException {
        return dao.update(bens);
    }

    /**
     * 获取全部联系人。
     *
     * @throws SQLException
     */
    public List<Address> queryAll() throws SQLException {
        return dao.queryForAll();

    }

    /**
     * 根据条件获取联系人
     *
     * @throws SQLException
     */
    public List<Address> getCalls(String address_id)
            throws SQLException {
        // Returns an empty list when no row has this address_id, and every matching row when there
        // are several.
        return dao.queryForEq("address_id", address_id);
    }

    /**
     * 根据是否默认获取联系人
     *
     * @throws SQLException
     */
    public List<Address> getCall()
            throws SQLException {
        // Matches only the exact string "Y", so a stored "y" or "1" is not returned. The result is
        // a list, because nothing here stops several rows from being marked default.
        return dao.queryForEq("is_default", "Y");
    }


    /**
     * 批量删除联系人
     */
    public int remove(List<Address> beans) throws SQLException {
        return dao.delete(beans);
    }

    public void clear() {
        try {
            // Errors are only printed, so after a failure the caller sees no sign that rows
            // remain.
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
