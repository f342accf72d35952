package com.sp.model.request;

/**
 * /msg/shengFengPayOrder 请求参数
 */
public class ShengFengOrderRequest {

}
