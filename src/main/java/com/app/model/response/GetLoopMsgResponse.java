/*
 * Carries one polling result: recall URLs, paging markers, a typed notice with title, text, user
 * and reply payload, a message-box list and unread counters. Every accessor returns its field as
 * stored, except getIconUrl, which turns a relative icon path into an absolute URL on each call.
 * The two counters start from different defaults, so an unset tweet count reads 0 while an unset
 * friend count reads -1.
 */
package com.app.model.response;

import com.app.YYApplication;
import com.app.config.AppConfig;
import com.app.model.MsgBox;
import com.app.model.NewReplyMsg;
import com.app.model.UserBase;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * 轮询消息
 * 
 */
public class GetLoopMsgResponse {
	/**
	 * Exposed through getRecallLoadUrl/setRecallLoadUrl, so the accessor name differs from the
	 * field name.
	 */
	private String onLoadUrl;// 召回onload
	/**
	 * Exposed through getRecallClickUrl/setRecallClickUrl rather than a clickUrl accessor.
	 */
	private String clickUrl;// 召回

	private String lastMsgBoxId;

	private String lastTime;

	/**
	 * msgType为0时有效。 1有新推荐，2缘分测试==》1有新推荐，2天天见有新匹配，3收到喜欢，4回应喜欢，5认证成功，6原申请认证失败
	 */
	private int type;
	private String title;
	private String text;

	private UserBase userBase;
	private NewReplyMsg newReplyMsg;

	private String url;

	private ArrayList<MsgBox> listMsgBox;

	/**
	 * code为1 2 3时有效。 1有新推荐，2缘分测试==》1有新推荐，2天天见有新匹配，3收到喜欢，4回应喜欢，5认证成功，6原申请认证失败 主动打招呼时，6打招呼成功
	 */
	private int code;

	/**
	 * 0默认消息，1动态分享
	 */
	private int msgType;
	private String iconUrl;

	/**
	 * 动态未读消息数
	 */
	private int tweetMsgUnreadNum;

	/**
	 * 喜欢，收藏，好友
	 */
	private int friendMsgUnreadNum = -1;

	public String getRecallLoadUrl() {
		return onLoadUrl;
	}

	public void setRecallLoadUrl(String onLoadUrl) {
		this.onLoadUrl = onLoadUrl;
	}

	public String getRecallClickUrl() {
		return clickUrl;
	}

	public void setRecallClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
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

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public NewReplyMsg getNewReplyMsg() {
		return newReplyMsg;
	}

	public void setNewReplyMsg(NewReplyMsg newReplyMsg) {
		this.newReplyMsg = newReplyMsg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<MsgBox> getListMsgBox() {
		return listMsgBox;
	}

	public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
		this.listMsgBox = listMsgBox;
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

	/**
	 * Leaves the stored iconUrl unchanged and rebuilds the result on every call.
	 */
	public String getIconUrl() {
		String icon = iconUrl;
		if (!StringUtils.isEmpty(icon)
				&& !icon.trim().toLowerCase().startsWith("http://")
				&& !icon.trim().toLowerCase().startsWith("https://")) {// relative path: prefix the server url
			// Example: "img/a.png" with a server URL of "S" becomes "S/img/a.png".
			try {
				icon = YYApplication.getInstance().getServerUrl() + "/"
						+ icon;
			} catch (Exception e) {
				// If looking up the application's server URL throws, the fixed AppConfig.baseUrl
				// is used as the prefix instead.
				icon = AppConfig.baseUrl + "/" + icon;
			}
		}
		return icon;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getTweetMsgUnreadNum() {
		return tweetMsgUnreadNum;
	}

	public void setTweetMsgUnreadNum(int tweetMsgUnreadNum) {
		this.tweetMsgUnreadNum = tweetMsgUnreadNum;
	}

	/**
	 * Returns -1 until setFriendMsgUnreadNum is called, because the field is initialised to -1,
	 * not 0.
	 */
	public int getFriendMsgUnreadNum() {
		return friendMsgUnreadNum;
	}

	public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
		this.friendMsgUnreadNum = friendMsgUnreadNum;
	}
}
