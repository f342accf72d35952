package com.sp.model.request;

/**
 * /msg/dongManUnifiedOrder 请求参数
 */
public class DongManOrderRequest {

}
