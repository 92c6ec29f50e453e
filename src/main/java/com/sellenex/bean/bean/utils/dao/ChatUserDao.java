/*
 * Wraps an ORMLite Dao for ChatUser rows keyed by Integer, taken from the DbUtils helper, and
 * offers create, read, update, delete, count and column-filtered queries. getInstance hands out
 * one shared instance, though the public constructor can also build others. Every method catches
 * SQLException, prints its stack trace and then returns null, zero or nothing instead of throwing,
 * so callers must be ready for null lists and objects.
 */
package com.sellenex.bean.bean.utils.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 聊天用户数据库操作辅助类
 */
public class ChatUserDao {

    private Context context;
    /**
     * Set only when DbUtils.getDao succeeds; if the constructor catches an SQLException this stays
     * null.
     */
    private Dao<ChatUser, Integer> mChatUserIntegerDao;
    public static ChatUserDao SChatUserDao;

    /**
     * Synchronized, so concurrent first calls create only one instance; the Context from the first
     * call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized ChatUserDao getInstance(Context context) {
        if (SChatUserDao == null) {
            SChatUserDao = new ChatUserDao(context);
        }
        return SChatUserDao;
    }

    public ChatUserDao(Context context) {
        this.context = context;
        try {
            DbUtils dbHelper = DbUtils.getInstance(context);
            this.mChatUserIntegerDao = dbHelper.getDao(ChatUser.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(final ChatUser mChatUser) {
        try {
            // 插入数据
            mChatUserIntegerDao.create(mChatUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this id and when the query throws.
     */
    public ChatUser get(final int Id) {
        ChatUser mChatUser = null;
        try {
            mChatUser = mChatUserIntegerDao.queryForId(Id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mChatUser;
    }

    public void deleteById(final int Id) {
        try {
            mChatUserIntegerDao.deleteById(Id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void delete(final List<ChatUser> data) {
        try {
            mChatUserIntegerDao.delete(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(final ChatUser mChatUser) {
        try {
            mChatUserIntegerDao.delete(mChatUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same effect as delete(ChatUser); ORMLite removes the row matching the object's id.
     */
    public void remove(final ChatUser mChatUser) {
        try {
            mChatUserIntegerDao.delete(mChatUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(final ChatUser mChatUser) {
        try {
            mChatUserIntegerDao.update(mChatUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every row and counts them in memory, so the cost grows with the table; returns 0 both
     * for an empty table and on a query error.
     */
    public int getCount() {
        int count = 0;
        try {
            count = mChatUserIntegerDao.queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    public List<ChatUser> queryAlls() {
        List<ChatUser> mChatUserList = null;
        try {
            mChatUserList = mChatUserIntegerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mChatUserList;
    }

    public void remove(final List<ChatUser> data) {
        try {
            mChatUserIntegerDao.delete(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the chat_account column exactly; returns null if the query fails and an empty list
     * when no row matches.
     */
    public List<ChatUser> queryByChatAccount(final String chatAccount) {
        List<ChatUser> mChatUserList = null;
        try {
            QueryBuilder<ChatUser, Integer> builder = mChatUserIntegerDao.queryBuilder();
            Where<ChatUser, Integer> where = builder.where();
            where.eq("chat_account", chatAccount);
            PreparedQuery<ChatUser> query = builder.prepare();
            mChatUserList = mChatUserIntegerDao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mChatUserList;
    }

    /**
     * Same pattern as queryByChatAccount, filtering on the friend_id_type column.
     */
    public List<ChatUser> queryByFriendIdType(final String FriendIdType) {
        List<ChatUser> mChatUserList = null;
        try {
            QueryBuilder<ChatUser, Integer> builder = mChatUserIntegerDao.queryBuilder();
            Where<ChatUser, Integer> where = builder.where();
            where.eq("friend_id_type", FriendIdType);
            PreparedQuery<ChatUser> query = builder.prepare();
            mChatUserList = mChatUserIntegerDao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mChatUserList;
    }

    /**
     * Reads all rows and then deletes that list, which takes two database calls; on an empty table
     * the delete gets an empty list.
     */
    public void clear() {
        try {
            mChatUserIntegerDao.delete(mChatUserIntegerDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
