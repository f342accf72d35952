package com.sp.model.request;

/**
 * /msg/ddoPay 请求参数
 */
public class DdoPayRequest {

}
