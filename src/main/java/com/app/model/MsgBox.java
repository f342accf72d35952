/*
 * Holds one entry of the message box as a plain serializable bean: every field is private and is
 * reached through a getter and setter that store and return the value with no checks or
 * conversion. The class is annotated to map onto table db_msg_box, with uid as its id column.
 * Integer constants name values that type and itemType can take, and the two boolean helpers test
 * type against them. No method depends on another or on call order. A new instance starts with
 * ints at 0, objects null, itemType at 2 and showHeart false.
 */
package com.app.model;

import com.yy.util.db.orm.annotation.Id;
import com.yy.util.db.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "db_msg_box")
public class MsgBox implements Serializable {
	/**
	 * Fixed stream version so serialized instances stay readable after compatible changes;
	 * changing it makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 2722557602247940860L;
	/**
	 * Default value of itemType, so each new instance carries 2 until setItemType stores another
	 * value.
	 */
	public static final int RECEIVE_CHAT_MESSAGE_ITEM = 2;// 会话框动画
	public static final int RECEIVEE_CHAT_MESSAG_COUNT_ITEM = 1;// 带数字
	/**
	 * Neither type helper in this class checks for this value, so setting type to 20 makes both of
	 * them return false.
	 */
	public static final int WITHDRAW = 20;


	/**
	 * 手写信/QA/语音信
	 */
	public static final int RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER = 11;
	/**
	 * Compared against type by isRedPacketOrQaVoiceLetter, as 11 is by isSendHandWritingLetter;
	 * both helpers test type, not msgType or itemType.
	 */
	public static final int REDPACKET_AND_QA_VOICE_LETTRE = 12;


	private int isOnlineDialogMsg;// 是否是来自女神上线提醒消息

	private int isOnlineGirlMsg;// 是否是来自超级英雄上线提醒消息

	private int isHeartGirl;// 是否是来自心动女神
	private int myHeartBeat;// 我的心动值
	private String matchInfo;// 搭讪的内容
	private String heartbeatDesc;// 后端不同情况下不用的文案

	/**
	 * The annotation names uid as the id column of db_msg_box; the separate id and ownedUid fields
	 * carry no such mark.
	 */
	@Id(column = "uid")
	private String uid;
	private String ownedUid;
	private UserBase userBase;
	private String userJson;
	private String time;
	/**
	 * Read by isSendHandWritingLetter and isRedPacketOrQaVoiceLetter; it is separate from msgType
	 * and itemType, which no helper in the class inspects.
	 */
	private int type;// 消息框类型
	private String id;
	private String msg;// 消息内容
	private String label;
	private int hangupCount;
	/**
	 * Like the other is-prefixed int fields, an integer flag that defaults to 0 and is stored
	 * unchanged by its setter.
	 */
	private int isRead;
	private int noHeadImg;
	private int diffProvinces;
	private int noConformAge;
	private int noVerifyIdentity;
	private String contactState;// 联系状态
	private String audioUrl;
	private long audioTime;
	private int isFollow;

	private int isBlackList;
	private int isShowMsgGuide = 0;// 信箱里面是否显示 引导弹窗 //0为 不显示 1 为显示
	private boolean showHeart = false;
	private int itemType = RECEIVE_CHAT_MESSAGE_ITEM;// item类型 1，数字；2，动画---默认为2

	private int sayHelloMsgCount = 0;// 用于向能量女神页一键打招呼的时候做循环
	private int newThingMsgCount = 0;//用于黑马与首页大尺寸的momentid


	private int isShowVideoCallDialog;
	private int isFromPush;
	private int QAMsgCount;

	private int msgType;// 消息类型

	private int isOnline;

	/**
	 * 是否是商家女神
	 */
	private int isMerchantGill;

	/**
	 * 是否在信箱里面显示超级英雄
	 */
	private int isShowBottle;
	/**
	 * 是否是历史消息
	 */
	private int hasWithDraw;
	/**
	 * 1是超级英雄，2是商家女神
	 */
	private int msgIconType;
	/**
	 * 是否在信箱进行显示“极品女神”入口 2=显示，3=不显示
	 */
	private int isReceiveOrder;

	/**
	 * 是否现后台配置可以申请能量功能
	 */
	private int isPowerRecommend;

	public int getHasWithDraw() {
		return hasWithDraw;
	}

	public void setHasWithDraw(int hasWithDraw) {
		this.hasWithDraw = hasWithDraw;
	}

	public int getIsFromPush() {
		return isFromPush;
	}

	public void setIsFromPush(int isFromPush) {
		this.isFromPush = isFromPush;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public String getContactState() {
		return contactState;
	}

	public void setContactState(String contactState) {
		this.contactState = contactState;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getHangupCount() {
		return hangupCount;
	}

	public void setHangupCount(int hangupCount) {
		this.hangupCount = hangupCount;
	}

	public int getIsShowVideoCallDialog() {
		return isShowVideoCallDialog;
	}

	public void setIsShowVideoCallDialog(int isShowVideoCallDialog) {
		this.isShowVideoCallDialog = isShowVideoCallDialog;
	}

	public int getIsOnlineDialogMsg() {
		return isOnlineDialogMsg;
	}

	public void setIsOnlineDialogMsg(int isOnlineDialogMsg) {
		this.isOnlineDialogMsg = isOnlineDialogMsg;
	}

	public int getIsHeartGirl() {
		return isHeartGirl;
	}

	public void setIsHeartGirl(int isHeartGirl) {
		this.isHeartGirl = isHeartGirl;
	}

	public int getMyHeartBeat() {
		return myHeartBeat;
	}

	public void setMyHeartBeat(int myHeartBeat) {
		this.myHeartBeat = myHeartBeat;
	}

	public String getMatchInfo() {
		return matchInfo;
	}

	public void setMatchInfo(String matchInfo) {
		this.matchInfo = matchInfo;
	}

	public String getHeartbeatDesc() {
		return heartbeatDesc;
	}

	public void setHeartbeatDesc(String heartbeatDesc) {
		this.heartbeatDesc = heartbeatDesc;
	}

	public int getQAMsgCount() {
		return QAMsgCount;
	}

	/**
	 * The parameter differs from the capitalised field only in case, so the bare assignment writes
	 * the field without needing this.
	 */
	public void setQAMsgCount(int qAMsgCount) {
		QAMsgCount = qAMsgCount;
	}

	public int getNewThingMsgCount() {
		return newThingMsgCount;
	}

	public void setNewThingMsgCount(int newThingMsgCount) {
		this.newThingMsgCount = newThingMsgCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * True only when type equals 11; e.g. after setType(11) this returns true and
	 * isRedPacketOrQaVoiceLetter returns false, while setMsgType(11) alone leaves it false.
	 */
	public boolean isSendHandWritingLetter() {
		return type == RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER;
	}

	/**
	 * True only when type equals 12; a type of 0, the default, makes both this and
	 * isSendHandWritingLetter false.
	 */
	public boolean isRedPacketOrQaVoiceLetter() {
		return type == REDPACKET_AND_QA_VOICE_LETTRE;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	/**
	 * Keeps the reference passed in, so later changes to that UserBase object show through
	 * getUserBase.
	 */
	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public String getOwnedUid() {
		return ownedUid;
	}

	public void setOwnedUid(String ownedUid) {
		this.ownedUid = ownedUid;
	}

	public int getNoHeadImg() {
		return noHeadImg;
	}

	public void setNoHeadImg(int noHeadImg) {
		this.noHeadImg = noHeadImg;
	}

	public int getDiffProvinces() {
		return diffProvinces;
	}

	public void setDiffProvinces(int diffProvinces) {
		this.diffProvinces = diffProvinces;
	}

	public int getNoConformAge() {
		return noConformAge;
	}

	public void setNoConformAge(int noConformAge) {
		this.noConformAge = noConformAge;
	}

	public int getNoVerifyIdentity() {
		return noVerifyIdentity;
	}

	public void setNoVerifyIdentity(int noVerifyIdentity) {
		this.noVerifyIdentity = noVerifyIdentity;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public long getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(long audioTime) {
		this.audioTime = audioTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Stored independently of userBase; setting one does not update the other.
	 */
	public String getUserJson() {
		return userJson;
	}

	public void setUserJson(String userJson) {
		this.userJson = userJson;
	}

	public int getIsShowMsgGuide() {
		return isShowMsgGuide;
	}

	public void setIsShowMsgGuide(int isShowMsgGuide) {
		this.isShowMsgGuide = isShowMsgGuide;
	}

	public boolean isShowHeart() {
		return showHeart;
	}

	public void setShowHeart(boolean showHeart) {
		this.showHeart = showHeart;
	}

	public int getItemType() {
		return itemType;
	}

	/**
	 * Stores any int without checking it against the two item constants.
	 */
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getSayHelloMsgCount() {
		return sayHelloMsgCount;
	}

	public void setSayHelloMsgCount(int sayHelloMsgCount) {
		this.sayHelloMsgCount = sayHelloMsgCount;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getIsBlackList() {
		return isBlackList;
	}

	public void setIsBlackList(int isBlackList) {
		this.isBlackList = isBlackList;
	}

	public int getIsOnlineGirlMsg() {
		return isOnlineGirlMsg;
	}

	public void setIsOnlineGirlMsg(int isOnlineGirlMsg) {
		this.isOnlineGirlMsg = isOnlineGirlMsg;
	}

	public int getIsMerchantGill() {
		return isMerchantGill;
	}

	public void setIsMerchantGill(int isMerchantGill) {
		this.isMerchantGill = isMerchantGill;
	}

	public int getIsPowerRecommend() {
		return isPowerRecommend;
	}

	public void setIsPowerRecommend(int isPowerRecommend) {
		this.isPowerRecommend = isPowerRecommend;
	}

	public int getIsReceiveOrder() {
		return isReceiveOrder;
	}

	public void setIsReceiveOrder(int isReceiveOrder) {
		this.isReceiveOrder = isReceiveOrder;
	}

	public int getIsShowBottle() {
		return isShowBottle;
	}

	public void setIsShowBottle(int isShowBottle) {
		this.isShowBottle = isShowBottle;
	}

	/**
	 * Returns 0 until set, which is outside the documented values 1 and 2.
	 */
	public int getMsgIconType() {
		return msgIconType;
	}

	public void setMsgIconType(int msgIconType) {
		this.msgIconType = msgIconType;
	}
}
