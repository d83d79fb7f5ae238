/*
 * Fieldless class whose type alone distinguishes it from other events.
 */
package com.fendetra.commonmodule.event

class DeleteTempVoiceEvent
