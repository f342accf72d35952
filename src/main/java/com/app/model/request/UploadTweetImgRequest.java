/*
 * Wraps an image stream for upload and builds its multipart parameters once, in the constructor;
 * getParams and getHttpRequestParams return the same HttpMethod.
 */
package com.app.model.request;

import com.yy.util.callback.HttpMethod;

import java.io.InputStream;

public class UploadTweetImgRequest {

    private InputStream file;
    private HttpMethod params = null;
    private String fileName;

    public UploadTweetImgRequest(InputStream file, String fileName) {
        super();
        this.file = file;
        this.fileName = fileName;
        // params is always null here because of its field initializer, so each instance creates
        // its own HttpMethod.
        if (params == null) {
            params = new HttpMethod();
        }
        // The part name is the current millisecond time, a dot, then fileName: time 1000 and "jpg"
        // give "1000.jpg". Later setFile or setFileName calls do not change this part.
        params.add("file", file, System.currentTimeMillis() + "." + fileName);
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

    public HttpMethod getHttpRequestParams() {
        return params;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
