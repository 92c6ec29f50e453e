/*
 * Wraps an ORMLite Dao for the ShopCart table, obtained from DbUtils, and offers add, update,
 * delete, query, count and clear operations. getInstance hands out one shared instance. Every
 * operation goes through getShopCartDao, which fetches the Dao again if the constructor failed to
 * get one. getCount and clear build on query results rather than on separate SQL.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车表(shopcart)的操作类。购物车只存在本地数据库中。
 * Errors are printed and never reach the caller: queries then answer an empty list and
 * the count answers 0.
 */
public class ShopCartDao {

    /**
     * Created lazily in getInstance. Because that method is synchronized, two threads calling it
     * cannot build separate instances.
     */
    private static ShopCartDao cdao;
    private Context context;
    /**
     * Null if the constructor's lookup threw; getShopCartDao fills it on first use.
     */
    private Dao<ShopCart, Integer> dao;

    /**
     * 懒汉单例模式
     */
    public static synchronized ShopCartDao getInstance(Context context) {
        if (cdao == null) {
            cdao = new ShopCartDao(context);
        }
        return cdao;
    }

    public ShopCartDao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(ShopCart.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the lookup fails again, its SQLException propagates to the calling operation, which
     * prints it.
     */
    private Dao<ShopCart, Integer> getShopCartDao() throws SQLException {
        if (dao == null) {
            dao = DbUtils.getInstance(context).getDao(ShopCart.class);
        }
        return dao;
    }

    /**
     * 添加一件商品
     */
    public void add(ShopCart shopCart) {
        try {
            getShopCartDao().create(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新（数量、是否选中）
     */
    public void update(ShopCart shopCart) {
        try {
            getShopCartDao().update(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一件商品
     */
    public void delete(ShopCart shopCart) {
        try {
            getShopCartDao().delete(shopCart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除
     */
    public void delete(List<ShopCart> shopCarts) {
        // Returning early skips the database call when there is nothing to delete, whether the
        // argument is null or empty.
        if (shopCarts == null || shopCarts.isEmpty()) {
            return;
        }
        try {
            getShopCartDao().delete(shopCarts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 全部商品
     */
    public List<ShopCart> queryAlls() {
        try {
            return getShopCartDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<ShopCart>();
    }

    /**
     * 根据商品id查询
     */
    public List<ShopCart> queryByGoodsId(String goods_id) {
        try {
            // SelectArg binds goods_id as a query parameter instead of pasting it into the SQL
            // text, so quote characters in the id do not alter the statement.
            return getShopCartDao().queryBuilder().where().eq("goods_id", new SelectArg(goods_id)).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<ShopCart>();
    }

    /**
     * 根据商家id查询；seller_id 是整数列，不是数字的 id 查不到任何商品
     */
    public List<ShopCart> queryBySellerId(String seller_id) {
        int id;
        try {
            // Null is mapped to the empty string so that it fails parseInt like any other
            // non-number. For example, "12 " trims to 12, while "abc" or null return an empty
            // list.
            id = Integer.parseInt(seller_id == null ? "" : seller_id.trim());
        } catch (NumberFormatException e) {
            return new ArrayList<ShopCart>();
        }
        try {
            return getShopCartDao().queryBuilder().where().eq("seller_id", new SelectArg(id)).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<ShopCart>();
    }

    /**
     * 购物车中商品的总件数（各商品数量之和，数量不大于0的不计）
     */
    public int getCount() {
        int count = 0;
        List<ShopCart> shopCarts = queryAlls();
        for (ShopCart shopCart : shopCarts) {
            // Skipping non-positive quantities keeps a stray 0 or negative value from lowering the
            // total. For example, quantities 2, -1 and 3 give 5.
            if (shopCart.getNumber() > 0) {
                count += shopCart.getNumber();
            }
        }
        return count;
    }

    /**
     * 清空购物车
     */
    public void clear() {
        try {
            // Reads every row first, then passes that list to a batch delete; an empty table
            // passes an empty list.
            getShopCartDao().delete(getShopCartDao().queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
