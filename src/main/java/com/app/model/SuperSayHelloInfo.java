/*
 * Mutable holder for the texts and numbers of the super say-hello screens, with one getter and one
 * setter per field and no checks or conversions. SuperSayHelloCfg keeps one instance of it. Fields
 * form groups by prefix: one to four, result, and two standalone entries. Each group holds
 * content, button, token, URL or service-id strings. Ints start at 0 and strings at null until a
 * setter runs, so readers must handle both.
 */
package com.app.model;

public class SuperSayHelloInfo {
	/**
	 * As an int it reads 0 when never set, the same as an explicit off value if 0 means off.
	 */
	private int totalFlag;		//是否打开全部功能
	private String totalTitle;	//全部打开的标题
	/**
	 * First group: just a body text and a button label.
	 */
	private String oneContentTxt;
	private String oneBtnTxt;
	/**
	 * Second group adds a token string between its content and button text.
	 */
	private String twoContentTxt;
	private String twoTokenTxt;
	private String twoBtnTxt;
	/**
	 * Third group has the same three strings, plus threeUrl and, further down, a pay-type code and
	 * two agency strings.
	 */
	private String threeContentTxt;
	private String threeTokenTxt;
	private String threeBtnTxt;
	private String threeUrl;
	/**
	 * Fourth group pairs two content texts with two buttons, and gives each button its own service
	 * id string; the suffix 1 or 2 ties a button to its id.
	 */
	private String fourContentTxt1;
	private String fourContentTxt2;
	private String fourBtnTxt1;
	private String fourServiceid1;
	private String fourBtnTxt2;
	private String fourServiceid2;
	/**
	 * Kept apart from the other third-group fields but read through getThreePayType; 0 until set.
	 */
	private int threePayType;//支付类型
	private String threeAlipayAgency1;//支付宝代理
	private String threeAlipayAgency2;//微信支付代理
	/**
	 * Result group texts; resultTitleTxt, declared last, belongs with them.
	 */
	private String resultContentTxt;
	private String resultBtnTxt;
	/**
	 * A plain int with no unit fixed here; 0 until set.
	 */
	private int countdownTime;//倒计时
	/**
	 * Nothing in this class keeps resultMinNum at or below resultMaxNum; both setters accept any
	 * int, negatives included.
	 */
	private int resultMinNum;//最小随机生成编号
	private int resultMaxNum;//最大随机生成编号
	private String superMenuTxt;
	private String resultTitleTxt;
	/**
	 * Accessors follow in field order; each getter returns the stored value or reference as is.
	 */
	public int getTotalFlag() {
		return totalFlag;
	}
	public void setTotalFlag(int totalFlag) {
		this.totalFlag = totalFlag;
	}
	public String getTotalTitle() {
		return totalTitle;
	}
	public void setTotalTitle(String totalTitle) {
		this.totalTitle = totalTitle;
	}
	public String getOneContentTxt() {
		return oneContentTxt;
	}
	public void setOneContentTxt(String oneContentTxt) {
		this.oneContentTxt = oneContentTxt;
	}
	public String getOneBtnTxt() {
		return oneBtnTxt;
	}
	public void setOneBtnTxt(String oneBtnTxt) {
		this.oneBtnTxt = oneBtnTxt;
	}
	public String getTwoContentTxt() {
		return twoContentTxt;
	}
	public void setTwoContentTxt(String twoContentTxt) {
		this.twoContentTxt = twoContentTxt;
	}
	public String getTwoTokenTxt() {
		return twoTokenTxt;
	}
	public void setTwoTokenTxt(String twoTokenTxt) {
		this.twoTokenTxt = twoTokenTxt;
	}
	public String getTwoBtnTxt() {
		return twoBtnTxt;
	}
	public void setTwoBtnTxt(String twoBtnTxt) {
		this.twoBtnTxt = twoBtnTxt;
	}
	public String getThreeContentTxt() {
		return threeContentTxt;
	}
	public void setThreeContentTxt(String threeContentTxt) {
		this.threeContentTxt = threeContentTxt;
	}
	public String getThreeTokenTxt() {
		return threeTokenTxt;
	}
	public void setThreeTokenTxt(String threeTokenTxt) {
		this.threeTokenTxt = threeTokenTxt;
	}
	public String getThreeBtnTxt() {
		return threeBtnTxt;
	}
	public void setThreeBtnTxt(String threeBtnTxt) {
		this.threeBtnTxt = threeBtnTxt;
	}
	public String getThreeUrl() {
		return threeUrl;
	}
	public void setThreeUrl(String threeUrl) {
		this.threeUrl = threeUrl;
	}
	public String getFourContentTxt1() {
		return fourContentTxt1;
	}
	public void setFourContentTxt1(String fourContentTxt1) {
		this.fourContentTxt1 = fourContentTxt1;
	}
	public String getFourContentTxt2() {
		return fourContentTxt2;
	}
	public void setFourContentTxt2(String fourContentTxt2) {
		this.fourContentTxt2 = fourContentTxt2;
	}
	public String getFourBtnTxt1() {
		return fourBtnTxt1;
	}
	public void setFourBtnTxt1(String fourBtnTxt1) {
		this.fourBtnTxt1 = fourBtnTxt1;
	}
	public String getFourServiceid1() {
		return fourServiceid1;
	}
	public void setFourServiceid1(String fourServiceid1) {
		this.fourServiceid1 = fourServiceid1;
	}
	public String getFourBtnTxt2() {
		return fourBtnTxt2;
	}
	public void setFourBtnTxt2(String fourBtnTxt2) {
		this.fourBtnTxt2 = fourBtnTxt2;
	}
	public String getFourServiceid2() {
		return fourServiceid2;
	}
	public void setFourServiceid2(String fourServiceid2) {
		this.fourServiceid2 = fourServiceid2;
	}
	/**
	 * Returns the raw int code; no constants or range are defined here.
	 */
	public int getThreePayType() {
		return threePayType;
	}
	public void setThreePayType(int threePayType) {
		this.threePayType = threePayType;
	}
	public String getThreeAlipayAgency1() {
		return threeAlipayAgency1;
	}
	public void setThreeAlipayAgency1(String threeAlipayAgency1) {
		this.threeAlipayAgency1 = threeAlipayAgency1;
	}
	public String getThreeAlipayAgency2() {
		return threeAlipayAgency2;
	}
	public void setThreeAlipayAgency2(String threeAlipayAgency2) {
		this.threeAlipayAgency2 = threeAlipayAgency2;
	}
	public String getResultContentTxt() {
		return resultContentTxt;
	}
	public void setResultContentTxt(String resultContentTxt) {
		this.resultContentTxt = resultContentTxt;
	}
	public String getResultBtnTxt() {
		return resultBtnTxt;
	}
	public void setResultBtnTxt(String resultBtnTxt) {
		this.resultBtnTxt = resultBtnTxt;
	}
	public int getCountdownTime() {
		return countdownTime;
	}
	public void setCountdownTime(int countdownTime) {
		this.countdownTime = countdownTime;
	}
	/**
	 * Read together with getResultMaxNum as the two ends of a number range; both are 0 on a fresh
	 * object.
	 */
	public int getResultMinNum() {
		return resultMinNum;
	}
	public void setResultMinNum(int resultMinNum) {
		this.resultMinNum = resultMinNum;
	}
	public int getResultMaxNum() {
		return resultMaxNum;
	}
	public void setResultMaxNum(int resultMaxNum) {
		this.resultMaxNum = resultMaxNum;
	}
	public String getSuperMenuTxt() {
		return superMenuTxt;
	}
	public void setSuperMenuTxt(String superMenuTxt) {
		this.superMenuTxt = superMenuTxt;
	}
	public String getResultTitleTxt() {
		return resultTitleTxt;
	}
	public void setResultTitleTxt(String resultTitleTxt) {
		this.resultTitleTxt = resultTitleTxt;
	}
	
}
