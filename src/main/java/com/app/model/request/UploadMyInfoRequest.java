/*
 * Holds the profile values a user edits and submits. Every field except fromPage has a getter and
 * setter, while fromPage is set only by the constructor. Object-typed fields stay null until set,
 * so a caller can tell an untouched field from a chosen value. bloodType and diploma are the
 * exception, because their getters turn null into 0.
 */
package com.app.model.request;

import com.app.model.Area;
import com.app.model.CareAbout;
import com.app.model.MatcherInfo;

import java.util.ArrayList;

public class UploadMyInfoRequest {
	private String nickName;
	private String monologue;
	private String fromPage;
	private Area area;
	private Area nativePlace;
	private String height;
	private String weight;
	/**
	 * bloodType and diploma are boxed Integers like the other codes, but their getters below
	 * return a primitive int.
	 */
	private Integer bloodType;
	private Integer diploma;
	private Integer work;
	private Integer income;
	private Integer charm;
	/**
	 * The setters store the caller's ArrayList instance itself, so later changes the caller makes
	 * to that list also show through these getters.
	 */
	private ArrayList<Integer> listHobby;
	private ArrayList<Integer> listDisposition;
	private Integer maritalStatus;
	private Integer houseStatus;
	private Integer yiDiLian;
	private Integer iLikeType;
	private Integer premaritalSex;
	private Integer parentsLiveWith;
	private Integer childStatus;
	private String birthday;
	private MatcherInfo matcherInfo;
	private Integer constellationId;
	private CareAbout careAbout;

	/**
	 * Only fromPage is set here; every other field starts null.
	 */
	public UploadMyInfoRequest(String fromPage) {
		super();
		this.fromPage = fromPage;
	}

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public ArrayList<Integer> getListHobby() {
		return listHobby;
	}

	public void setListHobby(ArrayList<Integer> listHobby) {
		this.listHobby = listHobby;
	}

	public ArrayList<Integer> getListDisposition() {
		return listDisposition;
	}

	public void setListDisposition(ArrayList<Integer> listDisposition) {
		this.listDisposition = listDisposition;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Area getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(Area nativePlace) {
		this.nativePlace = nativePlace;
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

	/**
	 * Checks for null before unboxing, so an unset bloodType reads as 0 instead of throwing
	 * NullPointerException. For example, setBloodType(3) makes this return 3, and
	 * setBloodType(null) makes it return 0.
	 */
	public int getBloodType() {
		return bloodType == null ? 0 : bloodType;
	}

	public void setBloodType(Integer bloodType) {
		this.bloodType = bloodType;
	}

	/**
	 * Uses the same null-to-0 rule as getBloodType, so an unset diploma and a diploma set to 0
	 * both return 0 and cannot be told apart here.
	 */
	public int getDiploma() {
		return diploma == null ? 0 : diploma;
	}

	public void setDiploma(Integer diploma) {
		this.diploma = diploma;
	}

	/**
	 * Unlike getBloodType and getDiploma, this getter and the remaining Integer getters return
	 * null when the value was never set.
	 */
	public Integer getWork() {
		return work;
	}

	public void setWork(Integer work) {
		this.work = work;
	}

	public Integer getIncome() {
		return income;
	}

	public void setIncome(Integer income) {
		this.income = income;
	}

	/**
	 * 个人魅力
	 * 
	 * @return
	 */
	public Integer getCharm() {
		return charm;
	}

	public void setCharm(Integer charm) {
		this.charm = charm;
	}

	/**
	 * 婚姻状况
	 * 
	 * @return
	 */
	public Integer getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(Integer maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	/**
	 * 房屋情况
	 * 
	 * @return
	 */
	public Integer getHouseStatus() {
		return houseStatus;
	}

	public void setHouseStatus(Integer houseStatus) {
		this.houseStatus = houseStatus;
	}

	/**
	 * 异地恋
	 * 
	 * @return
	 */
	public Integer getYiDiLian() {
		return yiDiLian;
	}

	public void setYiDiLian(Integer yiDiLian) {
		this.yiDiLian = yiDiLian;
	}

	public Integer getiLikeType() {
		return iLikeType;
	}

	public void setiLikeType(Integer iLikeType) {
		this.iLikeType = iLikeType;
	}

	public Integer getPremaritalSex() {
		return premaritalSex;
	}

	public void setPremaritalSex(Integer premaritalSex) {
		this.premaritalSex = premaritalSex;
	}

	public Integer getParentsLiveWith() {
		return parentsLiveWith;
	}

	public void setParentsLiveWith(Integer parentsLiveWith) {
		this.parentsLiveWith = parentsLiveWith;
	}

	public Integer getChildStatus() {
		return childStatus;
	}

	public void setChildStatus(Integer childStatus) {
		this.childStatus = childStatus;
	}

	public MatcherInfo getMatcherInfo() {
		return matcherInfo;
	}

	public void setMatcherInfo(MatcherInfo matcherInfo) {
		this.matcherInfo = matcherInfo;
	}

	public Integer getConstellationId() {
		return constellationId;
	}

	/**
	 * Takes a primitive int and boxes it, so this setter cannot put constellationId back to null;
	 * the field is null only until the first call.
	 */
	public void setConstellationId(int constellationId) {
		this.constellationId = constellationId;
	}

	public CareAbout getCareAbout() {
		return careAbout;
	}

	public void setCareAbout(CareAbout careAbout) {
		this.careAbout = careAbout;
	}

}
