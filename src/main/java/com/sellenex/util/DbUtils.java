/*
 * Opens the app's SQLite database through ORMLite and shares one helper instance per process
 * through getInstance. On a fresh install onCreate builds every table from its bean class. On an
 * existing install whose stored schema version is below the one passed to the constructor,
 * onUpgrade applies each missing migration step in ascending order. Adding a column therefore
 * takes three coordinated changes: the bean field, a new upgrade step, and a higher version
 * number.
 */
package com.sellenex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.AddressList;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.GPS_location;
import com.sellenex.bean.bean.HistorySearchVillage;
import com.sellenex.bean.bean.HotCity;
import com.sellenex.bean.bean.Integral_grade;
import com.sellenex.bean.bean.Itegral_rule;
import com.sellenex.bean.bean.My_communityList;
import com.sellenex.bean.bean.OtherCity;
import com.sellenex.bean.bean.Province;
import com.sellenex.bean.bean.ProvinceCity;
import com.sellenex.bean.bean.ProvinceCityNext;
import com.sellenex.bean.bean.ShopCart;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DbUtils extends OrmLiteSqliteOpenHelper {
    /**
     * Passed to the helper as the database file name, not as a table name.
     */
    private static final String TABLE_NAME = "lilin.db";
    private Map<String, Dao> daos = new HashMap<String, Dao>();
    /**
     * Shared instance, created lazily; it holds whichever Context the first caller passed.
     */
    private static DbUtils dbutils;

    public DbUtils(Context context) {
        // The last argument is the schema version. Raising it is what makes onUpgrade run on
        // installed copies, with oldVersion set to the version stored in the database file.
        super(context, TABLE_NAME, null, 8);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper for the same
     * file; later calls ignore their context argument.
     */
    public synchronized static DbUtils getInstance(Context context) {
        if (dbutils == null) {
            dbutils = new DbUtils(context);
        }
        return dbutils;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // All creations share one try, so a SQLException on one table skips every table listed
        // after it and is only printed, not rethrown.
        try {
            TableUtils.createTable(connectionSource, Address.class);
            TableUtils.createTable(connectionSource, Integral_grade.class);
            TableUtils.createTable(connectionSource, Itegral_rule.class);
            TableUtils.createTable(connectionSource, HotCity.class);
            TableUtils.createTable(connectionSource, OtherCity.class);
            TableUtils.createTable(connectionSource, ProvinceCity.class);
            TableUtils.createTable(connectionSource, Province.class);
            TableUtils.createTable(connectionSource, ProvinceCityNext.class);
            TableUtils.createTable(connectionSource, HistorySearchVillage.class);
            TableUtils.createTable(connectionSource, My_communityList.class);
            TableUtils.createTable(connectionSource, AddressList.class);
            TableUtils.createTable(connectionSource, GPS_location.class);
            TableUtils.createTable(connectionSource, Community.class);
            TableUtils.createTable(connectionSource, ShopCart.class);
            TableUtils.createTable(connectionSource, ChatUser.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Steps are separate ifs rather than else-ifs, so they apply cumulatively: a database at
        // version 5 runs the <6, <7 and <8 blocks in that order, while one at version 1 runs all
        // seven. Fresh installs never reach this method, so the tables onCreate builds from the
        // beans must already contain every column added below.
        if (oldVersion < 2) {
            //增加购物车商品信息字段
            String sql_shopCart = " ALTER TABLE shopcart ADD COLUMN seller_info";
            // Columns are added without a declared type, which SQLite accepts; the table name must
            // match the one ORMLite created for ShopCart.
            sqLiteDatabase.execSQL(sql_shopCart);
            String sql_shopCart1 = " ALTER TABLE shopcart ADD COLUMN courier_fee";
            sqLiteDatabase.execSQL(sql_shopCart1);
            String sql_shopCart2 = " ALTER TABLE shopcart ADD COLUMN sold_nums";
            sqLiteDatabase.execSQL(sql_shopCart2);
            String sql_shopCart3 = " ALTER TABLE shopcart ADD COLUMN goods_intro";
            sqLiteDatabase.execSQL(sql_shopCart3);
            String sql_shopCart4 = " ALTER TABLE shopcart ADD COLUMN is_fav";
            sqLiteDatabase.execSQL(sql_shopCart4);
            String sql_shopCart5 = " ALTER TABLE shopcart ADD COLUMN audit_state";
            sqLiteDatabase.execSQL(sql_shopCart5);
        }
        if (oldVersion < 3) {
            //创建用户表
            try {
                // Databases below version 3 lack this table; new installs get it from onCreate
                // instead.
                TableUtils.createTable(connectionSource, ChatUser.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 4) {
            //增加是否认证、是否缴费字段
            String sql_is_true = " ALTER TABLE Community ADD COLUMN is_true";
            sqLiteDatabase.execSQL(sql_is_true);
            String sql_is_pay = " ALTER TABLE Community ADD COLUMN is_pay";
            sqLiteDatabase.execSQL(sql_is_pay);
        }
        if (oldVersion < 5) {
            //增加支付方式字段
            String sql_alipay = " ALTER TABLE Community ADD COLUMN alipay";
            sqLiteDatabase.execSQL(sql_alipay);
            String sql_wxpay = " ALTER TABLE Community ADD COLUMN wxpay";
            sqLiteDatabase.execSQL(sql_wxpay);
            String sql_unionpay = " ALTER TABLE Community ADD COLUMN unionpay";
            sqLiteDatabase.execSQL(sql_unionpay);
            String sql_longpay = " ALTER TABLE Community ADD COLUMN longpay";
            sqLiteDatabase.execSQL(sql_longpay);
        }
        if (oldVersion < 6) {
            //增加经纪人id字段
            String sql_agent_id = " ALTER TABLE Community ADD COLUMN agent_id";
            sqLiteDatabase.execSQL(sql_agent_id);
        }
        if (oldVersion < 7) {
            String sql_ounter_fee_rate = " ALTER TABLE Community ADD COLUMN counter_fee_rate";
            sqLiteDatabase.execSQL(sql_ounter_fee_rate);
        }
        if (oldVersion < 8) {
            //增加楼栋、单元id
            String sql_building = " ALTER TABLE Community ADD COLUMN building_id";
            // Newest step. A further migration goes after this block under oldVersion < 9,
            // together with raising the constructor's version to 9.
            sqLiteDatabase.execSQL(sql_building);
            String sql_unit_number = " ALTER TABLE Community ADD COLUMN unit_number";
            sqLiteDatabase.execSQL(sql_unit_number);
        }
    }
}
