/*
 * A serializable message for the notification bar or header menu. Besides title, text, url and
 * icon url, it carries three int codes (type, msgType, code) and two recall urls. It also has
 * optional payloads: a UserBase, one MsgBox, a list of MsgBox and a NewReplyMsg. Which payloads
 * are filled is left to the code that builds the message.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推送到通知栏/头部菜单的消息
 */
public class PushMsg implements Serializable {

	private static final long serialVersionUID = 2708100082651465567L;

	/**
	 * type and msgType are separate fields: setting one does not change the other, and neither is
	 * checked against a known set.
	 */
	private int type;// 消息类型
	private String title;
	private String text;
	private String url;
	private int code;
	private int msgType;
	private String iconUrl;
	private String recallClickUrl;// 召回点击地址
	private String recallLoadUrl;// 召回加载地址
	private UserBase userBase;
	private MsgBox msgBox;
	/**
	 * The list is stored and returned by reference, so changes made through a caller's list show
	 * up here. It stays null until setListMsgBox runs.
	 */
	private ArrayList<MsgBox> listMsgBox;
	private NewReplyMsg newReplyMsg;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getRecallClickUrl() {
		return recallClickUrl;
	}

	public void setRecallClickUrl(String recallClickUrl) {
		this.recallClickUrl = recallClickUrl;
	}

	public String getRecallLoadUrl() {
		return recallLoadUrl;
	}

	public void setRecallLoadUrl(String recallLoadUrl) {
		this.recallLoadUrl = recallLoadUrl;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public MsgBox getMsgBox() {
		return msgBox;
	}

	public void setMsgBox(MsgBox msgBox) {
		this.msgBox = msgBox;
	}

	public ArrayList<MsgBox> getListMsgBox() {
		return listMsgBox;
	}

	public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
		this.listMsgBox = listMsgBox;
	}

	public NewReplyMsg getNewReplyMsg() {
		return newReplyMsg;
	}

	public void setNewReplyMsg(NewReplyMsg newReplyMsg) {
		this.newReplyMsg = newReplyMsg;
	}
}
