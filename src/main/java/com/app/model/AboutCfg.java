/*
 * Holds about-screen configuration as serializable Strings plus one int stop time. Most members
 * are plain getters and setters. The welcome-image getter turns a relative path into a full
 * address using the running application's server URL.
 */
package com.app.model;

import com.app.YYApplication;
import com.yy.util.strings.StringUtils;

import java.io.Serializable;

/**
 * 关于本系统(配置实体)
 */
public class AboutCfg implements Serializable {

	private static final long serialVersionUID = -607730656040381013L;
	
	private String helpAnswer;// 帮助答案
	private String securityCenter;// 安全中心
	private String welcomeImg;//欢迎页图片
	private String welcomeUrl;
	/**
	 * Read and written through getCoopenLoadUrl and setCoopenLoadUrl, so the accessor name differs
	 * from the field name; the same holds for clickUrl and the CoopenClickUrl pair.
	 */
	private String onLoadUrl;
	private String clickUrl;
	private String expirationTime;
	private int stopTime;

	public String getWelcomeUrl() {
		return welcomeUrl;
	}

	public void setWelcomeUrl(String welcomeUrl) {
		this.welcomeUrl = welcomeUrl;
	}
	
	public String getCoopenLoadUrl() {
		return onLoadUrl;
	}

	public void setCoopenLoadUrl(String onLoadUrl) {
		this.onLoadUrl = onLoadUrl;
	}
	
	public String getCoopenClickUrl() {
		return clickUrl;
	}

	public void setCoopenClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	public String getSecurityCenter() {
		return securityCenter;
	}

	public void setSecurityCenter(String securityCenter) {
		this.securityCenter = securityCenter;
	}

	public String getHelpAnswer() {
		return helpAnswer;
	}

	public void setHelpAnswer(String helpAnswer) {
		this.helpAnswer = helpAnswer;
	}

	public String getWelcomeImg() {
		// 相对路径时补上服务器地址
		if(!StringUtils.isEmpty(welcomeImg)){
			if(!welcomeImg.trim().toLowerCase().startsWith("http"))
			welcomeImg=YYApplication.getInstance().getServerUrl()+"/"+welcomeImg;
		}
		return welcomeImg;
	}
	
	public void setWelcomeImg(String welcomeImg) {
		this.welcomeImg = welcomeImg;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public int getStopTime() {
		return stopTime;
	}

	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
	}


	
}
