package com.sp.model.request;

/**
 * /msg/dongxinXmlPay 请求参数
 */
public class DongXinXmlPayRequest {

}
