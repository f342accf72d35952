package com.sp.model.request;

/**
 * /msg/fenghuangDuanYanOrder 请求参数
 */
public class FHDuanYanRequest {

}
