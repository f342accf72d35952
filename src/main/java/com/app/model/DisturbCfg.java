/*
 * Serializable bundle of six int message-filter settings: hello letters, missing avatar, other
 * province, age mismatch, unverified identity and VIP message recommendation. Each has a plain
 * getter and setter and defaults to 0 when never set. The values are ints rather than booleans, so
 * readers must compare them against the specific codes they expect.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 防骚扰配置
 */
public class DisturbCfg implements Serializable {

	private static final long serialVersionUID = 1334083284294196205L;

	private int helloLetter;// 招呼信过滤(0-未设置,1-已设置)
	private int noHeadImg;// 过滤无头像
	private int diffProvinces;// 过滤外省
	private int noConformAge;// 过滤年龄不符
	private int noVerifyIdentity;// 过滤未认证身份
	private int vipMsg;// VIP消息推荐

	public int getHelloLetter() {
		return helloLetter;
	}

	public void setHelloLetter(int helloLetter) {
		this.helloLetter = helloLetter;
	}

	public int getNoHeadImg() {
		return noHeadImg;
	}

	public void setNoHeadImg(int noHeadImg) {
		this.noHeadImg = noHeadImg;
	}

	public int getDiffProvinces() {
		return diffProvinces;
	}

	public void setDiffProvinces(int diffProvinces) {
		this.diffProvinces = diffProvinces;
	}

	public int getNoConformAge() {
		return noConformAge;
	}

	public void setNoConformAge(int noConformAge) {
		this.noConformAge = noConformAge;
	}

	public int getNoVerifyIdentity() {
		return noVerifyIdentity;
	}

	public void setNoVerifyIdentity(int noVerifyIdentity) {
		this.noVerifyIdentity = noVerifyIdentity;
	}

	public int getVipMsg() {
		return vipMsg;
	}

	public void setVipMsg(int vipMsg) {
		this.vipMsg = vipMsg;
	}
}
