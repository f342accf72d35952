/*
 * Serializable member-center configuration. Int switches decide whether the VIP advert, the helper
 * monthly feature and the yidun validity view are shown. Alongside them sit String advert texts,
 * insurance text and button validity times. Every value is stored exactly as set, with no checks
 * or conversion.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 会员中心(配置实体)
 */
public class MemberCenterCfg implements Serializable {

	/**
	 * Only 0 and 1 are described for these switches, but each setter takes any int unchanged, so
	 * other values are kept too.
	 */
	private int isShowWelfare;//是否显示底部VIP广告 0 不显示，1显示
	private String insuranceMsg;//底部保障配置
	private String beanMsg;//金币广告配置
	private int isShowMsgHelper;//是否显示小秘书的月功能。0,不显示，　１：显示
	
	/**
	 * The three validity times are Strings; nothing here parses them or compares them with the
	 * current time.
	 */
	private String msgHelperValidTime;//小秘书微信开通时按钮有效期
	private String vipValidTime;//会员开通时按钮的有效期
	private String monthlyValidTime;//包月开通，按钮有效期
	
	private String yidunTitle;
	private String yidunTime;
	private int showYiDun;//是否显示vip有限期视图 0 不显示，1 显示

	public int getShowYiDun() {
		return showYiDun;
	}
	public void setShowYiDun(int showYiDun) {
		this.showYiDun = showYiDun;
	}
	public String getYidunTitle() {
		return yidunTitle;
	}
	public void setYidunTitle(String yidunTitle) {
		this.yidunTitle = yidunTitle;
	}
	public String getYidunTime() {
		return yidunTime;
	}
	public void setYidunTime(String yidunTime) {
		this.yidunTime = yidunTime;
	}
	public String getMonthlyValidTime() {
		return monthlyValidTime;
	}
	public void setMonthlyValidTime(String monthlyValidTime) {
		this.monthlyValidTime = monthlyValidTime;
	}
	public String getVipValidTime() {
		return vipValidTime;
	}
	public void setVipValidTime(String vipValidTime) {
		this.vipValidTime = vipValidTime;
	}
	public String getMsgHelperValidTime() {
		return msgHelperValidTime;
	}
	public void setMsgHelperValidTime(String msgHelperValidTime) {
		this.msgHelperValidTime = msgHelperValidTime;
	}
	public int getIsShowMsgHelper() {
		return isShowMsgHelper;
	}
	public void setIsShowMsgHelper(int isShowMsgHelper) {
		this.isShowMsgHelper = isShowMsgHelper;
	}
	public int getIsShowWelfare() {
		return isShowWelfare;
	}
	public void setIsShowWelfare(int isShowWelfare) {
		this.isShowWelfare = isShowWelfare;
	}
	public String getInsuranceMsg() {
		return insuranceMsg;
	}
	public void setInsuranceMsg(String insuranceMsg) {
		this.insuranceMsg = insuranceMsg;
	}
	public String getBeanMsg() {
		return beanMsg;
	}
	public void setBeanMsg(String beanMsg) {
		this.beanMsg = beanMsg;
	}
}
