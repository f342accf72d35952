/*
 * Holds the privilege details sent to the client: dialog text and button label, plan and
 * monthly-SMS flags, a list of PrivilegeText entries, and a jump target. The jump target is given
 * as a web URL, an in-app jump type or a native page class name. It is a plain bean with one
 * getter and setter per field and no checks, so any field may be null or zero when the response
 * leaves it out. It implements Serializable so it can be passed whole between components.
 */
package com.app.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 获取特权相关信息
 */
public class GetPrivilegeInfoResponse implements Serializable {

    /**
     * Single dialog body string, kept alongside the list form in dialogText.
     */
    private String dialogContent;
    private int planType;
    private int isSMSMonthly;
    /**
     * The getter returns the stored list reference itself, so changes a caller makes to it show up
     * in this object.
     */
    private List<PrivilegeText> privilegeTextList;
    /**
     * Dialog text split into separate strings, one entry per list element.
     */
    private List<String> dialogText;
    private String dialogBtnText;
    /**
     * 跳转 web url
     */
    private String webUrl;
    /**
     * android应用内部跳转类型
     */
    private int type;
    /**
     * 跳转到原生页面路径class
     */
    private String className;


    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getIsSMSMonthly() {
        return isSMSMonthly;
    }

    public void setIsSMSMonthly(int isSMSMonthly) {
        this.isSMSMonthly = isSMSMonthly;
    }

    public List<PrivilegeText> getPrivilegeTextList() {
        return this.privilegeTextList;
    }

    public void setPrivilegeTextList(List<PrivilegeText> privilegeTextList) {
        this.privilegeTextList = privilegeTextList;
    }

    public List<String> getDialogText() {
        return dialogText;
    }

    public void setDialogText(List<String> dialogText) {
        this.dialogText = dialogText;
    }

    public String getDialogBtnText() {
        return this.dialogBtnText;
    }

    public void setDialogBtnText(String dialogBtnText) {
        this.dialogBtnText = dialogBtnText;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Builds a debug string such as GetPrivilegeInfoResponse{planType=1, ...}. String fields are
     * wrapped in single quotes, and string concatenation turns null into the text null, so an
     * unset webUrl prints as webUrl='null' rather than throwing.
     */
    @Override
    public String toString() {
        return "GetPrivilegeInfoResponse{" +
                "planType=" + planType +
                ", isSMSMonthly=" + isSMSMonthly +
                ", privilegeTextList=" + privilegeTextList +
                ", webUrl='" + webUrl + '\'' +
                ", type=" + type +
                ", className='" + className + '\'' +
                ", dialogText=" + dialogText +
                ", dialogBtnText='" + dialogBtnText + '\'' +
                '}';
    }
}
