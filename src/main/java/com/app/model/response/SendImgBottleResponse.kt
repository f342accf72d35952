package com.app.model.response

/**
 * 发送图片瓶子，返回类
 */
data class SendImgBottleResponse(
        var isSucceed: Int,
        var msg: String)
