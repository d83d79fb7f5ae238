package com.fendetra.commonmodule.event;

/**
 * Asks the discover tab to show its inner page with this index.
 */
public class CorgiEvent {
    public int index;

    public CorgiEvent(int index) {
        this.index = index;
    }
}
