/*
 * Carries the data returned after a login: session identifiers, the logged-in User with a list of
 * UserBase entries, unread counts, many int display flags, ad settings, text templates and
 * assorted URLs. It holds no logic, and each field is private and reached only through its
 * matching getter and setter. Nothing ties one field to another, so fields may be set in any order
 * or left unset. An unset int flag reads 0 and an unset object field reads null.
 */
package com.app.model.response;

import com.app.model.User;
import com.app.model.UserBase;
import com.sp.model.ThirdAdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are mutable with no synchronization, and any setter may be called again at any time
 * after construction.
 */
public class LoginResponse {

	/**
	 * Stored as a String, so the date format is whatever the sender supplied; nothing here parses
	 * it.
	 */
	private String regTime;

	/**
	 * sessionId and token are opaque strings kept exactly as given, and they read null until set.
	 */
	private 	String sessionId;

	private String token;

	private String manufacturer;

	//unread
	private int tweetMsgUnreadNum;	
	/**
	 * Unread counts are plain ints with no lower bound, so a negative value set here comes back
	 * unchanged.
	 */
	private int friendMsgUnreadNum;				//挚友消息未读数
	/**
	 * Display switches in this class are ints, not booleans, so readers compare them against
	 * numeric codes.
	 */
	private int isShowTweetMsg;

	/**
	 * Both state fields accept any int, and codes other than those in the notes are stored without
	 * complaint.
	 */
	private int permissionState;				// true 该功能下线。 type_account_deactive
	private int logoffState;				// 2已经上传了证件。等待审核   0 未上传证件
	/**
	 * Two values, 1 and 4, mean shown, so a visibility test written as bottleFlag == 1 would treat
	 * 4 as hidden.
	 */
	private int bottleFlag; // 0，不显示漂流瓶 1,4 显示
	private int isShowService;
	private int isShowUploadImg;	//是否显示现场图标，默认0：不显示  1：显示
	private int isShowShortVideo;
	private int isShowPraiseDialog;
	private User user;
	private int isNoPayPasswordUser;   // 1:开通无密支付
	private int isShowRedPacket; // 直播界面红包按钮icon显示  0：不显示  1：显示
	/**
	 * The noted codes do not rise with reach: 2 opens the feature to everyone while 1 opens it
	 * only to internal accounts, so test with equality rather than with > or <.
	 */
	private int isShowSp;  //是否显示游戏功能：0不控制 2：审核关闭所有人都可见  3：开放线上的V2账号可见  1：开放内部账号可见
	private int isShowMobileAuth; //否显示手机认证：0：不显示  1：显示
	/**
	 * Declared as List, while recallTags, leaveTemplates and listUser below are declared as
	 * ArrayList, so only those three setters demand an ArrayList instance.
	 */
	private List<String> searchLabelList;
	private int isShowVideoDating;	//视频激活图标显示标识,默认为0不显示~~针对没有设置好微米卡聊的
	/**
	 * The default 0 selects the old video flow per its note, so a response that never sets this
	 * field stays on that flow.
	 */
	private int  isNewVideoPay;	   //0老视频皆活 1：新视频业务
	private int isShowSayHelloButlerDialog; //1显示0不显示红包广告


	//卡聊修改微米卡聊开关相关参数
	private ArrayList<String> recallTags;
	private ArrayList<String> leaveTemplates;
	private String checkInTemplate;
	private ArrayList<UserBase>listUser;

	//广告
	private String adShowIndex;
	/**
	 * Kept beside adShowIndex, which is a String rather than a number, so any index it carries
	 * must be parsed by the reader.
	 */
	private ThirdAdConfig thirdAdConfig;
	private int isShowOneYuanDialog;

	/**
	 * URL fields, including workFloatUrl and onlineUrl below, are plain Strings with no format
	 * check.
	 */
	private String recommendUrl;

	//1弹出，0不弹窗
	private int popFlag;

	//匿名瓶
	private int bottleVersionFlag;
    //工作雷达小红点
    private String workFloatUrl;
    private String onlineUrl;

	/**
	 * Every getter below returns its field as is and every setter assigns it directly; none of
	 * them validates, copies or derives a value.
	 */
	public int getPermissionState() {
		return permissionState;
	}

	public void setPermissionState(int permissionState) {
		this.permissionState = permissionState;
	}

	public int getLogoffState() {
		return logoffState;
	}

	public void setLogoffState(int logoffState) {
		this.logoffState = logoffState;
	}

	public int getIsShowSp() {
		return isShowSp;
	}

	public void setIsShowSp(int isShowSp) {
		this.isShowSp = isShowSp;
	}

	public int getIsShowMobileAuth() {
		return isShowMobileAuth;
	}

	public void setIsShowMobileAuth(int isShowMobileAuth) {
		this.isShowMobileAuth = isShowMobileAuth;
	}

	public int getIsShowRedPacket() {
		return isShowRedPacket;
	}

	public void setIsShowRedPacket(int isShowRedPacket) {
		this.isShowRedPacket = isShowRedPacket;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it changes this response too.
	 */
	public List<String> getSearchLabelList() {
		return searchLabelList;
	}

	public void setSearchLabelList(List<String> searchLabelList) {
		this.searchLabelList = searchLabelList;
	}

	public int getIsNoPayPasswordUser() {
		return isNoPayPasswordUser;
	}

	public void setIsNoPayPasswordUser(int isNoPayPasswordUser) {
		this.isNoPayPasswordUser = isNoPayPasswordUser;
	}

	public int getIsShowSayHelloButlerDialog() {
		return isShowSayHelloButlerDialog;
	}

	public void setIsShowSayHelloButlerDialog(int isShowSayHelloButlerDialog) {
		this.isShowSayHelloButlerDialog = isShowSayHelloButlerDialog;
	}

	public ThirdAdConfig getThirdAdConfig() {
		return thirdAdConfig;
	}

	public void setThirdAdConfig(ThirdAdConfig thirdAdConfig) {
		this.thirdAdConfig = thirdAdConfig;
	}

	public String getAdShowIndex() {
		return adShowIndex;
	}

	public void setAdShowIndex(String adShowIndex) {
		this.adShowIndex = adShowIndex;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * The same sharing applies here: the returned ArrayList is the one passed to setListUser, or
	 * null if that was never called.
	 */
	public ArrayList<UserBase> getListUser() {
		return listUser;
	}

	public void setListUser(ArrayList<UserBase> listUser) {
		this.listUser = listUser;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public int getIsShowService() {
		return isShowService;
	}

	public void setIsShowService(int isShowService) {
		this.isShowService = isShowService;
	}

	public int getIsShowUploadImg() {
		return isShowUploadImg;
	}

	public void setIsShowUploadImg(int isShowUploadImg) {
		this.isShowUploadImg = isShowUploadImg;
	}

	public ArrayList<String> getRecallTags() {
		return recallTags;
	}

	public void setRecallTags(ArrayList<String> recallTags) {
		this.recallTags = recallTags;
	}

	public ArrayList<String> getLeaveTemplates() {
		return leaveTemplates;
	}

	public void setLeaveTemplates(ArrayList<String> leaveTemplates) {
		this.leaveTemplates = leaveTemplates;
	}

	public String getCheckInTemplate() {
		return checkInTemplate;
	}

	public void setCheckInTemplate(String checkInTemplate) {
		this.checkInTemplate = checkInTemplate;
	}

	public int getIsShowPraiseDialog() {
		return isShowPraiseDialog;
	}

	public void setIsShowPraiseDialog(int isShowPraiseDialog) {
		this.isShowPraiseDialog = isShowPraiseDialog;
	}

	public int getIsShowOneYuanDialog() {
		return isShowOneYuanDialog;
	}

	public void setIsShowOneYuanDialog(int isShowOneYuanDialog) {
		this.isShowOneYuanDialog = isShowOneYuanDialog;
	}
	public int getIsShowTweetMsg() {
		return isShowTweetMsg;
	}

	public void setIsShowTweetMsg(int isShowTweetMsg) {
		this.isShowTweetMsg = isShowTweetMsg;
	}

	public String getRecommendUrl() {
		return recommendUrl;
	}

	public void setRecommendUrl(String recommendUrl) {
		this.recommendUrl = recommendUrl;
	}

	public int getTweetMsgUnreadNum() {
		return tweetMsgUnreadNum;
	}

	public void setTweetMsgUnreadNum(int tweetMsgUnreadNum) {
		this.tweetMsgUnreadNum = tweetMsgUnreadNum;
	}

	public int getFriendMsgUnreadNum() {
		return friendMsgUnreadNum;
	}

	public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
		this.friendMsgUnreadNum = friendMsgUnreadNum;
	}

	public int getIsShowVideoDating() {
		return isShowVideoDating;
	}

	public void setIsShowVideoDating(int isShowVideoDating) {
		this.isShowVideoDating = isShowVideoDating;
	}

	public int getIsNewVideoPay() {
		return isNewVideoPay;
	}

	public void setIsNewVideoPay(int isNewVideoPay) {
		this.isNewVideoPay = isNewVideoPay;
	}

	public int getBottleFlag() {
		return bottleFlag;
	}

	public void setBottleFlag(int bottleFlag) {
		this.bottleFlag = bottleFlag;
	}

	public int getBottleVersionFlag() {
		return bottleVersionFlag;
	}

	public void setBottleVersionFlag(int bottleVersionFlag) {
		this.bottleVersionFlag = bottleVersionFlag;
	}

    public int getIsShowShortVideo() {
        return isShowShortVideo;
    }

    public void setIsShowShortVideo(int isShowShortVideo) {
        this.isShowShortVideo = isShowShortVideo;
    }

    public String getWorkFloatUrl() {
        return workFloatUrl;
    }

    public void setWorkFloatUrl(String workFloatUrl) {
        this.workFloatUrl = workFloatUrl;
    }

	public int getPopFlag() {
		return popFlag;
	}

	public void setPopFlag(int popFlag) {
		this.popFlag = popFlag;
	}

	public String getOnlineUrl() {
		return onlineUrl;
	}

	public void setOnlineUrl(String onlineUrl) {
		this.onlineUrl = onlineUrl;
	}
}
