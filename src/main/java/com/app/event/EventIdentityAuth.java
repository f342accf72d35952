/*
 * Event carrying a real name and a card number as public fields.
 */
package com.app.event;

/**
 * 身份证认证
 */
public class EventIdentityAuth {
	public String srealName;
	public String cardNo;
    public EventIdentityAuth(String srealName, String cardNo){
        this.srealName = srealName;
        this.cardNo = cardNo;
    }
}
