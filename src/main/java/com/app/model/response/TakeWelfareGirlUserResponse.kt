package com.app.model.response

import com.app.model.UserBase

/**
 * 会员福利女生，返回类
 */
data class TakeWelfareGirlUserResponse(
        var listUser: ArrayList<UserBase>,
        var isShowWorkWelfare: Int)
