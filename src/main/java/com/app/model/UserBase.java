/*
 * The serializable core profile of a user, carried by search results, comments, messages and other
 * model classes in this package. It mixes display text as Strings (nickname, height, income,
 * diploma and similar) with numeric codes (gender, age, level). It also holds a run of int flags
 * for membership, verification and video/voice options, plus an Area, an Image and a label list.
 * There are only getters and setters, and no field is validated.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户基本信息
 */
public class UserBase implements Serializable {

	/**
	 * Changing this id makes previously serialized UserBase data fail to deserialize, including
	 * copies nested inside other serialized models.
	 */
	private static final long serialVersionUID = 8677406338765232635L;

	private String id;// 用户ID
	private String nickName;// 昵称
	/**
	 * Any int is accepted here, and a newly constructed instance reads 0.
	 */
	private int gender;// 性别(0-男,1-女)
	private int age;// 年龄
	/**
	 * height, weight and income are Strings, so comparing them numerically, for example against
	 * MatcherInfo's Integer bounds, requires parsing first.
	 */
	private String height;// 身高
	private String weight;// 体重
	private String income;// 收入
	private String diploma;// 学历
	private String maritalStatus;// 婚姻状况
	private String constellation;// 星座
	/**
	 * Area and Image are held by reference and are null until set.
	 */
	private Area area;// 居住地
	private Image image;// 头像
	private String monologue;// 内心独白
	/**
	 * setLabelList keeps the caller's list and getLabelList returns it, so edits through either
	 * reference change this user.
	 */
	private List<String> labelList;// 标签
	/**
	 * level is an int with no range check.
	 */
	private int level;// 等级
	/**
	 * These yes/no values are ints, not booleans: unset ones read 0, and nothing limits them to 0
	 * or 1.
	 */
	private int isVipUser;// 是否VIP用户
	private int isMonthly;// 是否包月用户
	private int isBeanUser;// 是否宝豆用户
	private int isSpUser;// 是否SP用户
	private int isAuthentication;// 是否实名认证
	private int isVerifyMobile;// 是否验证手机
	private int isVideoUser;// 是否视频用户(0-不是,1-是)
	private int showVideo;// 是否显示视频呼叫
	private int showVoice;// 是否显示语音呼叫
	/**
	 * videoOnLine is an int status code that this class does not interpret.
	 */
	private int videoOnLine;// 视频在线状态
	private int isLock;// 头像是否加锁(0-未锁,1-锁)
	private int isRead;// 是否已读
	/**
	 * Unlike the int flags above, this is a boolean with accessors isSayHello() and setSayHello(),
	 * so bean-based tools name the property sayHello.
	 */
	private boolean isSayHello;// 是否已打招呼

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getDiploma() {
		return diploma;
	}

	public void setDiploma(String diploma) {
		this.diploma = diploma;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public List<String> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<String> labelList) {
		this.labelList = labelList;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getIsVipUser() {
		return isVipUser;
	}

	public void setIsVipUser(int isVipUser) {
		this.isVipUser = isVipUser;
	}

	public int getIsMonthly() {
		return isMonthly;
	}

	public void setIsMonthly(int isMonthly) {
		this.isMonthly = isMonthly;
	}

	public int getIsBeanUser() {
		return isBeanUser;
	}

	public void setIsBeanUser(int isBeanUser) {
		this.isBeanUser = isBeanUser;
	}

	public int getIsSpUser() {
		return isSpUser;
	}

	public void setIsSpUser(int isSpUser) {
		this.isSpUser = isSpUser;
	}

	public int getIsAuthentication() {
		return isAuthentication;
	}

	public void setIsAuthentication(int isAuthentication) {
		this.isAuthentication = isAuthentication;
	}

	public int getIsVerifyMobile() {
		return isVerifyMobile;
	}

	public void setIsVerifyMobile(int isVerifyMobile) {
		this.isVerifyMobile = isVerifyMobile;
	}

	public int getIsVideoUser() {
		return isVideoUser;
	}

	public void setIsVideoUser(int isVideoUser) {
		this.isVideoUser = isVideoUser;
	}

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

	public int getVideoOnLine() {
		return videoOnLine;
	}

	public void setVideoOnLine(int videoOnLine) {
		this.videoOnLine = videoOnLine;
	}

	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public boolean isSayHello() {
		return isSayHello;
	}

	public void setSayHello(boolean isSayHello) {
		this.isSayHello = isSayHello;
	}
}
