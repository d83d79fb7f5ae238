/*
 * An empty marker class; it holds no state or behaviour.
 */
package com.fendetra.commonmodule.event

class EndHuntEvent
