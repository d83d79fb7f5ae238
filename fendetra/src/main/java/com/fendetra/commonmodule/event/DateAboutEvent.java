/*
 * Carries a type string and a user id, set by the constructor in that order.
 */
package com.fendetra.commonmodule.event;

/**
 * Description: 声音或者问一下中的约聊，上方tag
 */

public class DateAboutEvent {
   public String type;
   public String userId;

    public DateAboutEvent(String type, String userId) {
        this.type = type;
        this.userId = userId;
    }
}
