/*
 * Declares an empty type; instances carry no data beyond class.
 */
package com.fendetra.commonmodule.event

class DeleteVoiceEvent
