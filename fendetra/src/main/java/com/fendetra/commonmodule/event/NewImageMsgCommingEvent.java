/*
 * Field-free class; instances differ only by type, not by data.
 */
package com.fendetra.commonmodule.event;

public class NewImageMsgCommingEvent {
}
