/*
 * Serializable home-page popup settings: whether to show the say-hello dialog, a maximum say-hello
 * count and an interval between popups.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 首页弹框配置
 */
public class PopupCfg implements Serializable {

	private static final long serialVersionUID = 5129220713892037569L;

	/**
	 * This is an int flag, not a boolean, so it reads 0 when unset; the class gives no meaning to
	 * any value.
	 */
	private int isShowSayHelloDialog;
	private int maxSayHelloCount;
	private int showPopupInterval;// 弹框间隔

	public int getIsShowSayHelloDialog() {
		return isShowSayHelloDialog;
	}

	public void setIsShowSayHelloDialog(int isShowSayHelloDialog) {
		this.isShowSayHelloDialog = isShowSayHelloDialog;
	}

	public int getMaxSayHelloCount() {
		return maxSayHelloCount;
	}

	public void setMaxSayHelloCount(int maxSayHelloCount) {
		this.maxSayHelloCount = maxSayHelloCount;
	}

	public int getShowPopupInterval() {
		return showPopupInterval;
	}

	public void setShowPopupInterval(int showPopupInterval) {
		this.showPopupInterval = showPopupInterval;
	}
}
