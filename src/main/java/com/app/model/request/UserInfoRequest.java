/*
 * Carries the four values of a user-info request. The constructor sets all of them, each setter
 * can replace one, and a null uid or fromPage is stored as given with nothing checked.
 */
package com.app.model.request;

public class UserInfoRequest {
	private String uid;
	private int isRecord;
	private int appDirect;
	private String fromPage;

	public UserInfoRequest(String uid, int isRecord, int appDirect, String fromPage) {
		super();
		this.uid = uid;
		this.isRecord = isRecord;
		this.appDirect = appDirect;
		this.fromPage = fromPage;
	}

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	public int getAppDirect() {
		return appDirect;
	}

	public void setAppDirect(int appDirect) {
		this.appDirect = appDirect;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getIsRecord() {
		return isRecord;
	}

	public void setIsRecord(int isRecord) {
		this.isRecord = isRecord;
	}

}
