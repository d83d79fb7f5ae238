/*
 * Declares no members; only its type distinguishes an instance.
 */
package com.fendetra.corgi.event;

public class NewMessageComingEvent {
}
