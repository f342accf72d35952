/*
 * Serializable holder for one success flag, kept as a String rather than a boolean.
 */
package com.app.model.response;

import java.io.Serializable;

public class BottleSendDirectMsgResponse implements Serializable {

	private String isSucceed;

	public String getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(String isSucceed) {
		this.isSucceed = isSucceed;
	}

}
