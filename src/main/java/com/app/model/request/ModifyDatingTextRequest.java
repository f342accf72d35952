/*
 * Updates the user's dating profile text: character, quality, surname, home town, current address,
 * job and employer. The constructor takes all seven strings in that order, which differs from the
 * field order in MatchmakerQaRequest, so arguments must be placed by position with care.
 */
package com.app.model.request;

/**
 * 修改交友资料请求
 */
public class ModifyDatingTextRequest {

	private String character; // 性格
	private String quality; // 品质
	private String name; // 姓
	private String nativePlace; // 老家
	private String address; // 现居地
	private String work; // 职业
	private String unit; // 工作单位

	/**
	 * Because all seven parameters are strings, a swap such as work and unit compiles without
	 * error and stores each value in the other's field.
	 */
	public ModifyDatingTextRequest(String character, String quality, String name, String nativePlace, String address, String work, String unit) {
		super();
		this.character = character;
		this.quality = quality;
		this.name = name;
		this.nativePlace = nativePlace;
		this.address = address;
		this.work = work;
		this.unit = unit;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
