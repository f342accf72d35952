/*
 * Holds answers to the matchmaker questionnaire: wishes for height, quality and character, a
 * chosen question, and the user's surname, home town, current address, employer and job. Only a
 * no-argument constructor exists, so every string starts null and question starts at 0 until a
 * setter fills it.
 */
package com.app.model.request;

/**
 * 红娘问答请求
 */
public class MatchmakerQaRequest {

	/**
	 * Height is a free string, not a number, so its format is whatever the caller writes.
	 */
	private String height; // 身高要求
	private String quality; // 品质要求
	private String character; // 性格要求
	/**
	 * This is the only int field; its codes are not defined in this class, and it stays 0 if the
	 * setter is never called.
	 */
	private int question; // 想了解的问题
	private String name; // 姓
	private String nativePlace; // 籍贯
	private String address; // 现居地
	private String unit; // 工作单位
	private String work; // 职业

	public MatchmakerQaRequest() {
		super();
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public int getQuestion() {
		return question;
	}

	public void setQuestion(int question) {
		this.question = question;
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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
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

}
