/*
 * Holds the fields of a phone-number registration request as a bean with getters and setters. Both
 * constructors copy the caller's values and then fill four fields from process-wide sources: uid
 * and deeplinkFrom come from the YYApplication singleton, and androidid and isAliPay come from
 * ToastUtil. YYApplication must therefore be set up before either constructor runs. The longer
 * constructor also stores profile details (birthday, diploma, work, income, height and two string
 * lists). appid has no constructor argument and stays null until setAppid is called.
 */
package com.app.model.request;

import com.app.YYApplication;
import com.app.model.LocationInfo;
import com.app.util.ToastUtil;

import java.util.List;

public class MobileRegRequest {

	private String appid;
	private String androidid;
	private int cmd;
	private String phone;
	private String code;
	private int age;
	private int gender;
	private LocationInfo locationInfo;
	private String random;
	private String did;
	private String uid;
	private String deeplinkFrom;
	/**
	 * Holds 1 when ToastUtil.isAliPay() was true at construction and 0 otherwise; the class offers
	 * no getter or setter for it.
	 */
	private int isAliPay;
	private String birthday;
	private String diploma;
	private String work;
	private String income;
	private String height;
	private List<String> listDisposition;
	private List<String> listHobby;
	
	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAndroidid() {
		return androidid;
	}

	public void setAndroidid(String androidid) {
		this.androidid = androidid;
	}

	/**
	 * Short form for when no profile details are collected; birthday, diploma, work, income,
	 * height and both lists stay null.
	 */
	public MobileRegRequest(int cmd, String phone, String code, int age, int gender, String random, LocationInfo locationInfo, String did) {
		super();
		this.cmd = cmd;
		this.phone = phone;
		this.code = code;
		this.age = age;
		this.gender = gender;
		this.random = random;
		this.locationInfo = locationInfo;
		this.did = did;
		// uid is not a parameter here: it is whatever getUserSign() returns from the application
		// singleton at construction time.
		this.uid=YYApplication.getInstance().getUserSign();
		// deeplinkFrom is filled from the application's getToken(), not from an argument.
		deeplinkFrom=YYApplication.getInstance().getToken();
		androidid=ToastUtil.getAndroidId();
		// Converts the boolean to an int flag, e.g. isAliPay() returning true stores 1.
		isAliPay=ToastUtil.isAliPay()? 1:0;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getDeeplinkFrom() {
		return deeplinkFrom;
	}

	public void setDeeplinkFrom(String deeplinkFrom) {
		this.deeplinkFrom = deeplinkFrom;
	}

	public int getCmd() {
		return cmd;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getRandom() {
		return random;
	}
	public void setRandom(String random) {
		this.random = random;
	}

	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}

	/**
	 * Long form: it sets the shared fields exactly as the short constructor does, then the profile
	 * fields. The two lists are stored by reference, so later changes the caller makes to them
	 * show through the getters.
	 */
	public MobileRegRequest(int cmd, String phone, String code, int age, int gender, String random, LocationInfo locationInfo, String did, String birthday, String diploma, String work, String income,
			String height, List<String> listDisposition, List<String> listHobby) {
		super();
		this.cmd = cmd;
		this.phone = phone;
		this.code = code;
		this.age = age;
		this.gender = gender;
		this.random = random;
		this.locationInfo = locationInfo;
		this.did = did;
		this.uid=YYApplication.getInstance().getUserSign();
		deeplinkFrom=YYApplication.getInstance().getToken();
		androidid=ToastUtil.getAndroidId();
		isAliPay=ToastUtil.isAliPay()? 1:0;
		this.birthday = birthday;
		this.diploma = diploma;
		this.work = work;
		this.income = income;
		this.height = height;
		this.listDisposition = listDisposition;
		this.listHobby = listHobby;
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getDiploma() {
		return diploma;
	}

	public void setDiploma(String diploma) {
		this.diploma = diploma;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public List<String> getListDisposition() {
		return listDisposition;
	}

	public void setListDisposition(List<String> listDisposition) {
		this.listDisposition = listDisposition;
	}

	public List<String> getListHobby() {
		return listHobby;
	}

	public void setListHobby(List<String> listHobby) {
		this.listHobby = listHobby;
	}

}
