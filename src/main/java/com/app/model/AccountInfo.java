/*
 * Saved-account row declared by @Table for db_account, with memberId marked @Id on the member_id
 * column. Each field has a plain getter and setter and is null until set.
 */
package com.app.model;

import com.yy.util.db.orm.annotation.Id;
import com.yy.util.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 本地保存的帐号
 */
@Table(name = "db_account")
public class AccountInfo implements Serializable {

	private static final long serialVersionUID = 8752938908246969621L;

	@Id(column = "member_id")
	private String memberId;// 用户ID
	private String account;// 用户名
	private String password;// 密码
	/**
	 * Kept as a String, not a timestamp, so its format is whatever the writer supplies.
	 */
	private String time;// 最后登录时间

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
