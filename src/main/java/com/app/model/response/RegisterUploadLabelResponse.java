/*
 * Carries one list of UserBase entries, stored and returned by reference through a plain getter
 * and setter.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

public class RegisterUploadLabelResponse {    private List<UserBase> regUserList;// 诊断后的推荐用户

    public List<UserBase> getRegUserList() {
        return regUserList;
    }

    public void setRegUserList(List<UserBase> regUserList) {
        this.regUserList = regUserList;
    }
}
