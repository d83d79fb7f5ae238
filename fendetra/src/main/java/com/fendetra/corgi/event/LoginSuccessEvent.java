/*
 * Declares no members; an instance carries nothing beyond its type.
 */
package com.fendetra.corgi.event;

public class LoginSuccessEvent {


}
