/*
 * Stores what the third-party login returns: registration time, session id, token, the User and a
 * UserBase list. It also holds int flags for first-time profile setup, the Q&A switch and two
 * display options. Each accessor pair reads or writes one field with no checks.
 */
package com.app.model.response;

import com.app.model.User;
import com.app.model.UserBase;

import java.util.ArrayList;

/**
 * QQ第三方联合登陆返回的数据封装
 */
public class QQLoginResponse {

	private String regTime;		//注册日期  

	private 	String sessionId;  //sessionid
	private String token;		//用户token
	
	private User user;			//用户
	/**
	 * Typed as ArrayList, so the setter accepts only that class and the getter returns the same
	 * instance it was given.
	 */
	private ArrayList<UserBase> listUser;
	private int isInitReg;		//是否需要初始化用户资料，0:不需要,1:需要，所有要初始化资料的地方跳转到编辑资料界面,完成后回调初始化资料接口
	/**
	 * The explicit 0 matches the default an int field gets anyway, so a new response starts with
	 * the switch closed.
	 */
	private int isQaSwitch = 0;		//0:关闭，1:开启,控制快聊是否开启问答红点
	private int isShowService;
	private int isShowUploadImg;
	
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
	public int getIsInitReg() {
		return isInitReg;
	}
	public void setIsInitReg(int isInitReg) {
		this.isInitReg = isInitReg;
	}
	public int getIsQaSwitch() {
		return isQaSwitch;
	}
	public void setIsQaSwitch(int isQaSwitch) {
		this.isQaSwitch = isQaSwitch;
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
}
