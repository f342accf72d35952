package com.sp.model.request;

/**
 * /msg/chuangYiPayOrder 请求参数
 */
public class ChuangYiOrderRequest {

}
