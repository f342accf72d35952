/*
 * Mutable holder tying a UserBase to cbtDuration, roseCount and cbtTime values.
 */
package com.app.model

data class Rose(
    var userBase: UserBase,
    var cbtDuration: Int,
    var roseCount: Int,
    var cbtTime: String
)
