/*
 * Event carrying one mutable Int type, compared by value as a data class.
 */
package com.app.event

data class BatchSayHelloEvent(var type: Int)
