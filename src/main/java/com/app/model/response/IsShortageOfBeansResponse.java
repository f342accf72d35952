/*
 * Returns one int flag telling whether the account's coin balance is below bean_shortage_of; it
 * reads 0 when unset.
 */
package com.app.model.response;

/**
 * 用户的金币是否少于bean_shortage_of
 */
public class IsShortageOfBeansResponse {

    /**
     * 账户内的金币数是否少于bean_shortage_of
     */
    private int isShortageOfBeans;

    public int getIsShortageOfBeans() {
        return isShortageOfBeans;
    }

    public void setIsShortageOfBeans(int isShortageOfBeans) {
        this.isShortageOfBeans = isShortageOfBeans;
    }
}
