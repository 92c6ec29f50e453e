/*
 * Wraps the GPS_location table in a lazily created singleton. The constructor asks DbUtils for an
 * ORMLite Dao, and each add, remove, update and query forwards to it and passes SQLExceptions on;
 * clear catches them instead.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.GPS_location;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class GPS_location_Dao {

	private static GPS_location_Dao cdao;
	private Context context;
	private Dao<GPS_location, Integer> dao;

	/**
	 * Synchronized lazy creation; only the first call's context is kept, and later arguments are
	 * ignored.
	 */
	public static synchronized GPS_location_Dao getInstance(Context context) {
		if (cdao == null) {
			cdao = new GPS_location_Dao(context);
		}
		return cdao;
	}

	public GPS_location_Dao(Context context) {
		this.context = context;
		try {
			// On failure the exception is printed and dao stays null, so later calls throw
			// NullPointerException.
			dao = DbUtils.getInstance(this.context).getDao(GPS_location.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加定位记录
	 * 
	 * @param location
	 * @return
	 * @throws SQLException
	 */
	public int add(GPS_location location) throws SQLException {
		return dao.create(location);
	}

	/**
	 * 删除定位记录
	 * 
	 * @param location
	 * @return
	 * @throws SQLException
	 */
	public int remove(GPS_location location) throws SQLException {
		return dao.delete(location);
	}

	/**
	 * 更新表
	 * 
	 * @param location
	 * @return
	 * @throws SQLException
	 */
	public int update(GPS_location location) throws SQLException {
		return dao.update(location);
	}

	/**
	 * 返回所有定位记录
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<GPS_location> queryAll() throws SQLException {
		return dao.queryForAll();
	}

	/**
	 * 查询region_id为regionId的定位记录
	 * 
	 * @param regionId
	 * @return
	 * @throws SQLException
	 */
	public List<GPS_location> getCalls(String regionId) throws SQLException {

		// Matches rows whose region_id column equals regionId exactly; if nothing matches, the
		// result is an empty list.
		return dao.queryForEq("region_id", regionId);
	}

	/**
	 * 批量删除定位记录
	 * 
	 * @param list
	 * @return
	 * @throws SQLException
	 */
	public int remove(List<GPS_location> list) throws SQLException {
		return dao.delete(list);
	}

	/**
	 * 清空表
	 */
	public void clear() {
		try {
			// Emptying the table takes two steps, a full read and then a delete of that list; any
			// failure is printed and the method returns normally.
			dao.delete(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
