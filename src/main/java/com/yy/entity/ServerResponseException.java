/*
 * HTTP response exception carrying the server error code, reason text, response data and a retry
 * flag; code and reason also go to HttpResponseException.
 */
package com.yy.entity;

import org.apache.http.client.HttpResponseException;

public class ServerResponseException extends HttpResponseException {

    private int errorCode;
    private String data;
    private String reason;
    private boolean retryable;

    public ServerResponseException(int errorCode, String reason, String data, boolean retryable) {
        super(errorCode, reason);
        this.errorCode = errorCode;
        this.reason = reason;
        this.data = data;
        this.retryable = retryable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getData() {
        return data;
    }
}
