/*
 * Carries two lists for updating like counts, tweet ids and user ids, each stored by reference as
 * given; nothing checks that their lengths or contents match.
 */
package com.app.model.request;

import java.util.ArrayList;

/**
 * 更新点赞数请求
 */
public class UpdatePraiseNumRequest {

	private ArrayList<String> tweetIds; // 动态id列表
	private ArrayList<String> uids; // 用户id列表

	public UpdatePraiseNumRequest(ArrayList<String> tweetIds, ArrayList<String> uids) {
		super();
		this.tweetIds = tweetIds;
		this.uids = uids;
	}

	public ArrayList<String> getTweetIds() {
		return tweetIds;
	}

	public void setTweetIds(ArrayList<String> tweetIds) {
		this.tweetIds = tweetIds;
	}

	public ArrayList<String> getUids() {
		return uids;
	}

	public void setUids(ArrayList<String> uids) {
		this.uids = uids;
	}

}
