package com.app.model;

public class SignInfo {
    private String url;

    /**
     * @return the totalFlag
     */

    public int getTotalFlag() {
        return totalFlag;
    }

    /**
     * Defaults to 0 until setTotalFlag is called. It is declared after its getter, which Java
     * allows.
     */
    private int totalFlag;

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param totalFlag the totalFlag to set
     */
    public void setTotalFlag(int totalFlag) {
        this.totalFlag = totalFlag;
    }

}
