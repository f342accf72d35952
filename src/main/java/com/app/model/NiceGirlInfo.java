/*
 * Carries configuration text and values as plain fields, grouped by the prefixes one, two, three
 * and four, with totalFlag as the overall switch. Nothing here reads one field to decide another;
 * each setter stores its argument unchanged and each getter returns it. Strings start null and
 * ints at 0.
 */
package com.app.model;

public class NiceGirlInfo {

    /**
     * Defaults to 0, which is neither 2 nor 3, so code reading it sees an unset value until
     * setTotalFlag runs.
     */
    private int totalFlag;       // 2=显示引导     3=不显示  -- 总控制开关
    /**
     * The one-prefixed texts are two content strings and a button string, each independent.
     */
    private String oneContentTxt1;
    private String oneContentTxt2;
    private String oneBtnTxt;
    /**
     * The two-prefixed group holds content, token and button text.
     */
    private String twoContentTxt;
    private String twoTokenTxt;
    private String twoBtnTxt;
    /**
     * The three-prefixed group adds threeUrl and threeServiceid to its texts; none of them are
     * validated.
     */
    private String threeContentTxt1;
    private String threeContentTxt2;
    private String threeBtnTxt;// 按钮字段二次赋值
    private String threeUrl;
    private String threeServiceid;// 服务id
    private String fourContentTxt; //花费金币文案
    private String fourTokenTxt; //按钮上标注的Token
    /**
     * Defaults to 0, the first of the two listed choices, when the setter is never called.
     */
    private int fourType; // 0 = 跳孟加拉  1 =调起支付
    private String fourBtnTxt; // 按钮
    private String fourServiceid; //支付id
    /**
     * Kept alongside fourServiceid; both are stored independently, and neither getter falls back
     * to the other.
     */
    private String fourServiceid2; //支付id
    /**
     * Paired by name with fourTokenTxt; like it, this is null until set and is not derived from
     * it.
     */
    private String fourTokenTxt2;

    public int getTotalFlag() {
        return totalFlag;
    }

    /**
     * Stores any int, so values other than 2 and 3 reach readers unchanged.
     */
    public void setTotalFlag(int totalFlag) {
        this.totalFlag = totalFlag;
    }

    public String getOneContentTxt1() {
        return oneContentTxt1;
    }

    public void setOneContentTxt1(String oneContentTxt1) {
        this.oneContentTxt1 = oneContentTxt1;
    }

    public String getOneContentTxt2() {
        return oneContentTxt2;
    }

    public void setOneContentTxt2(String oneContentTxt2) {
        this.oneContentTxt2 = oneContentTxt2;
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


    public String getThreeContentTxt1() {
        return threeContentTxt1;
    }

    public void setThreeContentTxt1(String threeContentTxt1) {
        this.threeContentTxt1 = threeContentTxt1;
    }

    public String getThreeContentTxt2() {
        return threeContentTxt2;
    }

    public void setThreeContentTxt2(String threeContentTxt2) {
        this.threeContentTxt2 = threeContentTxt2;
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

    /**
     * Returns threeServiceid, or null if it was never set.
     */
    public String getThreeServiceid() {
        return threeServiceid;
    }

    public void setThreeServiceid(String threeServiceid) {
        this.threeServiceid = threeServiceid;
    }

    public String getFourContentTxt() {
        return fourContentTxt;
    }

    public void setFourContentTxt(String fourContentTxt) {
        this.fourContentTxt = fourContentTxt;
    }

    public String getFourTokenTxt() {
        return fourTokenTxt;
    }

    public void setFourTokenTxt(String fourTokenTxt) {
        this.fourTokenTxt = fourTokenTxt;
    }

    public String getFourBtnTxt() {
        return fourBtnTxt;
    }

    public void setFourBtnTxt(String fourBtnTxt) {
        this.fourBtnTxt = fourBtnTxt;
    }

    public String getFourServiceid() {
        return fourServiceid;
    }

    public void setFourServiceid(String fourServiceid) {
        this.fourServiceid = fourServiceid;
    }

    public String getFourServiceid2() {
        return fourServiceid2;
    }

    public void setFourServiceid2(String fourServiceid2) {
        this.fourServiceid2 = fourServiceid2;
    }

    public int getFourType() {
        return fourType;
    }

    /**
     * There is no range check, so a value beyond 0 and 1 is stored as given.
     */
    public void setFourType(int fourType) {
        this.fourType = fourType;
    }

    public String getFourTokenTxt2() {
        return fourTokenTxt2;
    }

    public void setFourTokenTxt2(String fourTokenTxt2) {
        this.fourTokenTxt2 = fourTokenTxt2;
    }
}
