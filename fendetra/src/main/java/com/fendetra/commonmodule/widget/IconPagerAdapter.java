/*
 * Pager adapter contract: a page count and an icon resource per page index.
 */
package com.fendetra.commonmodule.widget;

public interface IconPagerAdapter {
    public abstract int getCount();

    public abstract int getIconResId(int index);
}
