/*
 * Carries the yellow and red rose counts for a withdrawal as plain ints set by the constructor,
 * with no range check, so zero or negative counts pass through unchanged.
 */
package com.app.model.request;

public class WithdrawDepositRequest {
	private int yellowRose;
	private int redRose;

	public WithdrawDepositRequest(int yellowRose, int redRose) {
		super();
		this.yellowRose = yellowRose;
		this.redRose = redRose;
	}

	public int getYellowRose() {
		return yellowRose;
	}

	public void setYellowRose(int yellowRose) {
		this.yellowRose = yellowRose;
	}

	public int getRedRose() {
		return redRose;
	}

	public void setRedRose(int redRose) {
		this.redRose = redRose;
	}

}
