/*
 * Gathers the list filters (sex, last tweet id for paging, topic and province) and sets them all
 * at once in the constructor.
 */
package com.app.model.request;

public class GetTweetListRequest {

	// 性别
	private int sex;
	// 上一条记录id+,用于分页
	private String lastTweetId;
	// 主题分类:0 体型容貌 1交友观念 2 星座心理 3性格脾气 4家世背景 5约会地点
	private String topicId;
	// 省份，默认-1全国
	private int provinceId = -1;

	public GetTweetListRequest(int sex, String lastTweetId, String topicId,
			int provinceId) {
		super();
		this.sex = sex;
		this.lastTweetId = lastTweetId;
		this.topicId = topicId;
		// The -1 initializer is always replaced here, so a caller who wants the nationwide default
		// must pass -1 explicitly.
		this.provinceId = provinceId;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getLastTweetId() {
		return lastTweetId;
	}

	public void setLastTweetId(String lastTweetId) {
		this.lastTweetId = lastTweetId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

}
