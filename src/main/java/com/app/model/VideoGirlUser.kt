/*
 * Mutable holder pairing a UserBase with a read-only listLabel of strings.
 */
package com.app.model

data class VideoGirlUser(
    var userBase: UserBase,
    var listLabel: List<String>
)
