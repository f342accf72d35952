/*
 * Collects independent app-wide switches, URLs and text snippets in one Serializable holder. Most
 * switches are int fields, and the three msgList helper methods treat exactly 1 as on; the other
 * int flags are exposed raw. lbsFlag, exitShowType and yuanfenShowType are Strings instead. Fields
 * are declared in several blocks between the accessors, which Java allows, and instances can be
 * written and read back through Java serialization, which ties stored forms to serialVersionUID.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 保存App一些独立开关
 */
public class OtherCfg implements Serializable {
    /**
     * Java uses this fixed id to match stored instances to the class. Keeping it unchanged lets
     * data saved before fields were added still deserialize, with the new fields taking their
     * defaults. Changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8090822078369273728L;
    /**
     * Initialized to 0 explicitly, as are isShowBlurPhoto and the two phone verification flags.
     * The other int fields rely on Java's implicit 0, so both kinds read the same when unset.
     */
    private int isCanCloseDialog = 0;//引导弹框能否关闭 默认不能
    private String recommendUrl;//推荐app
    private String servicePhoneNumber;//客服电话
    /**
     * Stored apart from couponUrl, which is declared further down; neither accessor consults the
     * other.
     */
    private int couponState;//优惠券状态
    private int onlineDialogFlag;//在线弹框开关
    private int showServiceIconInSpacePage;//个人空间界面是否显示服务icon


    public int getShowServiceIconInSpacePage() {
        return showServiceIconInSpacePage;
    }

    public void setShowServiceIconInSpacePage(int showServiceIconInSpacePage) {
        this.showServiceIconInSpacePage = showServiceIconInSpacePage;
    }


    public int getOnlineDialogFlag() {
        return onlineDialogFlag;
    }

    /**
     * Reads isShowFace, which is declared further down and, like the other raw int flags, is
     * returned as stored.
     */
    public int getIsShowFace() {
        return isShowFace;
    }

    public void setIsShowFace(int isShowFace) {
        this.isShowFace = isShowFace;
    }

    public void setOnlineDialogFlag(int onlineDialogFlag) {
        this.onlineDialogFlag = onlineDialogFlag;
    }

    public int getIsUploadPhotoUserInfoFlag() {
        return isUploadPhotoUserInfoFlag;
    }

    public void setIsUploadPhotoUserInfoFlag(int isUploadPhotoUserInfoFlag) {
        this.isUploadPhotoUserInfoFlag = isUploadPhotoUserInfoFlag;
    }

    private int isUploadPhotoUserInfoFlag;//完善个人信息开关
    private int uploadVideoFlag;//上传短视频开关
    private int isShowBlurPhoto = 0;//是否显示模糊照片

    private int isShowFace;


    public int getUploadVideoFlag() {
        return uploadVideoFlag;
    }

    public void setUploadVideoFlag(int uploadVideoFlag) {
        this.uploadVideoFlag = uploadVideoFlag;
    }

    public int getIsShowBlurPhoto() {
        return isShowBlurPhoto;
    }

    public void setIsShowBlurPhoto(int isShowBlurPhoto) {
        this.isShowBlurPhoto = isShowBlurPhoto;
    }

    public int getIsCanCloseDialog() {
        return isCanCloseDialog;
    }

    public void setIsCanCloseDialog(int isCanCloseDialog) {
        this.isCanCloseDialog = isCanCloseDialog;
    }

    private String privacyPolicyUrl;

    private String licenseUrl;//营业执照链接

    private int phoneVerificationDialogFlag = 0;//电话验证弹框开关
    private int phoneVerificationForChatFlag = 0;//聊天前电话验证开关
    private int isVerificationMobileBoot;//启动时手机验证开关
    private String verificationMobileBootContent;//启动时手机验证弹框提示内容

    private int msgListHeartAndDescFlag;//消息列表心动与描述开关
    private int msgListHeartFlag;//消息列表心动开关
    private int msgListHeartbeatDescFlag;//消息列表心动描述开关
    /**
     * Unlike the neighbouring int switches this one is a String, so callers compare text, for
     * example with equals, not numbers; it is null when unset.
     */
    private String lbsFlag;//lbs开关
    private String verifyQQUrl;//QQ认证接口
    private int redPocketSwitch;//红包开关
    /**
     * Has a getter and setter but, unlike the other msgList flags, no boolean helper, so callers
     * read the raw int.
     */
    private int msgListHeartTopFlag;

    public int getMsgListHeartAndDescFlag() {
        return msgListHeartAndDescFlag;
    }

    public void setMsgListHeartAndDescFlag(int msgListHeartAndDescFlag) {
        this.msgListHeartAndDescFlag = msgListHeartAndDescFlag;
    }

    public int getMsgListHeartTopFlag() {
        return msgListHeartTopFlag;
    }

    public void setMsgListHeartTopFlag(int msgListHeartTopFlag) {
        this.msgListHeartTopFlag = msgListHeartTopFlag;
    }

    public int getRedPocketSwitch() {
        return redPocketSwitch;
    }

    public void setRedPocketSwitch(int redPocketSwitch) {
        this.redPocketSwitch = redPocketSwitch;
    }

    public String getVerifyQQUrl() {
        return verifyQQUrl;
    }

    public void setVerifyQQUrl(String verifyQQUrl) {
        this.verifyQQUrl = verifyQQUrl;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public int getCouponState() {
        return couponState;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    //优惠券链接
    private String couponUrl;

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public int getMsgListHeartFlag() {
        return msgListHeartFlag;
    }

    public void setMsgListHeartFlag(int msgListHeartFlag) {
        this.msgListHeartFlag = msgListHeartFlag;
    }

    /**
     * True only for exactly 1: a stored 0, 2 or -1 all give false, and an unset field (0) also
     * gives false.
     */
    public boolean isMsgListHeartEnable() {
        return msgListHeartFlag == 1;
    }

    public int getMsgListHeartbeatDescFlag() {
        return msgListHeartbeatDescFlag;
    }

    public void setMsgListHeartbeatDescFlag(int msgListHeartbeatDescFlag) {
        this.msgListHeartbeatDescFlag = msgListHeartbeatDescFlag;
    }


    /**
     * Applies the same exactly-1 rule to msgListHeartbeatDescFlag alone.
     */
    public boolean isMsgListHeartbeatDescEnable() {
        return msgListHeartbeatDescFlag == 1;
    }

    /**
     * Tests only msgListHeartAndDescFlag and does not combine the separate heart and description
     * flags, so it can be true while both of those are 0.
     */
    public boolean isMsgListHeartAndDescEnable() {
        return msgListHeartAndDescFlag == 1;
    }


    public String getLbsFlag() {
        return lbsFlag;
    }

    public void setLbsFlag(String lbsFlag) {
        this.lbsFlag = lbsFlag;
    }

    /**
     * Static accessor for the constant; it returns the same value for every instance and reads no
     * field.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private String videoPluginUrl;//后台配置的插件地址
    /**
     * The version is an int, so comparisons against it are numeric; this class compares nothing
     * itself.
     */
    private int videoPluginVer;//后台配置的插件版本号
    private int isShowVideoPal;
    private int isShowOnlineStatus;
    private int isLeakingFacee;
    private int isShowMemberCenter; //是否开启会员中心


    public int getIsShowVideoPal() {
        return isShowVideoPal;
    }

    public void setIsShowVideoPal(int isShowVideoPal) {
        this.isShowVideoPal = isShowVideoPal;
    }

    public int getIsLeakingFacee() {
        return isLeakingFacee;
    }

    public void setIsLeakingFacee(int isLeakingFacee) {
        this.isLeakingFacee = isLeakingFacee;
    }

    public String getVideoPluginUrl() {
        return videoPluginUrl;
    }

    public void setVideoPluginUrl(String videoPluginUrl) {
        this.videoPluginUrl = videoPluginUrl;
    }

    public int getVideoPluginVer() {
        return videoPluginVer;
    }

    public void setVideoPluginVer(int videoPluginVer) {
        this.videoPluginVer = videoPluginVer;
    }

    public int getIsShowMemberCenter() {
        return isShowMemberCenter;
    }

    public void setIsShowMemberCenter(int isShowMemberCenter) {
        this.isShowMemberCenter = isShowMemberCenter;
    }

    public int getIsShowOnlineStatus() {
        return isShowOnlineStatus;
    }

    public void setIsShowOnlineStatus(int isShowOnlineStatus) {
        this.isShowOnlineStatus = isShowOnlineStatus;
    }

    /**
     * Both show types are Strings like lbsFlag, not int switches, so an unset value is null rather
     * than 0.
     */
    private String exitShowType;//退出弹框开关
    private String yuanfenShowType;//缘分弹框开关
    private int isShowVipWelfare;//是否显示vip福利
    private int isShowFirstVipWelfare;//是否显示首次vip福利

    public int getIsShowVipWelfare() {
        return isShowVipWelfare;
    }

    public void setIsShowVipWelfare(int isShowVipWelfare) {
        this.isShowVipWelfare = isShowVipWelfare;
    }

    public int getIsShowFirstVipWelfare() {
        return isShowFirstVipWelfare;
    }

    public void setIsShowFirstVipWelfare(int isShowFirstVipWelfare) {
        this.isShowFirstVipWelfare = isShowFirstVipWelfare;
    }

    public String getExitShowType() {
        return exitShowType;
    }

    public void setExitShowType(String exitShowType) {
        this.exitShowType = exitShowType;
    }

    public String getYuanfenShowType() {
        return yuanfenShowType;
    }

    public void setYuanfenShowType(String yuanfenShowType) {
        this.yuanfenShowType = yuanfenShowType;
    }

    public String getServicePhoneNumber() {
        return servicePhoneNumber;
    }

    public void setServicePhoneNumber(String servicePhoneNumber) {
        this.servicePhoneNumber = servicePhoneNumber;
    }

    /**
     * 支付宝提示文案
     */
    private String alipayHint1;
    /**
     * alipayHint1 and alipayHint2 are independent fields, and neither falls back to the other.
     */
    private String alipayHint2;

    /**
     * 缘分支付宝链接
     */
    private String yuanfenAliPayUrl;
    /**
     * 退出支付宝链接
     */
    private String exitAliPayUrl;

    public String getAlipayHint1() {
        return alipayHint1;
    }

    public void setAlipayHint1(String alipayHint1) {
        this.alipayHint1 = alipayHint1;
    }

    public String getAlipayHint2() {
        return alipayHint2;
    }

    public void setAlipayHint2(String alipayHint2) {
        this.alipayHint2 = alipayHint2;
    }

    public String getYuanfenAliPayUrl() {
        return yuanfenAliPayUrl;
    }

    public void setYuanfenAliPayUrl(String yuanfenAliPayUrl) {
        this.yuanfenAliPayUrl = yuanfenAliPayUrl;
    }

    public String getExitAliPayUrl() {
        return exitAliPayUrl;
    }

    public void setExitAliPayUrl(String exitAliPayUrl) {
        this.exitAliPayUrl = exitAliPayUrl;
    }

    /**
     * Stands apart from isLotSign and isLotTelephoneBill; no method here derives it from them or
     * them from it.
     */
    private int isLotEntrance;
    private int isLotSign;//抽签开关
    private int isLotTelephoneBill;//话费抽奖
    private int isSpaceSign;//个人空间显示签到icon

    public int getIsLotEntrance() {
        return isLotEntrance;
    }

    public void setIsLotEntrance(int isLotEntrance) {
        this.isLotEntrance = isLotEntrance;
    }

    public int getIsLotSign() {
        return isLotSign;
    }

    public void setIsLotSign(int isLotSign) {
        this.isLotSign = isLotSign;
    }

    public int getIsLotTelephoneBill() {
        return isLotTelephoneBill;
    }

    public void setIsLotTelephoneBill(int isLotTelephoneBill) {
        this.isLotTelephoneBill = isLotTelephoneBill;
    }

    public int getIsSpaceSign() {
        return isSpaceSign;
    }

    public void setIsSpaceSign(int isSpaceSign) {
        this.isSpaceSign = isSpaceSign;
    }

    /**
     * Like every URL getter here, returns null when the URL was never set, with no default
     * substituted.
     */
    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }
}
