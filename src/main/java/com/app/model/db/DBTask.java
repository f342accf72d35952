/*
 * Serializable record in the db_task table that holds login, say-hello dialog and exit state for a
 * user. Each value is read and written through plain accessors.
 */
package com.app.model.db;

import com.yy.util.db.orm.annotation.DbColumn;
import com.yy.util.db.orm.annotation.DbTable;

import java.io.Serializable;

/**
 * 本地任务状态表(本表只存在用户本地)
 *
 */
@DbTable("db_task")
public class DBTask implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -7495790868142747944L;

	/**
	 * 用户每次登录会修改此字段作用判断是否是第一次登陆比较
	 */
	@DbColumn("loginTime")
	private String loginTime = "";

	/**
	 * Counters start at 0 and the say-hello strings at null, so a fresh object has no count and no
	 * recorded time.
	 */
	private int showSayHelloDialogCount = 0;

	/**
	 * 推荐打招呼的数据
	 */
	private String sayHelloRecommendData = null;

	/**
	 * 上一次显示打招呼的时间
	 */
	private String lastSayHelloTime = null;

	/**
	 * 退出程序的次数
	 * */
	private int exitTimes = 0;

	/**
	 * 是否内推，0没内推
	 */
	private int isSeeAgain = 0;

	public DBTask() {
	}

	/**
	 * Only loginTime is set; every other field keeps its initializer.
	 */
	public DBTask(String loginTime) {
		super();
		this.loginTime = loginTime;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getSayHelloRecommendData() {
		return sayHelloRecommendData;
	}

	public void setSayHelloRecommendData(String sayHelloRecommendData) {
		this.sayHelloRecommendData = sayHelloRecommendData;
	}

	public String getLastSayHelloTime() {
		return lastSayHelloTime;
	}

	public void setLastSayHelloTime(String lastSayHelloTime) {
		this.lastSayHelloTime = lastSayHelloTime;
	}

	public int getShowSayHelloDialogCount() {
		return showSayHelloDialogCount;
	}

	public void setShowSayHelloDialogCount(int showSayHelloDialogCount) {
		this.showSayHelloDialogCount = showSayHelloDialogCount;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getExitTimes() {
		return exitTimes;
	}

	public void setExitTimes(int exitTimes) {
		this.exitTimes = exitTimes;
	}

	public int getIsSeeAgain() {
		return isSeeAgain;
	}

	public void setIsSeeAgain(int isSeeAgain) {
		this.isSeeAgain = isSeeAgain;
	}
}
