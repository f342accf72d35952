package com.sp.model.request;

/**
 * /msg/shengtangDuanYanPay 请求参数
 */
public class STDuanYanPayRequest {

}
