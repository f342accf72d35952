/*
 * Describes how the current user relates to another user through display flags, texts and nested
 * configuration objects, all filled by setters. Every int field defaults to 0 except
 * writeCardCount. Going by the field notes, 0 hides the matching entry or popup, so a response
 * that sets nothing shows none of the chat, video, expert answer, privilege, sign-in or showWxQq
 * entries and triggers no intercept popup. Reference fields stay null until set.
 */
package com.app.model.response;

import com.app.model.MsgCard;
import com.app.model.ServiceCfg;

public class CheckUserRelationshipResponse {
	
	private int isOnline; // 是否在线
	private int isMerchantGill; // 0 ： 字段IsOnline 有效   1：字段 IsOnline 无效
	private String content;  //  文案设定在后台配置
	private String btnText; //按钮文案
	/**
	 * userInfoBtnType and writeCardCount are the only fields given initial values. writeCardCount
	 * starts at -1, so a response that never sets it reads -1 rather than 0.
	 */
	private int userInfoBtnType = 0;  // 0 弹出选择写情书的页面   1 直接弹出写情书的对话框
	private int writeCardCount = -1;
	private ServiceCfg serviceCfg;
	/**
	 * videoOnLine and showVideo are not plain booleans: zero hides the entry, and each non-zero
	 * value also chooses how the url opens or which url type applies.
	 */
	private int videoOnLine; // 不为0  展示 聊天中  入口   字段值就代表了url是打开全屏 还是半屏
	private int showVideo; // 不为0  展示 语音视频入口   字段值就代表了url类型
	private int showVoice;
	private int isShowQa; //   1 展示 专家答疑
	private int showWxQq; // 0  不展示 （微信qq号需求 1为展示）
	private String payUrl;  // 回复支付链接 如果支付链接为空就是免费
	/**
	 * The field note lists codes 1 to 4, so the default 0 lies outside that range when replyType
	 * is never set.
	 */
	private int replyType; // 回复群聊还是私聊  //1 免费 群聊 2 私聊  3 支付 群聊 4 支付 私聊
	private int interceptType;  // 是否受客户端拦截， 0 不弹 1弹出
	private int showPrivilege; // 是否展示付费特权入口   1 展示   0隐藏
	private int hasSign; // 是否可以签到   0 不显示，1，先显示一段时间后消失，2 一直显示

	/**
	 * inputContent, isInputtingTime, msgCardView and yiDunPop carry no notes in this class; the
	 * int defaults to 0 and the others to null until set.
	 */
	private String inputContent;
	private int isInputtingTime;
	private MsgCard msgCardView;
	private YiDunPopResponse yiDunPop;

	public int getShowVideo() {
		return showVideo;
	}

	public void setShowVideo(int showVideo) {
		this.showVideo = showVideo;
	}

	public int getShowVoice() {
		return showVoice;
	}

	public void setShowVoice(int showVoice) {
		this.showVoice = showVoice;
	}

	public int getShowPrivilege() {
		return showPrivilege;
	}

	public void setShowPrivilege(int showPrivilege) {
		this.showPrivilege = showPrivilege;
	}

	public int getIsMerchantGill() {
		return isMerchantGill;
	}

	public void setIsMerchantGill(int isMerchantGill) {
		this.isMerchantGill = isMerchantGill;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public int getUserInfoBtnType() {
		return userInfoBtnType;
	}

	public void setUserInfoBtnType(int userInfoBtnType) {
		this.userInfoBtnType = userInfoBtnType;
	}

	public int getWriteCardCount() {
		return writeCardCount;
	}

	public void setWriteCardCount(int writeCardCount) {
		this.writeCardCount = writeCardCount;
	}

	public ServiceCfg getServiceCfg() {
		return serviceCfg;
	}

	public void setServiceCfg(ServiceCfg serviceCfg) {
		this.serviceCfg = serviceCfg;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public int getVideoOnLine() {
		return videoOnLine;
	}

	public void setVideoOnLine(int videoOnLine) {
		this.videoOnLine = videoOnLine;
	}

	public int getIsShowQa() {
		return isShowQa;
	}

	public void setIsShowQa(int isShowQa) {
		this.isShowQa = isShowQa;
	}

	public int getShowWxQq() {
		return showWxQq;
	}

	public void setShowWxQq(int showWxQq) {
		this.showWxQq = showWxQq;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public int getInterceptType() {
		return interceptType;
	}

	public void setInterceptType(int interceptType) {
		this.interceptType = interceptType;
	}

	/**
	 * @return the replyType
	 */
	public int getReplyType() {
		return replyType;
	}

	/**
	 * @param replyType
	 *            the replyType to set
	 */
	public void setReplyType(int replyType) {
		this.replyType = replyType;
	}

	public int getIsInputtingTime() {
		return isInputtingTime;
	}

	public void setIsInputtingTime(int isInputtingTime) {
		this.isInputtingTime = isInputtingTime;
	}

	public String getInputContent() {
		return inputContent;
	}

	public void setInputContent(String inputContent) {
		this.inputContent = inputContent;
	}

	public MsgCard getMsgCardView() {
		return msgCardView;
	}

	public void setMsgCardView(MsgCard msgCardView) {
		this.msgCardView = msgCardView;
	}

	public int getHasSign() {
		return hasSign;
	}

	public void setHasSign(int hasSign) {
		this.hasSign = hasSign;
	}

	public YiDunPopResponse getYiDunPop() {
		return yiDunPop;
	}

	public void setYiDunPop(YiDunPopResponse yiDunPop) {
		this.yiDunPop = yiDunPop;
	}
}
