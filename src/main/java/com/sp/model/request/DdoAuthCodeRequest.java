package com.sp.model.request;

/**
 * /msg/getDdoAuthCode 请求参数
 */
public class DdoAuthCodeRequest {

}
