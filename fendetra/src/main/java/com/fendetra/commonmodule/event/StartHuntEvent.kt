/*
 * Empty marker class with no state and no methods.
 */
package com.fendetra.commonmodule.event

class StartHuntEvent
