/*
 * Holds the other user's id, set once by the constructor; the class has no getter or setter.
 */
package com.app.model.request;

/**
 * 查询和对方的关系（聊天页打开时）：写信卡、速配名片等
 */
public class CheckUserRelationshipRequest {

	private String uid; // 对方的用户id

	public CheckUserRelationshipRequest(String uid) {
		super();
		this.uid = uid;
	}

}
