/*
 * Wraps a single User reference with a plain getter and setter and no logic.
 */
package com.app.model.response;

import com.app.model.User;

public class ShortVideoSpaceResponse {
    public User getUserView() {
        return userView;
    }

    public void setUserView(User userView) {
        this.userView = userView;
    }

    private User userView;
}
