package com.sp.model.request;

/**
 * /msg/shengtangDuanYanOrder 请求参数
 */
public class STDuanYanRequest {

}
