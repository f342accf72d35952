/*
 * Holds a numeric sign status together with the tab label, button label and pay-sign URL the
 * client shows for it. It is a plain bean whose fields stay null or zero until set.
 */
package com.app.model.response;

/**
 * 获取签约信息
 */
public class GetSignStatusResponse {

    /**
     * Int status code. It is 0 when unset, so a missing value reads the same as a response that
     * sends 0.
     */
    private int signStatus;
    private String tabText;
    private String buttonText;
    private String paySignUrl;


    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }


    public String getTabText() {
        return tabText;
    }

    public void setTabText(String tabText) {
        this.tabText = tabText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getPaySignUrl() {
        return paySignUrl;
    }

    public void setPaySignUrl(String paySignUrl) {
        this.paySignUrl = paySignUrl;
    }
}
