/*
 * Builds the table mapping for an entity class once, by reflection, and caches it in TABLES for
 * DbHelper. The constructor walks the class and its superclasses. Each non-static, non-transient
 * field of a supported type becomes a named column, and the key field is taken from @Id or from a
 * field called id or _id. getCreateSql and getColumnType turn the mapping into SQL, while getField
 * links each column back to its field for reading and writing.
 */
package com.yy.util.db.table;

import com.yy.util.db.orm.annotation.DbColumn;
import com.yy.util.db.orm.annotation.DbTable;
import com.yy.util.db.orm.annotation.Id;
import com.yy.util.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体类与表的映射：表名、主键列和各个列。
 * 基本类型、包装类型和String的字段映射为列（static、transient字段除外），
 * 没有@Id字段也没有名为id的字段时，用 _id 列保存 save 时给出的主键。
 */
public class TableInfo {

	public static final String DEFAULT_ID = "_id";

	/**
	 * LinkedHashMap keeps mapping order, so all() lists tables in the order classes were first
	 * seen; guarded by the class lock.
	 */
	private static final Map<Class<?>, TableInfo> TABLES = new LinkedHashMap<Class<?>, TableInfo>();

	private final String tableName;
	private final String idColumn;
	private final Field idField;
	private final Map<String, Field> columns = new LinkedHashMap<String, Field>();

	private TableInfo(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		DbTable dbTable = clazz.getAnnotation(DbTable.class);
		if (table != null && table.name().length() > 0) {
			tableName = table.name();
		} else if (dbTable != null && dbTable.value().length() > 0) {
			tableName = dbTable.value();
		} else {
			// Without annotations, the qualified class name is used with dots and $ replaced, so a
			// nested class a.b.Outer$Inner maps to a_b_Outer_Inner.
			tableName = clazz.getName().replace('.', '_').replace('$', '_');
		}
		Field id = null;
		String idName = null;
		Field plainId = null;
		// Subclass fields are seen before superclass fields, so when two fields share a column
		// name the subclass field wins.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Synthetic fields are skipped along with fields of unsupported types.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| !isColumnType(field.getType())) {
					continue;
				}
				// Made accessible once here so DbHelper can read and write private fields.
				field.setAccessible(true);
				String column = field.getName();
				DbColumn dbColumn = field.getAnnotation(DbColumn.class);
				if (dbColumn != null && dbColumn.value().length() > 0) {
					column = dbColumn.value();
				}
				Id idAnnotation = field.getAnnotation(Id.class);
				// Only the first @Id field found counts; a later one becomes an ordinary column.
				if (idAnnotation != null && id == null) {
					if (idAnnotation.name().length() > 0) {
						column = idAnnotation.name();
					} else if (idAnnotation.column().length() > 0) {
						column = idAnnotation.column();
					}
					id = field;
					idName = column;
				} else if (plainId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
					plainId = field;
				}
				if (!columns.containsKey(column)) {
					columns.put(column, field);
				}
			}
		}
		if (id == null && plainId != null) {
			id = plainId;
			// Finds the column name the fallback key was stored under, which may come from
			// @DbColumn.
			for (Map.Entry<String, Field> entry : columns.entrySet()) {
				if (entry.getValue() == plainId) {
					idName = entry.getKey();
				}
			}
		}
		idField = id;
		// With no key field, the table gets an extra _id text column that holds the id passed to
		// save.
		idColumn = id != null ? idName : DEFAULT_ID;
	}

	public static synchronized TableInfo of(Class<?> clazz) {
		TableInfo info = TABLES.get(clazz);
		if (info == null) {
			info = new TableInfo(clazz);
			TABLES.put(clazz, info);
		}
		return info;
	}

	/**
	 * 所有已映射的表
	 */
	public static synchronized List<TableInfo> all() {
		// Returns a snapshot, so classes mapped later do not appear in a list already returned.
		return Collections.unmodifiableList(new ArrayList<TableInfo>(TABLES.values()));
	}

	private static boolean isColumnType(Class<?> type) {
		// All primitives, including char, qualify; Character and other object types do not.
		return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
				|| type == Boolean.class || type == Double.class || type == Float.class || type == Short.class
				|| type == Byte.class;
	}

	public String getTableName() {
		return tableName;
	}

	public String getIdColumn() {
		return idColumn;
	}

	/**
	 * 主键字段，没有时为null（主键在 _id 列）
	 */
	public Field getIdField() {
		return idField;
	}

	public Collection<String> getColumnNames() {
		return columns.keySet();
	}

	public Field getField(String column) {
		return columns.get(column);
	}

	/**
	 * 建表语句
	 */
	public String getCreateSql() {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
		// Example: table T for a class without a key field and with fields name (String) and age
		// (int) gives CREATE TABLE IF NOT EXISTS T (_id TEXT PRIMARY KEY, "name" TEXT, "age"
		// INTEGER). Here first starts false, so a comma precedes the first mapped column.
		if (idField == null) {
			sb.append(DEFAULT_ID).append(" TEXT PRIMARY KEY");
		}
		boolean first = idField != null;
		for (Map.Entry<String, Field> entry : columns.entrySet()) {
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append('"').append(entry.getKey()).append("\" ").append(getColumnType(entry.getValue().getType()));
			if (entry.getValue() == idField) {
				sb.append(" PRIMARY KEY");
			}
		}
		return sb.append(')').toString();
	}

	public static String getColumnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
			return "REAL";
		}
		// Every other supported type, including boolean and char, maps to INTEGER.
		return "INTEGER";
	}
}
