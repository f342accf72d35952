package com.sp.model.request;

/**
 * /spPay/getInstructCode 请求参数
 */
public class CommandOrderRequest {

}
