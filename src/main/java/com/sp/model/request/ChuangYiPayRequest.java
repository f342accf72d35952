package com.sp.model.request;

/**
 * /msg/chuangYiPay 请求参数
 */
public class ChuangYiPayRequest {

}
