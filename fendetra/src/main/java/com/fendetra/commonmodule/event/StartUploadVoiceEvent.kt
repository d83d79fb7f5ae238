/*
 * Declares a stateless type whose instances contain no data.
 */
package com.fendetra.commonmodule.event

class StartUploadVoiceEvent
