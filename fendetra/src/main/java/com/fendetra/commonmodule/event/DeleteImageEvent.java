/*
 * Wraps an int type in mType; the constructor always replaces the 0 default.
 */
package com.fendetra.commonmodule.event;

public class DeleteImageEvent {
    public int mType = 0;

    public DeleteImageEvent(int type) {
        this.mType = type;
    }
}
