/*
 * Event carrying an int type code in a public field set by its constructor.
 */
package com.app.event;

public class EventHeadMenuDelete {
	public int type;
    public EventHeadMenuDelete(int type){
        this.type = type;
    }
}
