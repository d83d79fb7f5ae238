/*
 * A memberless type whose instances are identical apart from identity.
 */
package com.fendetra.commonmodule.event

class HideRadarBallEvent
