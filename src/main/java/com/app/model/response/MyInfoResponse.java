/*
 * Carries the data for the user's own info: the User, several single Advert slots, two Advert
 * lists, withdraw button text and URL, a title and URL pair, and an int interval. It holds no
 * logic, and its accessors pass references through unchanged. Unset objects read null and interval
 * reads 0.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.User;

import java.util.List;

public class MyInfoResponse {

	private User user;
	
	private Advert advert;

	/**
	 * withdrawBtnMsg and withdrawUrl are declared after their accessors, but Java resolves fields
	 * anywhere in the class body, so this placement has no effect.
	 */
	public String getWithdrawBtnMsg() {
		return withdrawBtnMsg;
	}

	public void setWithdrawBtnMsg(String withdrawBtnMsg) {
		this.withdrawBtnMsg = withdrawBtnMsg;
	}

	private String withdrawBtnMsg;

	public String getWithdrawUrl() {
		return withdrawUrl;
	}

	public void setWithdrawUrl(String withdrawUrl) {
		this.withdrawUrl = withdrawUrl;
	}

	private String withdrawUrl;
	private Advert infoAdv;
	/**
	 * No unit is fixed here, and the int is stored and returned as given.
	 */
	private int interval;
	private List<Advert> listAdv;
	private List<Advert> spAdList;//游戏广告
	public Advert getInfoAdv() {
		return infoAdv;
	}

	public void setInfoAdv(Advert infoAdv) {
		this.infoAdv = infoAdv;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public List<Advert> getListAdv() {
		return listAdv;
	}

	public void setListAdv(List<Advert> listAdv) {
		this.listAdv = listAdv;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Advert getAdvert() {
		return advert;
	}

	public void setAdvert(Advert advert) {
		this.advert = advert;
	}

	public List<Advert> getSpAdList() {
		return spAdList;
	}

	public void setSpAdList(List<Advert> spAdList) {
		this.spAdList = spAdList;
	}


	private String  chuangYiReadTitle;
	private String  chuangYiReadUrl;

	public String getChuangYiReadTitle() {
		return chuangYiReadTitle;
	}

	public void setChuangYiReadTitle(String chuangYiReadTitle) {
		this.chuangYiReadTitle = chuangYiReadTitle;
	}

	public String getChuangYiReadUrl() {
		return chuangYiReadUrl;
	}

	public void setChuangYiReadUrl(String chuangYiReadUrl) {
		this.chuangYiReadUrl = chuangYiReadUrl;
	}

	/**
	 * These two fields are public, so code can read or write them directly as well as through the
	 * accessors below.
	 */
	public Advert advCenterMigu; //咪咕广告
	public Advert advSpecialDisplay; //冰点广告

	public Advert getAdvCenterMigu() {
		return advCenterMigu;
	}

	public void setAdvCenterMigu(Advert advCenterMigu) {
		this.advCenterMigu = advCenterMigu;
	}

	public Advert getAdvSpecialDisplay() {
		return advSpecialDisplay;
	}

	public void setAdvSpecialDisplay(Advert advSpecialDisplay) {
		this.advSpecialDisplay = advSpecialDisplay;
	}
}
