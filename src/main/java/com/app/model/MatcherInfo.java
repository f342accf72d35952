/*
 * A serializable, cloneable set of partner-search bounds: an Area, age and height ranges, and
 * minimum income and diploma codes. Copies come from clone, which copies the fields shallowly.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 征友条件
 */
public class MatcherInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 8145031922134958901L;

	private Area area;
	/**
	 * These boxed Integers start at 0, so the getters return 0 rather than null unless a setter
	 * passes null. Unboxing that null then throws NullPointerException.
	 */
	private Integer minAge = 0;
	private Integer maxAge = 0;
	private Integer minHeight = 0;
	private Integer maxHeight = 0;
	private int income;// 最低收入
	private int minimumDiploma;// 最低学历

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}

	public Integer getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(Integer minHeight) {
		this.minHeight = minHeight;
	}

	public Integer getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(Integer maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public int getMinimumDiploma() {
		return minimumDiploma;
	}

	public void setMinimumDiploma(int minimumDiploma) {
		this.minimumDiploma = minimumDiploma;
	}

	/**
	 * Object.clone copies fields one by one, so the copy shares the same Area instance with the
	 * original. The Integer fields are immutable, so sharing them does no harm.
	 */
	@Override
	public MatcherInfo clone() throws CloneNotSupportedException {
		return (MatcherInfo) super.clone();
	}
}
