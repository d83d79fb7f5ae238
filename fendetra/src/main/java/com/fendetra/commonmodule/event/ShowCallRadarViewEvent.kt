/*
 * Holds no fields; only the class itself carries meaning.
 */
package com.fendetra.commonmodule.event

class ShowCallRadarViewEvent
