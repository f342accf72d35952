/*
 * Pairs an aspect type code with one chosen option code. Both are plain ints that default to 0
 * when unset. type is an int, as DataPool.getCareAboutOptionList expects.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 女用户在意男生的方面
 */
public class CareAbout implements Serializable {

	private static final long serialVersionUID = 391974795245626240L;

	private int type;// 在意的方面(1-外貌,2-收入,3-身高,4-个性,5-能力,6-兴趣)
	private int options;// 这方面最喜欢的选项

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
	}
}
