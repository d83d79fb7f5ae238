/*
 * Carries a list of chosen strings, kept by reference rather than copied.
 */
package com.fendetra.commonmodule.event;

import java.util.ArrayList;

public class ConfirmChooseListEvent {
   public ArrayList<String> numChoose;

    public ConfirmChooseListEvent(ArrayList<String> numChoose) {
        this.numChoose = numChoose;
    }
}
