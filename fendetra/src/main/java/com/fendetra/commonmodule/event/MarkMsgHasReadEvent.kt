/*
 * An empty class with no properties or methods defined.
 */
package com.fendetra.commonmodule.event

class MarkMsgHasReadEvent
