/*
 * Holds a tweet's comments as TweetMsgComment entries, a different element type from the
 * TweetComment list in GetTweetDetailResponse.
 */
package com.app.model.response;

import com.app.model.TweetMsgComment;

import java.util.ArrayList;

/**
 * 动态评论列表
 */
public class GetTweetCommentResponse {

	private ArrayList<TweetMsgComment> listComment; // 评论

	public ArrayList<TweetMsgComment> getListComment() {
		return listComment;
	}

	public void setListComment(ArrayList<TweetMsgComment> listComment) {
		this.listComment = listComment;
	}

}
