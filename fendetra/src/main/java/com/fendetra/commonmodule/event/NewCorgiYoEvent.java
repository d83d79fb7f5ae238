package com.fendetra.commonmodule.event;

/**
 * Asks the main screen to show a popup of this type about this user.
 */
public class NewCorgiYoEvent {
    public int type;
    public String userId;

    public NewCorgiYoEvent(int type, String userId) {
        this.type = type;
        this.userId = userId;
    }
}
