/*
 * Event with a success flag that starts true and changes only through its setter.
 */
package com.app.event;

public class MatchingQaEvent {

    private boolean matchingQaIsSuccess = true;

    public boolean isMatchingQaIsSuccess() {
        return matchingQaIsSuccess;
    }

    public void setMatchingQaIsSuccess(boolean matchingQaIsSuccess) {
        this.matchingQaIsSuccess = matchingQaIsSuccess;
    }
}
