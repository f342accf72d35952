/*
 * Holds the list of VideoGirlUser entries returned by a user query.
 */
package com.app.model.response

import com.app.model.VideoGirlUser

data class GetVideoGirlUserResponse(
        var listUser: ArrayList<VideoGirlUser>)
