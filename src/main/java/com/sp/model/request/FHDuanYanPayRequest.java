package com.sp.model.request;

/**
 * /msg/fenghuangDuanYanPay 请求参数
 */
public class FHDuanYanPayRequest {

}
