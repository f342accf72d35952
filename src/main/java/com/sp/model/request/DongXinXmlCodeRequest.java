package com.sp.model.request;

/**
 * /msg/dongxinXmlGetCode 请求参数
 */
public class DongXinXmlCodeRequest {

}
