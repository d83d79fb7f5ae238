/*
 * Fieldless type; every instance is equivalent to any other.
 */
package com.fendetra.commonmodule.event

class ShowLoadingEvent
