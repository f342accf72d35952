/*
 * Request body with id, text and num, each mutable and non-null.
 */
package com.app.model.request

data class SendTextBottleRequest(
    var id: String,
    var text: String,
    var num: Int
)
