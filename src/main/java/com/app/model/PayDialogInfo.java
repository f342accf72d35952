/*
 * Holds five numbered groups of three Strings each, a secondFlagTxt, a signingFlagNum and a
 * noSigningFlagNum, through plain accessors. The only constructor takes the first group's text, so
 * all other fields begin null and are filled by setters. PayConfigData and PayDialogCfg can each
 * hold a reference to one of these objects.
 */
package com.app.model;

public class PayDialogInfo {
    /**
     * Group n is the three fields ending in n, for n from 1 to 5. Nothing here is indexed, so a
     * sixth group would need new fields and accessors.
     */
    private String secondFlagTxt1;
    /**
     * Kept as a String although named as a number; this class neither parses nor validates it, so
     * any text, empty or null, is accepted.
     */
    private String signingFlagNum1;
    private String noSigningFlagNum1;
    private String secondFlagTxt2;
    private String signingFlagNum2;
    private String noSigningFlagNum2;
    private String secondFlagTxt3;
    private String signingFlagNum3;
    private String noSigningFlagNum3;
    private String secondFlagTxt4;
    private String signingFlagNum4;
    private String noSigningFlagNum4;
    private String secondFlagTxt5;
    private String signingFlagNum5;
    private String noSigningFlagNum5;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so new PayDialogInfo()
     * does not compile. Every construction must supply secondFlagTxt1, which may still be null.
     */
    public PayDialogInfo(String secondFlagTxt1) {
        this.secondFlagTxt1 = secondFlagTxt1;
    }


    public String getSecondFlagTxt1() {
        return secondFlagTxt1;
    }

    /**
     * Overwrites the value passed to the constructor, and no copy of the earlier value is kept.
     */
    public void setSecondFlagTxt1(String secondFlagTxt1) {
        this.secondFlagTxt1 = secondFlagTxt1;
    }


    public String getSigningFlagNum1() {
        return signingFlagNum1;
    }

    public void setSigningFlagNum1(String signingFlagNum1) {
        this.signingFlagNum1 = signingFlagNum1;
    }

    public String getNoSigningFlagNum1() {
        return noSigningFlagNum1;
    }

    public void setNoSigningFlagNum1(String noSigningFlagNum1) {
        this.noSigningFlagNum1 = noSigningFlagNum1;
    }

    public String getSecondFlagTxt2() {
        return secondFlagTxt2;
    }

    public void setSecondFlagTxt2(String secondFlagTxt2) {
        this.secondFlagTxt2 = secondFlagTxt2;
    }

    public String getSigningFlagNum2() {
        return signingFlagNum2;
    }

    public void setSigningFlagNum2(String signingFlagNum2) {
        this.signingFlagNum2 = signingFlagNum2;
    }

    public String getNoSigningFlagNum2() {
        return noSigningFlagNum2;
    }

    public void setNoSigningFlagNum2(String noSigningFlagNum2) {
        this.noSigningFlagNum2 = noSigningFlagNum2;
    }

    public String getSecondFlagTxt3() {
        return secondFlagTxt3;
    }

    public void setSecondFlagTxt3(String secondFlagTxt3) {
        this.secondFlagTxt3 = secondFlagTxt3;
    }

    public String getSigningFlagNum3() {
        return signingFlagNum3;
    }

    public void setSigningFlagNum3(String signingFlagNum3) {
        this.signingFlagNum3 = signingFlagNum3;
    }

    public String getNoSigningFlagNum3() {
        return noSigningFlagNum3;
    }

    public void setNoSigningFlagNum3(String noSigningFlagNum3) {
        this.noSigningFlagNum3 = noSigningFlagNum3;
    }

    public String getSecondFlagTxt4() {
        return secondFlagTxt4;
    }

    public void setSecondFlagTxt4(String secondFlagTxt4) {
        this.secondFlagTxt4 = secondFlagTxt4;
    }

    public String getSigningFlagNum4() {
        return signingFlagNum4;
    }

    public void setSigningFlagNum4(String signingFlagNum4) {
        this.signingFlagNum4 = signingFlagNum4;
    }

    public String getNoSigningFlagNum4() {
        return noSigningFlagNum4;
    }

    public void setNoSigningFlagNum4(String noSigningFlagNum4) {
        this.noSigningFlagNum4 = noSigningFlagNum4;
    }

    public String getSecondFlagTxt5() {
        return secondFlagTxt5;
    }

    public void setSecondFlagTxt5(String secondFlagTxt5) {
        this.secondFlagTxt5 = secondFlagTxt5;
    }

    public String getSigningFlagNum5() {
        return signingFlagNum5;
    }

    public void setSigningFlagNum5(String signingFlagNum5) {
        this.signingFlagNum5 = signingFlagNum5;
    }

    /**
     * Returns null unless its setter ran, since the constructor fills only secondFlagTxt1.
     */
    public String getNoSigningFlagNum5() {
        return noSigningFlagNum5;
    }

    public void setNoSigningFlagNum5(String noSigningFlagNum5) {
        this.noSigningFlagNum5 = noSigningFlagNum5;
    }
}
