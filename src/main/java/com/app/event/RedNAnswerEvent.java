package com.app.event;

/**
 * 红娘能解答 点赞刷新动态列表
 */
public class RedNAnswerEvent {

}
