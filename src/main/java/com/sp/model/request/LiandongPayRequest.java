package com.sp.model.request;

/**
 * /msg/ldysPay 请求参数
 */
public class LiandongPayRequest {

}
