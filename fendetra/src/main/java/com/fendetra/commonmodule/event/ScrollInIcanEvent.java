package com.fendetra.commonmodule.event;

/**
 * The page now shown in the nearby-people pager; page 1 stops the main pager from swiping.
 */
public class ScrollInIcanEvent {
    public int page;

    public ScrollInIcanEvent(int page) {
        this.page = page;
    }
}
