/*
 * Empty class with no fields or methods; its type alone is the signal.
 */
package com.fendetra.commonmodule.event;

public class JWTOutOfServiceEvent{
}
