package com.fendetra.commonmodule.event;

/**
 * The unread count of an inbox kind (1 comments, 2 likes) changed to count.
 */
public class NewNewsEvent {
    public int kind;
    public int count;

    public NewNewsEvent(int kind, int count) {
        this.kind = kind;
        this.count = count;
    }
}
