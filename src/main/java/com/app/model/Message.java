/*
 * Chat message model stored in db_message and kept in memory for display. It holds content, media
 * URLs, send state, display-mode texts and optional attached objects, each with a String companion
 * named with a Json suffix. Identity rests on the id: equals and hashCode both use it when it is
 * non-empty and fall back to Object identity otherwise. clone gives a shallow copy.
 */
package com.app.model;

import com.yy.util.db.orm.annotation.Id;
import com.yy.util.db.orm.annotation.Table;
import com.yy.util.strings.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息
 */
@Table(name = "db_message")
public class Message implements Serializable, Cloneable {

	private static final long serialVersionUID = 3854531427023969132L;
	/**
	 * The three sendType states, 1 to 3. sendType starts at SEND_SUCCESS, so a new Message counts
	 * as sent until marked otherwise.
	 */
	public static final int SEND_LAODING = 1;
	public static final int SEND_SUCCESS = 2;
	public static final int SEND_FAILURE = 3;
	@Id(name = "msg_id")
	private String id;// MSG id （主键唯一）
	private String uid;// 用户ID（相对于接受人）
	private String content;// 内容
	private String audioUrl;// 音频URL
	private String imageUrl;// 图片URL
	private String vedioUrl;// 视频URL
	private String createDate;// 发送时间
	private String previousTime;// 前一条的时间
	private String maskUrl;//正在录视频的背景图片
	private String introduce;//查看照片的介绍
	private int sendType = SEND_SUCCESS;// 发送类型（发送中，发送成功，发送失败）
	/**
	 * Both flags start false. Their setters drop the "is", as in setAudioUnread and
	 * setLocationText.
	 */
	private boolean isAudioUnread = false;// 是否是未读语音消息
	private boolean isLocationText = false;// 是否是位置文字信息
	private int msgTipsType;//文字消息按钮点击方式
	private String userInfo;
	private int hasWithdraw;//是否撤回 1 撤回  0 未撤回
	private int isSayHelloMsg;//是否是第一条招呼消息 1是 0否
	public int getHasWithdraw() {
		return hasWithdraw;
	}

	public void setHasWithdraw(int hasWithdraw) {
		this.hasWithdraw = hasWithdraw;
	}

	public int getMsgTipsType() {
		return msgTipsType;
	}

	public void setMsgTipsType(int msgTipsType) {
		this.msgTipsType = msgTipsType;
	}

	public String getMaskUrl() {
		return maskUrl;
	}

	public void setMaskUrl(String maskUrl) {
		this.maskUrl = maskUrl;
	}

	public String getVedioUrl() {
		return vedioUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	private String originalImgUrl;
	/**
	 * mapLocation and mapLocationJson are independent fields: setting one never updates the other.
	 * The same holds for the tweetMsg, qaQuestion, haveAnswer and listReply pairs.
	 */
	private MapLocation mapLocation;
	private String mapLocationJson;

	public String getOriginalImgUrl() {
		return originalImgUrl;
	}

	public void setOriginalImgUrl(String originalImgUrl) {
		this.originalImgUrl = originalImgUrl;
	}

	private String coverUrl;//消息封面的url

	private String msgHint;// 消息提示语，显示灰色消息模式使用
	private String msgTail;// 消息末尾，显示灰色消息模式使用
	private String msgTipsTail;// 消息末尾，显示消息提示模式使用
	private String distance;// 消息提示tips ，显示消息提示模式使用
	private String listReplyJson;// 消息列表回复

	private TweetMsg tweetMsg;
	private String tweetMsgJson;
	private QaQuestion qaQuestion;
	private String qaQuestionJson;// 秘密,别问我答案
	private HaveAnswer haveAnswer;
	private String haveAnswerJson;// 秘密，别问我答案

	private String mapUrl;

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public String getMsgTipsTail() {
		return msgTipsTail;
	}

	public void setMsgTipsTail(String msgTipsTail) {
		this.msgTipsTail = msgTipsTail;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Starts at 5000 for every new message and changes only through setRemainTime.
	 */
	private long remainTime = 5000;// 消息倒计时

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}

	private long audioTime;

	public MapLocation getMapLocation() {
		return mapLocation;
	}

	public void setMapLocation(MapLocation mapLocation) {
		this.mapLocation = mapLocation;
	}

	public String getMapLocationJson() {
		return mapLocationJson;
	}

	public void setMapLocationJson(String mapLocationJson) {
		this.mapLocationJson = mapLocationJson;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public boolean isAudioUnread() {
		return isAudioUnread;
	}

	public void setAudioUnread(boolean isAudioUnread) {
		this.isAudioUnread = isAudioUnread;
	}

	public String getPreviousTime() {
		return previousTime;
	}

	public void setPreviousTime(String previousTime) {
		this.previousTime = previousTime;
	}

	public boolean isLocationText() {
		return isLocationText;
	}

	public void setLocationText(boolean isLocationText) {
		this.isLocationText = isLocationText;
	}

	/**
	 * Static accessor for the serial version constant; it belongs to the class, not to any
	 * message.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * No constants for msgType are declared in this class; it holds whatever int is set.
	 */
	private int msgType;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public long getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(long audioTime) {
		this.audioTime = audioTime;
	}

	/**
	 * With a non-empty id, any Message with an equal id counts as equal: two copies both with id
	 * "42" match, while a null id on the other side gives false. With an empty id this falls back
	 * to reference identity, so two id-less messages are equal only when they are the same object.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Message) {
			Message item = (Message) o;
			if (!StringUtils.isEmpty(id)) {
				return id.equals(item.getId());
			}
		}
		return super.equals(o);
	}

	/**
	 * Lists only id, uid, content and createDate; media URLs, state and attached objects are left
	 * out.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("[").append("id=").append(id)
				.append(", uid=").append(uid).append(", content=")
				.append(content).append(", createDate=").append(createDate)
				.append("]").toString();
	}

	/**
	 * Object.clone copies fields shallowly. Strings are immutable, but tweetMsg, qaQuestion,
	 * haveAnswer, mapLocation and listReply are shared, so changing the clone's listReply also
	 * changes the original's. Because Message implements Cloneable, Object.clone does not throw
	 * here.
	 */
	@Override
	public Message clone() throws CloneNotSupportedException {
		return (Message) super.clone();
	}

	/**
	 * Matches equals: equal non-empty ids give the same hash, since id "42" hashes as
	 * "42".hashCode(). Messages without an id use the identity hash, matching equals' identity
	 * fallback.
	 */
	@Override
	public int hashCode() {
		if (!StringUtils.isEmpty(id)) {
			return id.hashCode();
		}
		return super.hashCode();
	}

	/*------------------------------------------------
	 * 扩展字段
	 *-----------------------------------------------*/
	public String getMsgHint() {
		return msgHint;
	}

	public void setMsgHint(String msgHint) {
		this.msgHint = msgHint;
	}

	/**
	 * 0, the default, is neither of the two listed states.
	 */
	private int bottleType;// 漂流瓶状态 1:已发，2已接未读
	public int getBottleType() {
		return bottleType;
	}

	public void setBottleType(int bottleType) {
		this.bottleType = bottleType;
	}

	public String getMsgTail() {
		return msgTail;
	}

	public void setMsgTail(String msgTail) {
		this.msgTail = msgTail;
	}

	public TweetMsg getTweetMsg() {
		return tweetMsg;
	}

	public void setTweetMsg(TweetMsg tweetMsg) {
		this.tweetMsg = tweetMsg;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public void setQaQuestion(QaQuestion qaQuestion) {
		this.qaQuestion = qaQuestion;
	}

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}

	public void setHaveAnswer(HaveAnswer haveAnswer) {
		this.haveAnswer = haveAnswer;
	}

	public String getTweetMsgJson() {
		return tweetMsgJson;
	}

	public void setTweetMsgJson(String tweetMsgJson) {
		this.tweetMsgJson = tweetMsgJson;
	}

	public String getQaQuestionJson() {
		return qaQuestionJson;
	}

	public void setQaQuestionJson(String qaQuestionJson) {
		this.qaQuestionJson = qaQuestionJson;
	}

	public String getHaveAnswerJson() {
		return haveAnswerJson;
	}

	public void setHaveAnswerJson(String haveAnswerJson) {
		this.haveAnswerJson = haveAnswerJson;
	}

	public int getIsSayHelloMsg() {
		return isSayHelloMsg;
	}

	public void setIsSayHelloMsg(int isSayHelloMsg) {
		this.isSayHelloMsg = isSayHelloMsg;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	private String matchInfo;
	public String getMatchInfo() {
		return matchInfo;
	}

	public void setMatchInfo(String matchInfo) {
		this.matchInfo = matchInfo;
	}

	/**
	 * Stored and returned by reference, so changes made to the list from getListReply reach this
	 * message and any shallow clone of it.
	 */
	private ArrayList<String> listReply;
	public ArrayList<String> getListReply() {
		return listReply;
	}

	public void setListReply(ArrayList<String> listReply) {
		this.listReply = listReply;
	}

	public String getListReplyJson() {
		return listReplyJson;
	}

	public void setListReplyJson(String listReplyJson) {
		this.listReplyJson = listReplyJson;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public boolean isRefuseVieoInvite() {
		return isRefuseVieoInvite;
	}

	public void setRefuseVieoInvite(boolean isRefuseVieoInvite) {
		this.isRefuseVieoInvite = isRefuseVieoInvite;
	}

	/**
	 * Although declared last, it is set when the object is built, so it reads false until
	 * setRefuseVieoInvite(true) is called.
	 */
	private boolean isRefuseVieoInvite=false;// 是否拒绝视频邀请

}
