package com.sp.model.request;

/**
 * /msg/dongxinXmlLaunch 请求参数
 */
public class DongXinXmlLaunchRequest {

}
