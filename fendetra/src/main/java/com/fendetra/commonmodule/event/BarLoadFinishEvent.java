/*
 * Carries a page number and an end flag; the sole constructor always overwrites the false default
 * of hasEnd.
 */
package com.fendetra.commonmodule.event;

public class BarLoadFinishEvent {

    public int page;

    public boolean hasEnd = false;

    public BarLoadFinishEvent(int page, boolean hasEnd) {
        this.page = page;
        this.hasEnd = hasEnd;
    }
}
