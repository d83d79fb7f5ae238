/*
 * Declares no members, so an instance carries nothing beyond its type.
 */
package com.fendetra.corgi.event;

public class PublishSuccessEvent {
}
