/*
 * Holds an int isChecked flag and a privacy policy URL string; the flag reads 0 and the URL null
 * until set.
 */
package com.app.model.response;

public class RegOptConfigResponse {

	private int isChecked;
	private String privacyPolicyUrl;
	
	public int getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
	public String getPrivacyPolicyUrl() {
		return privacyPolicyUrl;
	}
	public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
		this.privacyPolicyUrl = privacyPolicyUrl;
	}
	
}
