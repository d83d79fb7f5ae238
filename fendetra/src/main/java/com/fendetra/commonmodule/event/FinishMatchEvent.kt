/*
 * Declares a stateless type with no constructor parameters or members.
 */
package com.fendetra.commonmodule.event

class FinishMatchEvent
