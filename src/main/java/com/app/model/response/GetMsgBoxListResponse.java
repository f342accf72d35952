/*
 * Describes one page of message boxes: the paging counters, the box list, the lastMsgBoxId and
 * lastTime markers, an unread friend-message count and an optional recall topic. Fields are plain
 * stored values, and none of them is checked against another.
 */
package com.app.model.response;

import com.app.model.MsgBox;
import com.app.model.RecallTopic;

import java.util.ArrayList;

public class GetMsgBoxListResponse {
	/**
	 * All three paging ints default to 0; nothing checks them against each other or against the
	 * size of listMsgBox.
	 */
	private int totalCount;
	private int pageSize;
	private int pageNum;

	private ArrayList<MsgBox> listMsgBox;

	/**
	 * 递增
	 */
	private String lastMsgBoxId;

	private String lastTime;

	/**
	 * 喜欢，收藏，好友
	 */
	private int friendMsgUnreadNum;
	
	private RecallTopic recallTopicView;
	

	public RecallTopic getRecallTopicView() {
		return recallTopicView;
	}

	public void setRecallTopicView(RecallTopic recallTopicView) {
		this.recallTopicView = recallTopicView;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public ArrayList<MsgBox> getListMsgBox() {
		return listMsgBox;
	}

	public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
		this.listMsgBox = listMsgBox;
	}

	public String getLastMsgBoxId() {
		return lastMsgBoxId;
	}

	public void setLastMsgBoxId(String lastMsgBoxId) {
		this.lastMsgBoxId = lastMsgBoxId;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * Unlike the loop-message response, this counter starts at 0, so an unset value cannot be told
	 * apart from a real zero.
	 */
	public int getFriendMsgUnreadNum() {
		return friendMsgUnreadNum;
	}

	public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
		this.friendMsgUnreadNum = friendMsgUnreadNum;
	}

}
