/*
 * Holds the id of the last comment already seen. It is set in the constructor and exposed through
 * a getter and setter.
 */
package com.app.model.request;

public class GetNewCommentMsgRequest {
	private String lastCommentId;

	public GetNewCommentMsgRequest(String lastCommentId) {
		super();
		this.lastCommentId = lastCommentId;
	}

	public String getLastCommentId() {
		return lastCommentId;
	}

	public void setLastCommentId(String lastCommentId) {
		this.lastCommentId = lastCommentId;
	}

}
