/*
 * Carries a single int count in the public nums field.
 */
package com.fendetra.commonmodule.event;

public class FocusNumEvent {

    public int nums;

    public FocusNumEvent(int nums) {
        this.nums = nums;
    }
}
