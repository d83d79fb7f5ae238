/*
 * A field-less event object; receivers react to its type alone.
 */
package com.fendetra.commonmodule;

public class NewSendEvent {

    public NewSendEvent(){
    }
}
