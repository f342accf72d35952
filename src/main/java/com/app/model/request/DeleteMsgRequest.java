/*
 * Names the dialogues to delete, either as one uid or as a caller-supplied list, with a type that
 * defaults to 1.
 */
package com.app.model.request;

import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * 
 * 删除消息请求
 * 
 */
public class DeleteMsgRequest {

	private int type = 1;
	private ArrayList<String> listUid;

	/**
	 * An empty or null uid leaves listUid null rather than an empty list, and type stays 1.
	 */
	public DeleteMsgRequest(String dialogueUid) {
		if (!StringUtils.isEmpty(dialogueUid)) {
			listUid = new ArrayList<String>();
			listUid.add(dialogueUid);
		}
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show here.
	 */
	public DeleteMsgRequest(int type, ArrayList<String> listUid) {
		super();
		this.type = type;
		this.listUid = listUid;
	}

	public ArrayList<String> getListUid() {
		return listUid;
	}

	public void setListUid(ArrayList<String> listUid) {
		this.listUid = listUid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
