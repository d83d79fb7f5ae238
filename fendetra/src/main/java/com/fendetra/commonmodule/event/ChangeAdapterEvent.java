/*
 * Holds one int type code, set by the constructor and read through the public field.
 */
package com.fendetra.commonmodule.event;

/**
 * Description: 录音回传，需要修改adapter
 */

public class ChangeAdapterEvent {
    public ChangeAdapterEvent(int type) {
        this.type = type;
    }

    public int type;

}
