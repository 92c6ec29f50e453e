/*
 * Persists chat-history contacts in a local ORMLite table named chatuser: one row per contact with
 * avatar, nickname, remark name, sex, follow flag, chat account, signature and contact type, all
 * as strings. The database assigns the integer id on insert, and the other columns are mapped by
 * the explicit columnName on each field.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天历史用户信息
 */
@DatabaseTable(tableName = "chatuser")
public class ChatUser {

	/**
	 * generatedId means the id is 0 on a new object and is filled in by ORMLite when the row is
	 * created, so leave it unset before an insert.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	
	/**
	 * Column names are fixed by columnName, so a Java field can be renamed without touching the
	 * table, but changing the string changes the column.
	 */
	@DatabaseField(columnName = "avatar")
	private String avatar;				//头像地址
	
	@DatabaseField(columnName = "nick_name")
	private String nick_name; 			//姓名
	
	@DatabaseField(columnName = "true_name")
	private String true_name;			//备注
	
	@DatabaseField(columnName = "sex")
	private String sex;					//性别 1男2女
	
	
	@DatabaseField(columnName = "is_at")
	private String is_at;				//是否关注/1是0否
	
	@DatabaseField(columnName = "chat_account")
	private String chat_account;		//聊天账号
	
	@DatabaseField(columnName = "signature")
	private String signature;			//个性签名
	
	@DatabaseField(columnName = "friend_id_type")
	private String friend_id_type;		//1用户   2环信群组
	
	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getFriend_id_type() {
		return friend_id_type;
	}

	public void setFriend_id_type(String friend_id_type) {
		this.friend_id_type = friend_id_type;
	}

	/**
	 * Sets every column except id, which is left for the database to assign.
	 */
	public ChatUser(String avatar, String nick_name,
			String true_name, String sex, String is_at, String chat_account,String signature,String friend_id_type) {
		super();
		this.avatar = avatar;
		this.nick_name = nick_name;
		this.true_name = true_name;
		this.sex = sex;
		this.is_at = is_at;
		this.chat_account = chat_account;
		this.signature = signature;
		this.friend_id_type = friend_id_type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}



	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIs_at() {
		return is_at;
	}

	public void setIs_at(String is_at) {
		this.is_at = is_at;
	}

	public String getChat_account() {
		return chat_account;
	}

	public void setChat_account(String chat_account) {
		this.chat_account = chat_account;
	}

	/**
	 * ORMLite needs this no-argument constructor to build objects when it reads rows.
	 */
	public ChatUser(){}
}
