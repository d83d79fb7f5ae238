/*
 * Carries one type string, with values as listed in the field comment.
 */
package com.fendetra.commonmodule.event;

public class NewCMDEvent {
   public String type;//liao,hart,im,water等type

    public NewCMDEvent(String type) {
        this.type = type;
    }
}
