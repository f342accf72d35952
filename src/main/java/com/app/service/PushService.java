package com.app.service;

/**
 * 个推service
 */
public class PushService extends com.igexin.sdk.PushService{

}
