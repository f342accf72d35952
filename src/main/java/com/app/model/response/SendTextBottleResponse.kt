package com.app.model.response

/**
 * 发送文本瓶子，返回类
 */
data class SendTextBottleResponse(
        var isSucceed: Int,
        var msg: String)
