/*
 * Declares no members, so only its type distinguishes an instance.
 */
package com.fendetra.corgi.event;

public class LogOutEvent {
}
