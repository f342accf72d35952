/*
 * Stores plain objects in SQLite by reflection, with TableInfo supplying each class's table name,
 * columns and primary key. Helpers are cached per absolute file path in OPENED, so each open call
 * here returns the same instance until close removes it. Before any operation on a class, table()
 * runs checkTable to create the table and add missing columns. Entities become ContentValues
 * through toValues and putValue, and come back through fromCursor and readValue; the two sides
 * must agree on how each type is stored. Data methods synchronize on the helper, which serializes
 * access to the shared database.
 */
package com.yy.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.util.Logger;
import com.yy.util.db.cursor.DbCursor;
import com.yy.util.db.table.TableInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基于SQLite的对象存储：实体按 TableInfo 映射成表，用到时建表（缺少的列自动补上）
 */
public class DbHelper {

	/**
	 * 数据库版本变化时回调
	 */
	public interface OnUpgradeListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	/**
	 * Guarded by the DbHelper class lock, which the static open and close both take.
	 */
	private static final Map<String, DbHelper> OPENED = new HashMap<String, DbHelper>();

	private final String name;
	private final File file;
	private final boolean debug;
	private SQLiteDatabase database;
	/**
	 * Tables already checked by this helper. Cleared when tables are dropped or the database is
	 * closed, so they are checked again on next use.
	 */
	private final Set<String> checkedTables = new HashSet<String>();

	protected DbHelper(File file, boolean debug) {
		this.file = file;
		this.name = file.getName();
		this.debug = debug;
	}

	/**
	 * 打开应用数据库目录下的数据库
	 */
	public static DbHelper open(Context context, String name, boolean debug, int version, OnUpgradeListener listener) {
		return open(context.getDatabasePath(name), debug, version, listener);
	}

	/**
	 * 打开dir目录下的数据库
	 */
	public static DbHelper openAt(Context context, String dir, String name, boolean debug, int version,
			OnUpgradeListener listener) {
		return open(new File(dir, name), debug, version, listener);
	}

	private static synchronized DbHelper open(File file, boolean debug, int version, OnUpgradeListener listener) {
		// A second open of the same path returns the cached helper and ignores the new debug,
		// version and listener arguments.
		DbHelper helper = OPENED.get(file.getAbsolutePath());
		if (helper == null) {
			helper = new DbHelper(file, debug);
			helper.openDatabase(version, listener);
			OPENED.put(file.getAbsolutePath(), helper);
		}
		return helper;
	}

	protected void openDatabase(int version, OnUpgradeListener listener) {
		File dir = file.getParentFile();
		// Opening a database file fails when its directory is missing, so the directory is created
		// first.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
		int oldVersion = database.getVersion();
		// A version of 0 or less disables versioning. A new file reports version 0, so it only
		// gets its version stamped and no onUpgrade call. An existing file whose version is higher
		// or lower calls the listener before the new version is stored.
		if (version > 0 && oldVersion != version) {
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(database, oldVersion, version);
			}
			database.setVersion(version);
		}
	}

	public String getPath() {
		return file.getAbsolutePath();
	}

	protected String getName() {
		return name;
	}

	protected File getFile() {
		return file;
	}

	protected SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * 关闭数据库
	 */
	public void close(String dbName) {
		// Removed under the class lock first, so a later open creates a fresh helper instead of
		// returning this closed one.
		synchronized (DbHelper.class) {
			OPENED.remove(file.getAbsolutePath());
		}
		synchronized (this) {
			if (database != null && database.isOpen()) {
				database.close();
			}
			checkedTables.clear();
		}
		if (debug && Logger.enabled) {
			Logger.logDebug("DbHelper close " + dbName + " " + getPath());
		}
	}

	/**
	 * 表不存在时建表，已存在时补上缺少的列
	 */
	protected synchronized void checkTable(TableInfo info) {
		// Runs at most once per table name per helper, until checkedTables is cleared.
		if (checkedTables.contains(info.getTableName())) {
			return;
		}
		database.execSQL(info.getCreateSql());
		Set<String> existing = new HashSet<String>();
		Cursor cursor = database.rawQuery("PRAGMA table_info(" + info.getTableName() + ")", null);
		try {
			while (cursor.moveToNext()) {
				existing.add(cursor.getString(cursor.getColumnIndex("name")));
			}
		} finally {
			cursor.close();
		}
		for (String column : info.getColumnNames()) {
			if (!existing.contains(column)) {
				// Added columns get no default, so existing rows hold NULL there, which fromCursor
				// skips, leaving the field's default value.
				database.execSQL("ALTER TABLE " + info.getTableName() + " ADD COLUMN \"" + column + "\" "
						+ TableInfo.getColumnType(info.getField(column).getType()));
			}
		}
		// Marked only after every step succeeds, so a failure means the table is checked again
		// next time.
		checkedTables.add(info.getTableName());
	}

	private void checkAllTables() {
		// Covers only the classes mapped so far in this process through TableInfo.of.
		for (TableInfo info : TableInfo.all()) {
			checkTable(info);
		}
	}

	private TableInfo table(Class<?> clazz) {
		TableInfo info = TableInfo.of(clazz);
		checkTable(info);
		return info;
	}

	/**
	 * 按主键保存（已存在时整行替换）；实体自己的主键为空时用给出的id
	 */
	public synchronized void save(Object entity, Object id, Class<?> clazz) {
		if (entity == null) {
			return;
		}
		TableInfo info = table(clazz);
		ContentValues values = toValues(info, entity);
		// The given id fills the key only when the entity's own key value is null. For a class
		// without an id field, the key column is _id, which is normally filled only from this
		// argument.
		if (id != null && values.get(info.getIdColumn()) == null) {
			putValue(values, info.getIdColumn(), id);
		}
		// CONFLICT_REPLACE removes any row with the same key before inserting, so save acts as
		// insert-or-replace.
		database.insertWithOnConflict(info.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		log("save " + info.getTableName() + " id=" + id);
	}

	/**
	 * 按实体的主键字段更新
	 */
	public synchronized void update(Object entity) {
		if (entity == null) {
			return;
		}
		TableInfo info = table(entity.getClass());
		// Needs an id field; for classes whose key lives only in _id, update logs a warning and
		// does nothing.
		Object id = getId(info, entity);
		if (id == null) {
			if (Logger.enabled) {
				Logger.logWarn("DbHelper update 没有主键 " + entity.getClass().getName());
			}
			return;
		}
		ContentValues values = toValues(info, entity);
		// Every mapped column is written, including the id, and null fields overwrite stored
		// values.
		database.update(info.getTableName(), values, info.getIdColumn() + "=?", new String[] {toArg(id)});
		log("update " + info.getTableName() + " id=" + id);
	}

	public synchronized <T> T findById(Object id, Class<T> clazz) {
		if (id == null) {
			return null;
		}
		TableInfo info = table(clazz);
		List<T> list = query(clazz, "SELECT * FROM " + info.getTableName() + " WHERE " + info.getIdColumn() + "=?",
				new String[] {toArg(id)});
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> List<T> queryWhere(Class<T> clazz, String where) {
		TableInfo info = table(clazz);
		String sql = "SELECT * FROM " + info.getTableName();
		if (where != null && where.length() > 0) {
			sql += " WHERE " + where;
		}
		// where is appended verbatim with no bound arguments, so any values must already be
		// written into it as SQL text.
		return query(clazz, sql, null);
	}

	public synchronized <T> List<T> queryRaw(Class<T> clazz, String sql) {
		// Called only to make sure the class's table exists before the raw SQL runs.
		table(clazz);
		return query(clazz, sql, null);
	}

	public synchronized <T> List<T> listAll(Class<T> clazz) {
		return queryWhere(clazz, null);
	}

	/**
	 * 按orderBy排序的所有记录
	 */
	public synchronized <T> List<T> queryOrdered(Class<T> clazz, String orderBy) {
		TableInfo info = table(clazz);
		String sql = "SELECT * FROM " + info.getTableName();
		if (orderBy != null && orderBy.length() > 0) {
			sql += " ORDER BY " + orderBy;
		}
		return query(clazz, sql, null);
	}

	public synchronized void deleteWhere(Class<?> clazz, String where) {
		TableInfo info = table(clazz);
		// A null where clause deletes every row, which is how deleteAll works.
		database.delete(info.getTableName(), where, null);
		log("delete " + info.getTableName() + " where " + where);
	}

	public synchronized void deleteById(Class<?> clazz, Object id) {
		TableInfo info = table(clazz);
		database.delete(info.getTableName(), info.getIdColumn() + "=?", new String[] {toArg(id)});
		log("delete " + info.getTableName() + " id=" + id);
	}

	public synchronized void deleteAll(Class<?> clazz) {
		deleteWhere(clazz, null);
	}

	/**
	 * 执行sql（所有已映射的表先建好）
	 */
	public synchronized void execSql(String sql) {
		// Every class mapped so far gets its table first, so the SQL can refer to any of them.
		checkAllTables();
		database.execSQL(sql);
		log(sql);
	}

	/**
	 * 执行查询并返回第一行，没有结果时返回null
	 */
	public synchronized DbCursor rawCursor(String sql) {
		checkAllTables();
		log(sql);
		// firstRow reads one row and closes the cursor, so no cursor outlives this lock.
		return DbCursor.firstRow(database.rawQuery(sql, null));
	}

	/**
	 * 删除所有已建的表
	 */
	protected synchronized void dropAllTables() {
		List<String> tables = new ArrayList<String>();
		// SQLite's and Android's own bookkeeping tables are excluded from the drop.
		Cursor cursor = database.rawQuery(
				"SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('sqlite_sequence','android_metadata')",
				null);
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String table : tables) {
			database.execSQL("DROP TABLE IF EXISTS " + table);
		}
		// Cleared so the next use of each class recreates its table.
		checkedTables.clear();
	}

	private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
		// No checkTable here, because every caller has already run table() for the class.
		TableInfo info = TableInfo.of(clazz);
		log(sql);
		List<T> list = new ArrayList<T>();
		Cursor cursor = database.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(info, clazz, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private <T> T fromCursor(TableInfo info, Class<T> clazz, Cursor cursor) {
		try {
			// Entities need a no-argument constructor; it may be private, since it is made
			// accessible.
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			T entity = constructor.newInstance();
			for (String column : info.getColumnNames()) {
				int index = cursor.getColumnIndex(column);
				// Columns absent from the result, as with a narrower raw SELECT, or NULL in it,
				// leave the field at its constructor value.
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Field field = info.getField(column);
				field.set(entity, readValue(field.getType(), cursor, index));
			}
			return entity;
		} catch (Exception e) {
			// Any reflection or conversion failure aborts the whole query with this unchecked
			// exception.
			throw new IllegalStateException("can not create " + clazz.getName(), e);
		}
	}

	private static Object readValue(Class<?> type, Cursor cursor, int index) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == boolean.class || type == Boolean.class) {
			// putValue stores booleans as 1 or 0, so any nonzero value reads as true.
			return cursor.getInt(index) != 0;
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == char.class) {
			// putValue has no case for char and stores it as its string form; an empty or null
			// string reads back as the zero character.
			String s = cursor.getString(index);
			return s == null || s.length() == 0 ? '\0' : s.charAt(0);
		}
		// Not reached for any type TableInfo accepts as a column.
		return null;
	}

	private static ContentValues toValues(TableInfo info, Object entity) {
		ContentValues values = new ContentValues();
		for (String column : info.getColumnNames()) {
			try {
				putValue(values, column, info.getField(column).get(entity));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return values;
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			values.put(column, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Float || value instanceof Double) {
			// Float is widened to double, matching the REAL column type and the getFloat read.
			values.put(column, ((Number) value).doubleValue());
		} else {
			// Remaining values, such as a char, are stored as text via String.valueOf.
			values.put(column, String.valueOf(value));
		}
	}

	private static Object getId(TableInfo info, Object entity) {
		Field field = info.getIdField();
		if (field == null) {
			return null;
		}
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	private static String toArg(Object id) {
		if (id instanceof Boolean) {
			return ((Boolean) id) ? "1" : "0";
		}
		return String.valueOf(id);
	}

	private void log(String message) {
		if (debug && Logger.enabled) {
			Logger.logVerbose("DbHelper " + name + ": " + message);
		}
	}
}
