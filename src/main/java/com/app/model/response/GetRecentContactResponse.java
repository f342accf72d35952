/*
 * Holds recent contacts as Contact entries, a total count, and an unread count for close-friend
 * messages; it has no page number or page size fields.
 */
package com.app.model.response;

import com.app.model.Contact;

import java.util.ArrayList;

/**
 * 最近联系人
 */
public class GetRecentContactResponse {

	private int totalCount;
	private int friendMsgUnreadNum; // 挚友消息未读数
	private ArrayList<Contact> listContact; // 联系人

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getFriendMsgUnreadNum() {
		return friendMsgUnreadNum;
	}

	public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
		this.friendMsgUnreadNum = friendMsgUnreadNum;
	}

	public ArrayList<Contact> getListContact() {
		return listContact;
	}

	public void setListContact(ArrayList<Contact> listContact) {
		this.listContact = listContact;
	}

}
