/*
 * Holds two Tweet references and is serializable without a declared serialVersionUID, so the JVM
 * computes one from the class shape and changing fields breaks reading older serialized copies.
 */
package com.app.model.response;

import com.app.model.Tweet;

import java.io.Serializable;

public class GetMyTweetResponse implements Serializable{
	private Tweet myTweet;
	private Tweet myCommentTweet;

	public Tweet getMyTweet() {
		return myTweet;
	}

	public void setMyTweet(Tweet myTweet) {
		this.myTweet = myTweet;
	}

	public Tweet getMyCommentTweet() {
		return myCommentTweet;
	}

	public void setMyCommentTweet(Tweet myCommentTweet) {
		this.myCommentTweet = myCommentTweet;
	}

}
