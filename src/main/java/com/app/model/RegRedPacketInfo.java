package com.app.model;

/**
 * Plain holder for the red-packet image and the address its click opens. Every field is null until
 * set, and nothing here checks the values.
 */
public class RegRedPacketInfo {
    /**
     * Both service ids are kept as strings, so any format is accepted as given.
     */
    private String serviceId_rp;
    private String serviceId_daoju;
    private String imageUrl;
    // 点击图片跳转新页面的地址
    private String skipUrl;

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl the imageUrl to set
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return the serviceId_rp
     */
    public String getServiceId_rp() {
        return serviceId_rp;
    }

    /**
     * @param serviceId_rp the serviceId_rp to set
     */
    public void setServiceId_rp(String serviceId_rp) {
        this.serviceId_rp = serviceId_rp;
    }

    /**
     * @return the serviceId_daoju
     */
    public String getServiceId_daoju() {
        return serviceId_daoju;
    }

    /**
     * @param serviceId_daoju the serviceId_daoju to set
     */
    public void setServiceId_daoju(String serviceId_daoju) {
        this.serviceId_daoju = serviceId_daoju;
    }

    /**
     * @return the skipUrl
     */
    public String getSkipUrl() {
        return skipUrl;
    }

    /**
     * @param skipUrl the skipUrl to set
     */
    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

}
