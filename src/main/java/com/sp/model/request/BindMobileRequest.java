package com.sp.model.request;

/**
 * /msg/bindMobile 请求参数
 */
public class BindMobileRequest {

}
