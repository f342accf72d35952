package com.sp.model.request;

/**
 * /msg/getSmsInstruct 请求参数
 */
public class DuanDaiRequest {

}
