/*
 * Event with no fields, so only its type carries any meaning.
 */
package com.app.event;

public class FinishActivityEvent {

	public FinishActivityEvent() {
	}

}
