package com.app.model.request;

/**
 * 获取注册问答请求
 */
public class GetRegisterQARequest {

}
