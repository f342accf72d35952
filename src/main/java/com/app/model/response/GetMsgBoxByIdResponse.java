/*
 * Wraps a single MsgBox, stored and returned by reference and null until set.
 */
package com.app.model.response;

import com.app.model.MsgBox;

/**
 * 根据boxId获取msgBox
 * 
 */
public class GetMsgBoxByIdResponse {
	private MsgBox msgBox;

	public MsgBox getMsgBox() {
		return msgBox;
	}

	public void setMsgBox(MsgBox msgBox) {
		this.msgBox = msgBox;
	}

}
