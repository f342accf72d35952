/*
 * Event carrying whether the user is a matchmaker user, in a public field.
 */
package com.app.event;

public class EventMatchmakerService {

	public boolean isMatchmakerUser;

	public EventMatchmakerService(boolean isMatchmakerUser) {
		super();
		this.isMatchmakerUser = isMatchmakerUser;
	}

}
