/*
 * Event carrying a phone number in a public field set by its constructor.
 */
package com.app.event;

/**
 * 手机认证
 */
public class EventPhoneAuth {
	public String phoneNumber;
    public EventPhoneAuth(String phoneNumber){
        this.phoneNumber = phoneNumber;
    }
}
