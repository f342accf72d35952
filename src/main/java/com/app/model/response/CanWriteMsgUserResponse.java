/*
 * Holds one int payment flag, which is 0 until setIsPayed assigns it.
 */
package com.app.model.response;

public class CanWriteMsgUserResponse {

	private int isPayed;

	public CanWriteMsgUserResponse() {
	}

	public int getIsPayed() {
		return isPayed;
	}

	public void setIsPayed(int isPayed) {
		this.isPayed = isPayed;
	}

}
