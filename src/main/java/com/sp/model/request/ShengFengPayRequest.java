package com.sp.model.request;

/**
 * /msg/shengFengPay 请求参数
 */
public class ShengFengPayRequest {

}
