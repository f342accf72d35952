/*
 * Holds a service type, a URL, a free-pay flag and an answer image address, and the getter turns
 * the image address into an absolute address when it is read.
 */
package com.app.model.response;

import com.app.YYApplication;
import com.app.config.AppConfig;
import com.yy.util.strings.StringUtils;

public class RiskCheckServiceResponse {

	private String answerImageUrl;
	private String url;
	private String serviceType;
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAnswerImageUrl() {
		if(!StringUtils.isEmpty(answerImageUrl) && !answerImageUrl.trim().toLowerCase().startsWith("http://")
				&& !answerImageUrl.trim().toLowerCase().startsWith("https://")) {
			try {
				answerImageUrl = YYApplication.getInstance().getServerUrl()
						+ "/" + answerImageUrl;
			} catch (Exception e) {
				// Used only if getServerUrl throws, with AppConfig.baseUrl as the prefix instead.
				answerImageUrl = AppConfig.baseUrl + "/" + answerImageUrl;
			}
			// 非http://或https://开头的都要拼接服务器地址
		}
		return answerImageUrl;
	}
	public void setAnswerImageUrl(String answerImageUrl) {
		this.answerImageUrl = answerImageUrl;
	}

	public int getIsFreePay() {
		return isFreePay;
	}

	public void setIsFreePay(int isFreePay) {
		this.isFreePay = isFreePay;
	}

	private int isFreePay;
}
