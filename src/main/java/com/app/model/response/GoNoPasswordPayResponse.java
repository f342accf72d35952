/*
 * Wraps one NoPasswordStatus value, exposed through getNoPasswordStatus and setNoPasswordStatus.
 */
package com.app.model.response;

import com.app.model.NoPasswordStatus;

/**
 * 跳转类型
 */
public class GoNoPasswordPayResponse {

    private NoPasswordStatus status;

    public NoPasswordStatus getNoPasswordStatus() {
        return status;
    }

    public void setNoPasswordStatus(NoPasswordStatus status) {
        this.status = status;
    }

}
