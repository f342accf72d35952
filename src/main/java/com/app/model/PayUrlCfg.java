/*
 * Holds fourteen string settings, mostly URLs plus two whose names lack the Url suffix, as a
 * mutable bean that can be serialized with java.io serialization. Each field has one getter and
 * one setter that only read or assign it, with no validation, trimming or defaulting. Any field
 * nobody set stays null, so readers must check for that. The class has no behavior of its own, and
 * whatever fills it decides what the values contain.
 */
package com.app.model;

import java.io.Serializable;

public class PayUrlCfg implements Serializable {
    /**
     * A fixed serialVersionUID lets stored or transmitted instances deserialize after compatible
     * edits, such as adding a field. Changing this number makes older serialized data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3659402009306826483L;
    private String buyServiceUrl;
    private String buyBeanUrl;
    private String buyVipUrl;
    private String buyMonthlyUrl;
    private String simpleInfoUrl;
    private String buyInsuranceUrl;
    private String oneYuanBuyUrl;
    private String showContactBuyUrl;
    /**
     * buyMsgHelp and buyWelfare are plain strings like the rest, and nothing here requires them to
     * be URLs.
     */
    private String buyMsgHelp;
    private String buyWelfare;
    private String salesPromotionUrl;
    private String userStateUrl;
    private String serviceApplyModeUrl;
    private String goNoPasswordPayUrl;

    public String getSalesPromotionUrl() {
        return salesPromotionUrl;
    }

    public void setSalesPromotionUrl(String salesPromotionUrl) {
        this.salesPromotionUrl = salesPromotionUrl;
    }

    public String getUserStateUrl() {
        return userStateUrl;
    }

    public void setUserStateUrl(String userStateUrl) {
        this.userStateUrl = userStateUrl;
    }

    public String getBuyServiceUrl() {
        return buyServiceUrl;
    }

    public void setBuyServiceUrl(String buyServiceUrl) {
        this.buyServiceUrl = buyServiceUrl;
    }

    public String getBuyBeanUrl() {
        return buyBeanUrl;
    }

    public void setBuyBeanUrl(String buyBeanUrl) {
        this.buyBeanUrl = buyBeanUrl;
    }

    public String getBuyVipUrl() {
        return buyVipUrl;
    }

    public void setBuyVipUrl(String buyVipUrl) {
        this.buyVipUrl = buyVipUrl;
    }

    public String getBuyMonthlyUrl() {
        return buyMonthlyUrl;
    }

    public void setBuyMonthlyUrl(String buyMonthlyUrl) {
        this.buyMonthlyUrl = buyMonthlyUrl;
    }

    public String getSimpleInfoUrl() {
        return simpleInfoUrl;
    }

    public void setSimpleInfoUrl(String simpleInfoUrl) {
        this.simpleInfoUrl = simpleInfoUrl;
    }

    public String getBuyInsuranceUrl() {
        return buyInsuranceUrl;
    }

    public void setBuyInsuranceUrl(String buyInsuranceUrl) {
        this.buyInsuranceUrl = buyInsuranceUrl;
    }

    public String getOneYuanBuyUrl() {
        return oneYuanBuyUrl;
    }

    public void setOneYuanBuyUrl(String oneYuanBuyUrl) {
        this.oneYuanBuyUrl = oneYuanBuyUrl;
    }

    public String getShowContactBuyUrl() {
        return showContactBuyUrl;
    }

    public void setShowContactBuyUrl(String showContactBuyUrl) {
        this.showContactBuyUrl = showContactBuyUrl;
    }

    public String getBuyMsgHelp() {
        return buyMsgHelp;
    }

    public void setBuyMsgHelp(String buyMsgHelp) {
        this.buyMsgHelp = buyMsgHelp;
    }

    public String getBuyWelfare() {
        return buyWelfare;
    }

    public void setBuyWelfare(String buyWelfare) {
        this.buyWelfare = buyWelfare;
    }

    public String getServiceApplyModeUrl() {
        return serviceApplyModeUrl;
    }

    public void setServiceApplyModeUrl(String serviceApplyModeUrl) {
        this.serviceApplyModeUrl = serviceApplyModeUrl;
    }

	public String getGoNoPasswordPayUrl() {
		return goNoPasswordPayUrl;
	}

	public void setGoNoPasswordPayUrl(String goNoPasswordPayUrl) {
		this.goNoPasswordPayUrl = goNoPasswordPayUrl;
	}
}
