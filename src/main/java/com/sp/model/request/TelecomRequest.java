package com.sp.model.request;

/**
 * /msg/telecomPay 请求参数
 */
public class TelecomRequest {

}
