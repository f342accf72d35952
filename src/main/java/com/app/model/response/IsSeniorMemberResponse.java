/*
 * Holds two int flags, isShortageOfBeans and isSucceed, each with a plain getter and setter and
 * each reading 0 when unset.
 */
package com.app.model.response;

/**
 * 判断是否是高级会员
 */
public class IsSeniorMemberResponse {


    /**
     * 是否是高级会员：0否，1是
     */
    private int isShortageOfBeans;


    /**
     * Success flag returned alongside the member flag; 0 when unset.
     */
    private int isSucceed;


    public int getIsShortageOfBeans() {
        return isShortageOfBeans;
    }

    public void setIsShortageOfBeans(int isShortageOfBeans) {
        this.isShortageOfBeans = isShortageOfBeans;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
