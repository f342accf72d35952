/*
 * Immutable record of roseDes, convertTime and alterState strings plus an Int convertState.
 */
package com.app.model

data class ConvertRecord(val roseDes: String, val convertTime: String, val convertState: Int, val alterState: String)
