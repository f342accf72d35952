/*
 * Opens a database through DbHelper without a version number and without the OPENED cache, so each
 * open call creates a separate helper and connection. Thin aliases forward to DbHelper queries.
 * remove either empties this database or deletes another database file beside it.
 */
package com.yy.util.db;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * 不分版本的本地对象存储（帐号等少量数据）
 */
public class LocalDb extends DbHelper {

	private LocalDb(File file, boolean debug) {
		super(file, debug);
	}

	/**
	 * 打开应用数据库目录下的数据库
	 */
	public static LocalDb open(Context context, String name) {
		return open(context.getDatabasePath(name), false);
	}

	/**
	 * 打开dir目录下的数据库
	 */
	public static LocalDb open(Context context, String dir, String name, boolean debug) {
		return open(new File(dir, name), debug);
	}

	private static LocalDb open(File file, boolean debug) {
		LocalDb db = new LocalDb(file, debug);
		db.openDatabase(0, null);
		return db;
	}

	/**
	 * 按orderBy排序的所有记录
	 */
	public <T> List<T> query(Class<T> clazz, String orderBy) {
		return queryOrdered(clazz, orderBy);
	}

	public void removeById(Class<?> clazz, Object id) {
		deleteById(clazz, id);
	}

	/**
	 * 删除名为name的数据库；是本数据库时清空所有数据
	 */
	public void remove(String name) {
		if (getName().equals(name)) {
			dropAllTables();
			return;
		}
		// Any other name is resolved in this database's directory, and that file is deleted if
		// present; a failed delete is not reported.
		File other = new File(getFile().getParentFile(), name);
		if (other.exists()) {
			other.delete();
		}
	}
}
