/*
 * Builds the multipart parameters for a serviceman verification upload in the constructor: name
 * and cardNo go in as text parts and the stream as a file part.
 */
package com.app.model.request;

import com.yy.util.callback.HttpMethod;

import java.io.InputStream;

/**
 * 军人验证参数请求.
 */
public class VerifyServicemanRequest {

    private String name;
    private String cardNo;
    private String suffix;
    private InputStream file;
    private HttpMethod params = null;

    /**
     * Only name and cardNo are copied into fields, while file and suffix go straight into params.
     * getFile and getSuffix therefore return null until their setters run, and no setter changes
     * params after construction.
     */
    public VerifyServicemanRequest(String name, String cardNo, InputStream file, String suffix) {
        this.name = name;
        this.cardNo = cardNo;
        if (this.params == null) {
            this.params = new HttpMethod();
        }
        this.params.add("name", name);
        this.params.add("cardNo", cardNo);
        // The file part is named with the current millisecond time, a dot and suffix, so suffix
        // "png" at time 1000 gives "1000.png".
        this.params.add("file", file, System.currentTimeMillis() + "." + suffix);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public InputStream getFile() {
        return file;
    }

    public void setFile(InputStream file) {
        this.file = file;
    }

    public HttpMethod getParams() {
        return params;
    }

    public void setParams(HttpMethod params) {
        this.params = params;
    }
}
