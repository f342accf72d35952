/*
 * Bundle of eight Strings: a flag, two text lines, a URL, and a flag and number each for signing
 * and non-signing. All eight are set in one constructor call and then read or changed through
 * accessors.
 */
package com.app.model;

public class GeneralInfo {
	private String secondFlag;
	private String txt1;
	private String txt2;
	private String url;
	private String signingFlag;
	/**
	 * Kept as a String like the flags; nothing here parses it or checks that it is a number.
	 */
	private String signingNum;
	private String noSigningFlag;
	private String noSigningNum;

	/**
	 * The only constructor takes all eight values in field order, so every caller must supply each
	 * one, even if null; there is no no-argument form.
	 */
	public GeneralInfo(String secondFlag, String txt1, String txt2, String url,
			String signingFlag, String signingNum, String noSigningFlag,
			String noSigningNum) {
		super();
		this.secondFlag = secondFlag;
		this.txt1 = txt1;
		this.txt2 = txt2;
		this.url = url;
		this.signingFlag = signingFlag;
		this.signingNum = signingNum;
		this.noSigningFlag = noSigningFlag;
		this.noSigningNum = noSigningNum;
	}

	public String getSecondFlag() {
		return secondFlag;
	}

	public void setSecondFlag(String secondFlag) {
		this.secondFlag = secondFlag;
	}

	public String getTxt1() {
		return txt1;
	}

	public void setTxt1(String txt1) {
		this.txt1 = txt1;
	}

	public String getTxt2() {
		return txt2;
	}

	public void setTxt2(String txt2) {
		this.txt2 = txt2;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSigningFlag() {
		return signingFlag;
	}

	public void setSigningFlag(String signingFlag) {
		this.signingFlag = signingFlag;
	}

	public String getSigningNum() {
		return signingNum;
	}

	public void setSigningNum(String signingNum) {
		this.signingNum = signingNum;
	}

	public String getNoSigningFlag() {
		return noSigningFlag;
	}

	public void setNoSigningFlag(String noSigningFlag) {
		this.noSigningFlag = noSigningFlag;
	}

	public String getNoSigningNum() {
		return noSigningNum;
	}

	public void setNoSigningNum(String noSigningNum) {
		this.noSigningNum = noSigningNum;
	}

}
