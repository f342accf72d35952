/*
 * Event carrying one mutable close flag, with equals and copy from the data class.
 */
package com.app.event

data class CustomSayHelloEvent(var close: Boolean)
