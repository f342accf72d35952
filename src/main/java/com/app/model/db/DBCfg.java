/*
 * Key/value pair for a settings table kept only on the device, mapped to table db_cfg. The
 * no-argument constructor leaves both fields null, and the two-argument constructor sets both at
 * once.
 */
package com.app.model.db;

import com.yy.util.db.orm.annotation.DbColumn;
import com.yy.util.db.orm.annotation.DbTable;

import java.io.Serializable;

/**
 * 本地配置(本表只存在用户本地)
 */
@DbTable("db_cfg")
public class DBCfg implements Serializable {

	private static final long serialVersionUID = -912849259484163517L;

	/**
	 * Only key carries a column annotation; value has none.
	 */
	@DbColumn("key")
	private String key;
	private String value;

	public DBCfg() {
	}

	public DBCfg(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
