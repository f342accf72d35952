package com.sp.model.request;

/**
 * /msg/getUserPayType 请求参数
 */
public class GetPayTypeRequest {

}
