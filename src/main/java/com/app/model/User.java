/*
 * Profile model that adds contact, lifestyle, media, verification and social data to UserBase.
 * Every member is a private field with a plain getter and setter, and none of them validates,
 * converts or copies anything. Getters return the stored value or list reference itself, so a
 * caller that changes a returned list changes this User. Several ints and strings hold coded
 * states whose meanings are only given in the field comments.
 */
package com.app.model;

import com.app.video.RecordVideoUser;

import java.util.ArrayList;
import java.util.List;

public class User extends UserBase {
	/**
	 * Java serialization uses this fixed value to match stored User data with this class; the
	 * static getSerialversionuid returns it.
	 */
	private static final long serialVersionUID = 9104163732945630532L;

	private String account; // 用户名
	private String password; // 密码
	private String name; // 真实姓名
	private String iLikeType; // 择偶标准
	private String mobile; // 手机号
	private String infoText; // 动态标题
	private String moreInfoText; // (心事、动态描述)
	private String matcherText; // 角色介绍
	private int isSetLabel; // 是否设置了标签(0-未设置,1-已设置)
	/**
	 * The initializer 0 and the int default are the same value, so these explicit zeros change
	 * nothing.
	 */
	private int monologueState = 0; //霸屏状态(0-正常,1-霸屏置顶,2-霸屏头像加边框)
	private int onlineState = 0; //在线状态(0-离线,1-在线)
	private int videoDiamondCount = 0; //视频消耗钻石数

	/**
	 * Like showWxQq, an int toggle that reads 0 when the field is never set.
	 */
	private int showYiDun;//是否显示易盾
	private int showWxQq;//是否显示微信qq号码
	private List<Advert> advertBooks;//支付的积分兑换
	/**
	 * Stored as long seconds; a caller needing milliseconds must multiply by 1000, for example 12
	 * becomes 12000.
	 */
	private long audioTime; // 语音时长 单位秒
	private String audioUrl; // 语音URL
	/**
	 * Only 2 and 3 are listed, so the default 0 matches neither kind.
	 */
	private int infoLevel; // 心事 = 2/动态 = 3
	/**
	 * Default 0 is outside the listed 1 to 4 codes, so 0 reads as an unset blood type.
	 */
	private int bloodType; // 血型 =1-O型,2-A型,3-B型,4-AB型
	private int beanCurrencyCount; // 钻石数
	private Advert userSpaceConfig; //个人空间广告设置（钻石支付）
	private int fansCount;// 我的粉丝数量

	/**
	 * A string status kept apart from the int onlineState; nothing here keeps the two in step.
	 */
	private String nameState; // 用户真实登录状态(上线/下线/隐身)
	private int isBlackList = 0; // 是否被加入黑名单(0-没加入/1-加入)
	private int isFollow = 0; // 是否被关注(0-没关注/1-关注)

	/**
	 * No initializer, so 0 until set, like the other verify flags.
	 */
	private int isVerifyIdentity; // 是否认证身份(审核通过)
	private int isMatchmakerUser; // 是否相亲用户(1-是/0-否)
	private String charm;
	private Area nativePlace; // 籍贯
	private String gif; // 用户gif图
	private String loginTime; // 最后登录时间

	private String wechat;// 微信号
	private String qq;// qq号

	private int isVerifyServiceman;// 是否认证军人
	private String cardNo;

	private String birthday;// 生日
	private String work;// 职业
	/**
	 * Declared as a String although its codes are numbers, so compare against "1", "2" or "3", not
	 * ints.
	 */
	private String houseStatus;// 住房情况 =1-有,2-租住,3-无
	private String childStatus;// 孩子情况
	private String yiDiLian;// 易地恋
	private String parentsLiveWith;// 生活
	private String premaritalSex;// 婚前性行为

	/**
	 * A long, while fansCount is an int, so the two counts are read through getters of different
	 * types.
	 */
	private long followNum;// 关注数
	private List<Image> listImage;
	private MatcherInfo matcherInfo;
	private CareAbout careAbout;
	private int isShowLoveInsurance;// 是否显示真爱保险模块
	private int isBuyInsurance;// 是否购买保险
	private int isVerifyQQ;// QQ认证
	/**
	 * These three are ArrayList in field and accessor types, while the other lists use List, so
	 * setters only accept ArrayList instances.
	 */
	private ArrayList<String> listLable;// 心事标签
	private ArrayList<String> listHobby;// ** 兴趣爱好
	private ArrayList<String> listDisposition;// ** 个性性格
	private List<SeeMe> listSeeMe;// ** 谁关注我
	/**
	 * Despite the Num suffix, the listed values are only 0 and 1.
	 */
	private int matchQaNum;//客户匹配问答 0-未做/1-已做
	
	/**
	 * Single video entry and the list below are stored separately; setting one does not touch the
	 * other.
	 */
	private RecordVideoUser recordVideoUser;
	private List<RecordVideoUser> recordVideoUserList;

	public RecordVideoUser getRecordVideoUser() {
		return recordVideoUser;
	}

	public void setRecordVideoUser(RecordVideoUser recordVideoUser) {
		this.recordVideoUser = recordVideoUser;
	}

	public String getCharm() {
		return charm;
	}

	public void setCharm(String charm) {
		this.charm = charm;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getHouseStatus() {
		return houseStatus;
	}

	public void setHouseStatus(String houseStatus) {
		this.houseStatus = houseStatus;
	}

	public String getChildStatus() {
		return childStatus;
	}

	public void setChildStatus(String childStatus) {
		this.childStatus = childStatus;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the stored list itself, or null if never set; the same holds for every list getter
	 * in this class.
	 */
	public ArrayList<String> getListHobby() {
		return listHobby;
	}

	public void setListHobby(ArrayList<String> listHobby) {
		this.listHobby = listHobby;
	}

	public ArrayList<String> getListDisposition() {
		return listDisposition;
	}

	public void setListDisposition(ArrayList<String> listDisposition) {
		this.listDisposition = listDisposition;
	}

	public List<Image> getListImage() {
		return listImage;
	}

	public void setListImage(List<Image> listImage) {
		this.listImage = listImage;
	}

	public MatcherInfo getMatcherInfo() {
		return matcherInfo;
	}

	public void setMatcherInfo(MatcherInfo matcherInfo) {
		this.matcherInfo = matcherInfo;
	}

	/**
	 * Static, so it can be called without an instance; it always returns the constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * The accessor names keep the field's lowercase i after get and set.
	 */
	public String getiLikeType() {
		return iLikeType;
	}

	public void setiLikeType(String iLikeType) {
		this.iLikeType = iLikeType;
	}

	public int getInfoLevel() {
		return infoLevel;
	}

	public void setInfoLevel(int infoLevel) {
		this.infoLevel = infoLevel;
	}

	public int getBeanCurrencyCount() {
		return beanCurrencyCount;
	}

	public void setBeanCurrencyCount(int beanCurrencyCount) {
		this.beanCurrencyCount = beanCurrencyCount;
	}

	public List<SeeMe> getListSeeMe() {
		return listSeeMe;
	}

	public void setListSeeMe(List<SeeMe> listSeeMe) {
		this.listSeeMe = listSeeMe;
	}

	/**
	 * Reads 0 on a fresh object because of the field initializer; 1 means followed, as with
	 * isBlackList.
	 */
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

	public String getYiDiLian() {
		return yiDiLian;
	}

	public void setYiDiLian(String yiDiLian) {
		this.yiDiLian = yiDiLian;
	}

	public String getPremaritalSex() {
		return premaritalSex;
	}

	public void setPremaritalSex(String premaritalSex) {
		this.premaritalSex = premaritalSex;
	}

	public String getParentsLiveWith() {
		return parentsLiveWith;
	}

	public void setParentsLiveWith(String parentsLiveWith) {
		this.parentsLiveWith = parentsLiveWith;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getNameState() {
		return nameState;
	}

	public void setNameState(String nameState) {
		this.nameState = nameState;
	}

	/**
	 * The value follows the codes 0, 1 and 2 from the field comment; any other int is stored as
	 * is.
	 */
	public int getMonologueState() {
		return monologueState;
	}

	public void setMonologueState(int monologueState) {
		this.monologueState = monologueState;
	}

	/**
	 * 0 on a fresh object, which the field comment gives as offline.
	 */
	public int getOnlineState() {
		return onlineState;
	}

	public void setOnlineState(int onlineState) {
		this.onlineState = onlineState;
	}

	public int getIsMatchmakerUser() {
		return isMatchmakerUser;
	}

	public void setIsMatchmakerUser(int isMatchmakerUser) {
		this.isMatchmakerUser = isMatchmakerUser;
	}

	public int getBloodType() {
		return bloodType;
	}

	public void setBloodType(int bloodType) {
		this.bloodType = bloodType;
	}

	public Area getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(Area nativePlace) {
		this.nativePlace = nativePlace;
	}

	public int getIsVerifyIdentity() {
		return isVerifyIdentity;
	}

	public void setIsVerifyIdentity(int isVerifyIdentity) {
		this.isVerifyIdentity = isVerifyIdentity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	

	/**
	 * Returns a long; callers storing it in an int may truncate large counts.
	 */
	public long getFollowNum() {
		return followNum;
	}

	public void setFollowNum(long followNum) {
		this.followNum = followNum;
	}

	/**
	 * The stored list reference, or null until a setter runs.
	 */
	public List<Advert> getAdvertBooks() {
		return advertBooks;
	}

	public void setAdvertBooks(List<Advert> advertBooks) {
		this.advertBooks = advertBooks;
	}
	
	public int getIsVerifyServiceman() {
		return isVerifyServiceman;
	}

	public void setIsVerifyServiceman(int isVerifyServiceman) {
		this.isVerifyServiceman = isVerifyServiceman;
	}

	public int getShowYiDun() {
		return showYiDun;
	}

	public void setShowYiDun(int showYiDun) {
		this.showYiDun = showYiDun;
	}

	public CareAbout getCareAbout() {
		return careAbout;
	}

	public void setCareAbout(CareAbout careAbout) {
		this.careAbout = careAbout;
	}

	public int getIsShowLoveInsurance() {
		return isShowLoveInsurance;
	}

	public void setIsShowLoveInsurance(int isShowLoveInsurance) {
		this.isShowLoveInsurance = isShowLoveInsurance;
	}

	public int getIsBuyInsurance() {
		return isBuyInsurance;
	}

	public void setIsBuyInsurance(int isBuyInsurance) {
		this.isBuyInsurance = isBuyInsurance;
	}

	public int getIsVerifyQQ() {
		return isVerifyQQ;
	}

	public void setIsVerifyQQ(int isVerifyQQ) {
		this.isVerifyQQ = isVerifyQQ;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * Returns whole seconds as stored; no conversion happens here.
	 */
	public long getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(long audioTime) {
		this.audioTime = audioTime;
	}

	public ArrayList<String> getListLable() {
		return listLable;
	}

	public void setListLable(ArrayList<String> listLable) {
		this.listLable = listLable;
	}

	public String getInfoText() {
		return infoText;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	public String getMoreInfoText() {
		return moreInfoText;
	}

	public void setMoreInfoText(String moreInfoText) {
		this.moreInfoText = moreInfoText;
	}

	public String getMatcherText() {
		return matcherText;
	}

	public void setMatcherText(String matcherText) {
		this.matcherText = matcherText;
	}

	public int getIsSetLabel() {
		return isSetLabel;
	}

	public void setIsSetLabel(int isSetLabel) {
		this.isSetLabel = isSetLabel;
	}

	/**
	 * Returns 0 until set, which the field comment reads as not done.
	 */
	public int getMatchQaNum() {
		return matchQaNum;
	}

	public void setMatchQaNum(int matchQaNum) {
		this.matchQaNum = matchQaNum;
	}

	/**
	 * Returns 0 on a fresh object because of the field initializer.
	 */
	public int getVideoDiamondCount() {
		return videoDiamondCount;
	}

	public void setVideoDiamondCount(int videoDiamondCount) {
		this.videoDiamondCount = videoDiamondCount;
	}

	public String getGif() {
		return gif;
	}

	public void setGif(String gif) {
		this.gif = gif;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public Advert getUserSpaceConfig() {
		return userSpaceConfig;
	}

	public void setUserSpaceConfig(Advert userSpaceConfig) {
		this.userSpaceConfig = userSpaceConfig;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getShowWxQq() {
		return showWxQq;
	}

	public void setShowWxQq(int showWxQq) {
		this.showWxQq = showWxQq;
	}

	/**
	 * Returns the list held apart from getRecordVideoUser; the two may disagree.
	 */
	public List<RecordVideoUser> getRecordVideoUserList() {
		return recordVideoUserList;
	}

	public void setRecordVideoUserList(List<RecordVideoUser> recordVideoUserList) {
		this.recordVideoUserList = recordVideoUserList;
	}
}
