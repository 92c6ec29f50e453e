/*
 * Gives one shared access point to the Community table. getInstance creates the object once, the
 * constructor fetches an ORMLite Dao from DbUtils, and every other method forwards to that Dao.
 * SQLExceptions reach the caller everywhere except in the constructor and clear. Single-column
 * lookups return a list, which is empty when nothing matches.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.Community;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class CommunitDao {
	private static CommunitDao cdao;
	private Context context;
	private Dao<Community, Integer> dao;

	/**
	 * Synchronized so two threads cannot both see null and build two instances; later calls ignore
	 * their context argument and reuse the first one.
	 */
	public static synchronized CommunitDao getInstance(Context context) {
		if (cdao == null) {
			cdao = new CommunitDao(context);
		}
		return cdao;
	}

	public CommunitDao(Context context) {
		this.context = context;
		try {
			// If getDao throws, the error is only printed and dao stays null, so later calls on
			// this instance fail with a NullPointerException.
			dao = DbUtils.getInstance(this.context).getDao(Community.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加
	 * 
	 * @param community
	 * @return
	 * @throws SQLException
	 */
	public int add(Community community) throws SQLException {
		return dao.create(community);
	}

	/**
	 * 删除
	 * 
	 * @param community
	 * @return
	 * @throws SQLException
	 */
	public int remove(Community community) throws SQLException {
		return dao.delete(community);
	}

	/**
	 * 更新表
	 * 
	 * @param community
	 * @return
	 * @throws SQLException
	 */
	public int update(Community community) throws SQLException {
		return dao.update(community);
	}

	/**
	 * 全部
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<Community> queryAll() throws SQLException {
		return dao.queryForAll();
	}

	public List<Community> getCall(String address_id) throws SQLException {

		// The string is a column name in the Community table; a mismatch shows up only at run
		// time, not at compile time.
		return dao.queryForEq("address_id", address_id);
	}
	public List<Community> getall(String room_id) throws SQLException {

		return dao.queryForEq("room_id", room_id);
	}
	public List<Community> getmycommunity_id(String mycommunity_id) throws SQLException {

		return dao.queryForEq("mycommunity_id", mycommunity_id);
	}
	
	/**
	 * Returns the same rows as queryAll.
	 */
	public List<Community> getCalls() throws SQLException {

		return dao.queryForAll();
	}

	/**
	 * 批量删除
	 * 
	 * @param list
	 * @return
	 * @throws SQLException
	 */
	public int remove(List<Community> list) throws SQLException {
		return dao.delete(list);
	}

	/**
	 * 清空表
	 */
	public void clear() {
		try {
			// Reads every row, then deletes that list; a failure in either step is printed and
			// swallowed.
			dao.delete(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
