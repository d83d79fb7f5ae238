/*
 * Holds no data; it has neither fields nor methods.
 */
package com.fendetra.commonmodule.event;

public class PublishImageEvent {
}
