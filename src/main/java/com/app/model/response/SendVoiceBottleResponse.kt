package com.app.model.response

/**
 * 发送语音瓶子，返回类
 */
data class SendVoiceBottleResponse(
        var isSucceed: Int,
        var msg: String)
