/*
 * Serializable bean with three string settings, each null until set. Its accessors only read or
 * assign.
 */
package com.app.model;

import java.io.Serializable;

public class ServiceCfg implements Serializable {

    /**
     * The fixed UID keeps existing serialized forms readable after compatible field changes.
     */
    private static final long serialVersionUID = -607730656040381013L;
    private String pageTag;
    private String serviceTop;
    private String signType;

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getServiceTop() {
        return serviceTop;
    }

    public void setServiceTop(String serviceTop) {
        this.serviceTop = serviceTop;
    }

}
