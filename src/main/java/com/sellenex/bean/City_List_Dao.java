package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class City_List_Dao {

	private static City_List_Dao cdao;
	private Context context;
	private Dao<City_List, Integer> dao;

	/**
	 * Lazy singleton, synchronized so that two threads cannot each build one. The context from the
	 * first caller is kept for every later call.
	 */
	public static synchronized City_List_Dao getInstance(Context context) {
		if (cdao == null) {
			cdao = new City_List_Dao(context);
		}
		return cdao;
	}

	public City_List_Dao(Context context) {
		this.context = context;
		try {
			// If getDao throws, the error is only printed and dao stays null. Every method below
			// then throws NullPointerException.
			dao = DbUtils.getInstance(this.context).getDao(City_List.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加城市
	 * 
	 * @param city
	 * @return
	 * @throws SQLException
	 */
	public int add(City_List city) throws SQLException {
		return dao.create(city);
	}

	/**
	 * 删除城市
	 * 
	 * @param city
	 * @return
	 * @throws SQLException
	 */
	public int remove(City_List city) throws SQLException {
		return dao.delete(city);
	}

	/**
	 * 更新表
	 * 
	 * @param city
	 * @return
	 * @throws SQLException
	 */
	public int update(City_List city) throws SQLException {
		return dao.update(city);
	}

	/**
	 * 返回所有城市
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<City_List> queryAll() throws SQLException {
		return dao.queryForAll();
	}

	/**
	 * 查询id为regionId的城市
	 * 
	 * @param regionId
	 * @return
	 * @throws SQLException
	 */
	public List<City_List> getCalls(String regionId) throws SQLException {

		// Exact string match on the region_id column. No match gives an empty list.
		return dao.queryForEq("region_id", regionId);
	}

	/**
	 * 批量删除城市
	 * 
	 * @param list
	 * @return
	 * @throws SQLException
	 */
	public int remove(List<City_List> list) throws SQLException {
		return dao.delete(list);
	}

	/**
	 * 清空表
	 */
	public void clear() {
		try {
			// Reads every row, then deletes them as one batch. SQLException is printed and not
			// passed on, so callers cannot tell whether the table was emptied.
			dao.delete(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
