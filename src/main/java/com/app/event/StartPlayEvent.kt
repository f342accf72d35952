/*
 * Immutable event pairing a videoUrl string with an Int state.
 */
package com.app.event

data class StartPlayEvent(val videoUrl: String, val state: Int)
