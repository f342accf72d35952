/*
 * Holds the fields of a registration request without phone or code, as a bean with getters and
 * setters. Both constructors read the carrier number, verification type, Android id and Alipay
 * flag from ToastUtil and the token from the YYApplication singleton. They derive uid from the
 * userId argument by subtracting a fixed offset. The longer constructor also stores profile
 * details. appid is never set by a constructor, and birthday has no getter.
 */
package com.app.model.request;

import com.app.YYApplication;
import com.app.model.LocationInfo;
import com.app.util.ToastUtil;
import com.yy.util.strings.StringUtils;

import java.util.List;

public class RegisterRequest {
	
    private String androidid;
    private String deeplinkFrom;
	private int age;
	private int gender;
	private LocationInfo locationInfo;
	// 电信、移动、联通
    private String centerNumber;
    /**
     * The initial 0 is always overwritten, because both constructors assign
     * ToastUtil.getVerType().
     */
    private int verType = 0;
    // 设备唯一标识码
    private String did;
    private String birthday;
    private String diploma;
    private String work;
    private String income;
    private String height;
    private List<String> listDisposition;
    private List<String> listHobby;
    private String appid;
    //用户ID
	private String uid;
	//是否支持支付宝
	private int isAliPay;
    
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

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

	public String getDeeplinkFrom() {
		return deeplinkFrom;
	}

	public void setDeeplinkFrom(String deeplinkFrom) {
		this.deeplinkFrom = deeplinkFrom;
	}

	/**
	 * userId itself is not stored; only its offset form can reach uid.
	 */
	public RegisterRequest(int age, int gender, String userId, LocationInfo locationInfo, String did) {
		super();
		this.age = age;
		this.gender = gender;
		this.locationInfo = locationInfo;
		this.centerNumber=ToastUtil.getCenterNumber();
		verType = ToastUtil.getVerType();
		//通过userId获取相应的inviteCode
		if(!StringUtils.isEmpty(userId)){
			try {
				// For example, userId "1000123" gives uid "123", and "999999" gives "-1". A
				// non-numeric userId throws NumberFormatException, which is printed, and uid stays
				// null.
				int inviteCode=Integer.parseInt(userId)-1000000;
				uid = String.valueOf(inviteCode);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		this.did = did;
		this.deeplinkFrom=YYApplication.getInstance().getToken();
		androidid=ToastUtil.getAndroidId();
		isAliPay=ToastUtil.isAliPay()? 1:0;
	}

	/**
	 * Long form: it uses the same carrier, token and uid derivation as the short constructor, then
	 * stores the profile fields. The lists are kept by reference.
	 */
	public RegisterRequest(int age, int gender, String userId, LocationInfo locationInfo, String did, String birthday, String diploma, String work, String income, String height, List<String> listDisposition,
			List<String> listHobby) {
		super();
		this.age = age;
		this.gender = gender;
		this.locationInfo = locationInfo;
		this.centerNumber=ToastUtil.getCenterNumber();
		verType = ToastUtil.getVerType();
		
		// This is the same offset rule as the short constructor: a null or empty userId skips it
		// and leaves uid null.
		if(!StringUtils.isEmpty(userId)){
			try {
			int inviteCode=Integer.parseInt(userId)-1000000;
			uid = String.valueOf(inviteCode);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		this.did = did;
		deeplinkFrom=YYApplication.getInstance().getToken();
		this.birthday = birthday;
		this.diploma = diploma;
		this.work = work;
		this.income = income;
		this.height = height;
		this.listDisposition = listDisposition;
		this.listHobby = listHobby;
		androidid=ToastUtil.getAndroidId();
		isAliPay=ToastUtil.isAliPay()? 1:0;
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
	public String getCenterNumber() {
		return centerNumber;
	}

	public void setCenterNumber(String centerNumber) {
		this.centerNumber = centerNumber;
	}

	public int getVerType() {
		return verType;
	}

	public void setVerType(int verType) {
		this.verType = verType;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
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
