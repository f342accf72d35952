/*
 * Holds a list of Message objects with the last message id, two int display flags for the bottle
 * dialog and animation, and a speed-dating text. Every value is stored and returned unchanged.
 */
package com.app.model.response;

import com.app.model.Message;

import java.util.ArrayList;

/**
 * 消息列表
 * 
 */
public class GetMsgListResponse {
	private ArrayList<Message> listMsg;
	/**
	 * Plain string marker; nothing here derives it from listMsg.
	 */
	private String lastMsgId;

	/**
	 * 是否弹bottle对话框
	 */
	private int showBottleDialog;
	/**
	 * 是否显示bottle动画效果
	 */
	private int showBottleAnim;
	
	private String speedDatingContent;

	/**
	 * The flags are ints, not booleans, and read 0 until set; any meaning of other values is left
	 * to the caller.
	 */
	public int getShowBottleDialog() {
		return showBottleDialog;
	}

	public void setShowBottleDialog(int showBottleDialog) {
		this.showBottleDialog = showBottleDialog;
	}

	public int getShowBottleAnim() {
		return showBottleAnim;
	}

	public void setShowBottleAnim(int showBottleAnim) {
		this.showBottleAnim = showBottleAnim;
	}

	public String getLastMsgId() {
		return lastMsgId;
	}

	public void setLastMsgId(String lastMsgId) {
		this.lastMsgId = lastMsgId;
	}

	public ArrayList<Message> getListMsg() {
		return listMsg;
	}

	public void setListMsg(ArrayList<Message> listMsg) {
		this.listMsg = listMsg;
	}

	public String getSpeedDatingContent() {
		return speedDatingContent;
	}

	public void setSpeedDatingContent(String speedDatingContent) {
		this.speedDatingContent = speedDatingContent;
	}

}
