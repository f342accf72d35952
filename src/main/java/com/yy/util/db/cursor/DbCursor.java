/*
 * Copies the first row of a query into a column-to-string map and closes the cursor, so values
 * stay readable after the query is done.
 */
package com.yy.util.db.cursor;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询结果的第一行（读出后即关闭游标）
 */
public class DbCursor {

	private final Map<String, String> row = new HashMap<String, String>();

	/**
	 * 读取cursor的第一行并关闭cursor，没有结果时返回null
	 */
	public static DbCursor firstRow(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DbCursor result = new DbCursor();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Every value is read as a string; SQL NULL is kept as null and later reads as 0
				// from getLong.
				result.row.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	public String getString(String column) {
		return row.get(column);
	}

	public long getLong(String column) {
		String value = row.get(column);
		if (value == null) {
			return 0;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			// Fallback for decimal text: "3.7" parses to 3.0 and truncates to 3, while non-numeric
			// text throws NumberFormatException.
			return (long) Double.parseDouble(value);
		}
	}

	public int getInt(String column) {
		// The cast keeps only the low 32 bits of larger values.
		return (int) getLong(column);
	}
}
