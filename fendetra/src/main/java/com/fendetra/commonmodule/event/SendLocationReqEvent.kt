/*
 * A stateless marker type with no properties or behaviour.
 */
package com.fendetra.commonmodule.event

class SendLocationReqEvent
