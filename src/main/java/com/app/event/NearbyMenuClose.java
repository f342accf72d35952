/*
 * Event carrying a close flag, given at construction and changeable through setIsClose.
 */
package com.app.event;

public class NearbyMenuClose {
	
	private boolean isClose;

	public boolean isClose() {
		return isClose;
	}

	public void setIsClose(boolean isClose) {
		this.isClose = isClose;
	}
	
	public NearbyMenuClose(boolean isClose) {
		this.isClose = isClose;
	}
}
