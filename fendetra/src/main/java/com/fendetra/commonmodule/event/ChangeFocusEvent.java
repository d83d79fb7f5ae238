/*
 * Wraps a single int change code in a public field.
 */
package com.fendetra.commonmodule.event;

public class ChangeFocusEvent {

    public int changeNum;//0不需要传 1add 2卸载

    public ChangeFocusEvent(int changeNum) {
        this.changeNum = changeNum;
    }
}
