/*
 * Holds two flag values, isUserBeans and isUserReadmsg, and two service ids, beanServiceID and
 * monthlyServiceID. Every field is a String, including the flags, so callers compare text rather
 * than numbers and must allow for null.
 */
package com.app.model.response;

/**
 * 返回价格（私聊的价格）
 */
public class GetServiceTypeResponse {


    private String isUserBeans;
    private String isUserReadmsg;
    private String beanServiceID;
    private String monthlyServiceID;

    public String getIsUserBeans() {
        return isUserBeans;
    }

    public void setIsUserBeans(String isUserBeans) {
        this.isUserBeans = isUserBeans;
    }

    public String getIsUserReadmsg() {
        return isUserReadmsg;
    }

    public void setIsUserReadmsg(String isUserReadmsg) {
        this.isUserReadmsg = isUserReadmsg;
    }

    public String getBeanServiceID() {
        return beanServiceID;
    }

    public void setBeanServiceID(String beanServiceID) {
        this.beanServiceID = beanServiceID;
    }

    public String getMonthlyServiceID() {
        return monthlyServiceID;
    }

    public void setMonthlyServiceID(String monthlyServiceID) {
        this.monthlyServiceID = monthlyServiceID;
    }


}
