/*
 * Carries one chosen value as a String in a public field.
 */
package com.fendetra.commonmodule.event;

public class ConfirmChooseNumEvent {

    public String numChoose;

    public ConfirmChooseNumEvent(String numChoose) {
        this.numChoose = numChoose;
    }
}
