/*
 * Bundles a Q&A message view: the waiting hint, reply state, button type, lists of QA messages and
 * answers, reply hint, distance text, card count, payment URL and speed-dating text. Each member
 * is stored by its setter and returned as is, with no checks between fields. The int fields read 0
 * until set.
 */
package com.app.model.response;

import com.app.model.QaMsg;

import java.util.ArrayList;

/**
 * 获取等待回答或回答的消息
 * 
 */
public class GetMsgQAResponse {


	/**
	 * Exposed through getWaitHit/setWaitHit; the accessor names follow the field spelling.
	 */
	private String waitHit;

	/**
	 * 没有回答为0，否则显示 choice和reply
	 */
	private int isReply;

	/**
	 * 1.幸运魔法 2.许愿咕噜 3.诚实之心
	 */
	private int btnType;

	/**
	 * 需要判断为已读，1未读，0已读
	 */
	private ArrayList<QaMsg> listQaMsg;

	/**
	 * Plain list of answer strings, stored and returned by reference; null until set.
	 */
	private ArrayList<String> listAnswer;

	private String replyHint;
	/**
	 * 中国有點遠，所以你們應該合適吧
	 */
	private String distance;
	
	/**
	 * 写卡数量
	 */
	private int writeCardCount;
	
	private String speedDatingContent;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getBtnType() {
		return btnType;
	}

	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}

	public ArrayList<String> getListAnswer() {
		return listAnswer;
	}

	public void setListAnswer(ArrayList<String> listAnswer) {
		this.listAnswer = listAnswer;
	}

	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	/**
	 * Declared among the methods, but it is an ordinary instance field like the others and starts
	 * as null.
	 */
	private String payUrl;

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public ArrayList<QaMsg> getListQaMsg() {
		return listQaMsg;
	}

	public void setListQaMsg(ArrayList<QaMsg> listQaMsg) {
		this.listQaMsg = listQaMsg;
	}

	public String getReplyHint() {
		return replyHint;
	}

	public void setReplyHint(String replyHint) {
		this.replyHint = replyHint;
	}

	public String getWaitHit() {
		return waitHit;
	}

	public void setWaitHit(String waitHit) {
		this.waitHit = waitHit;
	}

	/**
	 * Returns 0 until setWriteCardCount is called, since the int field has no initializer.
	 */
	public int getWriteCardCount() {
		return writeCardCount;
	}

	public void setWriteCardCount(int writeCardCount) {
		this.writeCardCount = writeCardCount;
	}

	public String getSpeedDatingContent() {
		return speedDatingContent;
	}

	public void setSpeedDatingContent(String speedDatingContent) {
		this.speedDatingContent = speedDatingContent;
	}

}
