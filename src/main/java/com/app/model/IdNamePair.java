/*
 * One option with a string id, a display name and a check flag. DataPool hands out its stored
 * lists of these objects, so setting check on a pooled pair is seen by every holder of that list.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 选项(id/名称)
 */
public class IdNamePair implements Serializable {

	private static final long serialVersionUID = -5183443005903772619L;

	private String id;
	private String name;
	private boolean check;// 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
