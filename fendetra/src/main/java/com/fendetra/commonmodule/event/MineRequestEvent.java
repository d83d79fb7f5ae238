/*
 * Carries one int type code in a public field set at construction.
 */
package com.fendetra.commonmodule.event;

public class MineRequestEvent {
public int type;

    public MineRequestEvent(int type) {
        this.type = type;
    }
}
