/*
 * Holds no data; it has neither fields nor methods of its own.
 */
package com.fendetra.commonmodule.event;

public class PublishSuccessEvent {
}
