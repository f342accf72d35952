/*
 * Holds the data returned after registration or login as a plain bean: the session token and id,
 * the user's own profile, recommended user lists, and many integer switches that tell the client
 * which dialogs, pages and features to show. Every member is a private field with a getter and
 * setter that stores and returns the value or reference unchanged, with no validation and no
 * derived state. Fields are scattered between the accessors, so a field is often declared below
 * the methods that use it. Integer flags never set read as 0 and object fields as null; for the
 * switches whose comments define 0, that means the item is not shown.
 */
package com.app.model.response;

import com.app.model.RegRedPacketInfo;
import com.app.model.User;
import com.app.model.UserBase;
import com.sp.model.ThirdAdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no constructor, so every field starts at the Java default; isQaSwitch and isNewVideoPay
 * are set to 0 explicitly, which is the same value.
 */
public class RegisterResponse {
    /**
     * A plain int count with no range check, so a negative value set here is returned as is.
     */
    private int friendMsgUnreadNum;
    private int popFlag;//是否未登陆弹窗

    /**
     * Reads isShowSp, which is declared after this pair of accessors; Java resolves fields
     * anywhere in the class, so the position has no effect.
     */
    public int getIsShowSp() {
        return isShowSp;
    }

    public void setIsShowSp(int isShowSp) {
        this.isShowSp = isShowSp;
    }

    private int isShowSp;

    /**
     * Same pattern as getIsShowSp: the field sits below its accessors and holds 0 until set.
     */
    public int getIsShowMobileAuth() {
        return isShowMobileAuth;
    }

    public void setIsShowMobileAuth(int isShowMobileAuth) {
        this.isShowMobileAuth = isShowMobileAuth;
    }

    private int isShowMobileAuth;


    private String regTime;// 注册时间
    /**
     * Null until set, like every object field here; nothing checks it, so callers must handle a
     * missing token.
     */
    private String token;
    private User user;// 自己
    /**
     * Typed as ArrayList rather than List, so its setter accepts only ArrayList instances; it is
     * separate from listRegUser, and nothing here links the two.
     */
    private ArrayList<UserBase> listUser;// 推荐用户
    private String sessionId;// 轮训用
    private ArrayList<String> recallTags;
    private String introduceTemplate;// 诊断
    private int isInterceptSteps2;// 是否显示拦截页（0：不显示，1：显示拦截页）
    private int isShowOneYuanDialog;// 首次登录弹充值0.1通知 0去掉 1弹出
    private ArrayList<String> listName;
    private int isShowTweetMsg;// 是否显示“情感小纸条” 0不显示 1显示
    private String recommendUrl;// 关注-推荐跳转地址
    /**
     * Unlike the other show flags this one is a String, so it can be null and must be compared
     * with the text "1" rather than the number 1.
     */
    private String isShowLBS;// 是否显示LBS功能 0.不显示 1.公开接口
    private int isShowVideoDating;// 是否显示视频约会 0.不显示 1.显示
    private RegRedPacketInfo regRedPacket;
    private String regSucTitle;// 注册成功的弹框标题
    /**
     * Typed as List, unlike the ArrayList fields around it, so any List implementation can be
     * stored.
     */
    private List<String> searchLabelList; //语音聊天  话题
    private int isShowRedPacket; // 是否弹出 新手红包窗口
    private int isRecommendGuide; //是否首次进入好友推荐引导  1为展示  0不展示
    private int permissionState;
    private int logoffState; //注销状态  2为处于注销过程中弹出恢复弹框

    public int getIsShowShortVideo() {
        return isShowShortVideo;
    }

    public void setIsShowShortVideo(int isShowShortVideo) {
        this.isShowShortVideo = isShowShortVideo;
    }

    private int isShowShortVideo;//是否显示短视频 0不显示 1显示
    private int bottleFlag;
    private int bottleVersionFlag;
    private String workFloatUrl;//工作浮标接口 有值展示
    private String onlineUrl;//在线审核出金地址 为空则不展示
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


    public int getIsQaSwitch() {
        return isQaSwitch;
    }

    public void setIsQaSwitch(int isQaSwitch) {
        this.isQaSwitch = isQaSwitch;
    }

    /**
     * Set to 0 explicitly, which matches the default an int field gets anyway.
     */
    private int isQaSwitch = 0;
    /**
     * 1：红娘客服V2.0渠道;
     */
    private int isAppDirectFlag;
    /**
     * The only boolean flag here, so its accessors are named isShowSendDialog() and
     * setShowSendDialog(), unlike the getIsX and setIsX names used for the int flags.
     */
    private boolean isShowSendDialog;

    /**
     * Kept as a String, not an int; it is stored and returned without parsing.
     */
    private String adShowIndex;

    public ThirdAdConfig getThirdAdConfig() {
        return thirdAdConfig;
    }

    public void setThirdAdConfig(ThirdAdConfig thirdAdConfig) {
        this.thirdAdConfig = thirdAdConfig;
    }

    /**
     * Declared below its accessors; holds the ThirdAdConfig reference exactly as given.
     */
    private ThirdAdConfig thirdAdConfig;

    public int getIsShowSayHelloButlerDialog() {
        return isShowSayHelloButlerDialog;
    }

    public void setIsShowSayHelloButlerDialog(int isShowSayHelloButlerDialog) {
        this.isShowSayHelloButlerDialog = isShowSayHelloButlerDialog;
    }

    private int isShowSayHelloButlerDialog;

    public int getIsShowRedPacket() {
        return isShowRedPacket;
    }

    public void setIsShowRedPacket(int isShowRedPacket) {
        this.isShowRedPacket = isShowRedPacket;
    }

    public int getIsRecommendGuide() {
        return isRecommendGuide;
    }

    public void setIsRecommendGuide(int isRecommendGuide) {
        this.isRecommendGuide = isRecommendGuide;
    }

    public List<String> getSearchLabelList() {
        return searchLabelList;
    }

    public void setSearchLabelList(List<String> searchLabelList) {
        this.searchLabelList = searchLabelList;
    }

    public String getRegSucTitle() {
        return regSucTitle;
    }

    public void setRegSucTitle(String regSucTitle) {
        this.regSucTitle = regSucTitle;
    }

    public int getIsUploadPhotoUserInfoFlag() {
        return isUploadPhotoUserInfoFlag;
    }

    public void setIsUploadPhotoUserInfoFlag(int isUploadPhotoUserInfoFlag) {
        this.isUploadPhotoUserInfoFlag = isUploadPhotoUserInfoFlag;
    }

    private int isUploadPhotoUserInfoFlag;

    /**
     * Returns the stored list itself, so a caller that edits it changes what this object holds.
     */
    public ArrayList<UserBase> getListRegUser() {
        return listRegUser;
    }

    /**
     * Stores the reference it is given without copying; passing null clears the field.
     */
    public void setListRegUser(ArrayList<UserBase> listRegUser) {
        this.listRegUser = listRegUser;
    }

    private ArrayList<UserBase> listRegUser;


    public int getIsAppDirectFlag() {
        return isAppDirectFlag;
    }

    public void setIsAppDirectFlag(int isAppDirectFlag) {
        this.isAppDirectFlag = isAppDirectFlag;
    }

    public boolean isShowSendDialog() {
        return isShowSendDialog;
    }

    public void setShowSendDialog(boolean isShowSendDialog) {
        this.isShowSendDialog = isShowSendDialog;
    }

    public String getAdShowIndex() {
        return adShowIndex;
    }

    public void setAdShowIndex(String adShowIndex) {
        this.adShowIndex = adShowIndex;
    }

    private String manufacturer;//厂商  空或者其他：开启 红包 xiaomi：不开启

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
     * Like getListRegUser, it returns the live list rather than a copy.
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

    public ArrayList<String> getRecallTags() {
        return recallTags;
    }

    public void setRecallTags(ArrayList<String> recallTags) {
        this.recallTags = recallTags;
    }

    public String getIntroduceTemplate() {
        return introduceTemplate;
    }

    public void setIntroduceTemplate(String introduceTemplate) {
        this.introduceTemplate = introduceTemplate;
    }

    public int getIsInterceptSteps2() {
        return isInterceptSteps2;
    }

    public void setIsInterceptSteps2(int isInterceptSteps2) {
        this.isInterceptSteps2 = isInterceptSteps2;
    }

    public int getIsShowOneYuanDialog() {
        return isShowOneYuanDialog;
    }

    public void setIsShowOneYuanDialog(int isShowOneYuanDialog) {
        this.isShowOneYuanDialog = isShowOneYuanDialog;
    }

    public ArrayList<String> getListName() {
        return listName;
    }

    public void setListName(ArrayList<String> listName) {
        this.listName = listName;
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

    public int getFriendMsgUnreadNum() {
        return friendMsgUnreadNum;
    }

    public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
        this.friendMsgUnreadNum = friendMsgUnreadNum;
    }

    /**
     * Returns the raw string, which may be null; no conversion to a number is done.
     */
    public String getIsShowLBS() {
        return isShowLBS;
    }

    public void setIsShowLBS(String isShowLBS) {
        this.isShowLBS = isShowLBS;
    }

    public int getIsShowVideoDating() {return isShowVideoDating;}

    public void setIsShowVideoDating(int isShowVideoDating) {this.isShowVideoDating = isShowVideoDating;}

    /**
     * Returns the stored RegRedPacketInfo reference, which is null until setRegRedPacket is
     * called.
     */
    public RegRedPacketInfo getRegRedPacket() {
        return regRedPacket;
    }

    public void setRegRedPacket(RegRedPacketInfo regRedPacket) {
        this.regRedPacket = regRedPacket;
    }

    public int getIsNewVideoPay() {
        return isNewVideoPay;
    }

    public void setIsNewVideoPay(int isNewVideoPay) {
        this.isNewVideoPay = isNewVideoPay;
    }

    /**
     * Set to 0 explicitly, which matches the int default.
     */
    private int isNewVideoPay = 0;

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
    /**
     * The URL is returned unchanged; unlike RiskCheckServiceResponse.getAnswerImageUrl, nothing is
     * prepended to relative values.
     */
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

    /**
     * Returned unchanged with no check for null or blank values, so the caller decides visibility
     * from the raw value.
     */
    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }
}
