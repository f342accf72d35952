package com.sp.model.request;

/**
 * /msg/dongManUnifiedPay 请求参数
 */
public class DongManPayRequest {

}
