package com.sp.model.request;

/**
 * /msg/ldysPayOrder 请求参数
 */
public class LiandongOrderRequest {

}
