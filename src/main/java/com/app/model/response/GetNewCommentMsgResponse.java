/*
 * Holds a list of NewComment items and the lastCommentId string, both stored and returned
 * unchanged and null until set.
 */
package com.app.model.response;

import com.app.model.NewComment;

import java.util.ArrayList;

public class GetNewCommentMsgResponse {
	private ArrayList<NewComment> listComment;

	private String lastCommentId;

	public String getLastCommentId() {
		return lastCommentId;
	}

	public void setLastCommentId(String lastCommentId) {
		this.lastCommentId = lastCommentId;
	}

	public ArrayList<NewComment> getListComment() {
		return listComment;
	}

	public void setListComment(ArrayList<NewComment> listComment) {
		this.listComment = listComment;
	}

}
