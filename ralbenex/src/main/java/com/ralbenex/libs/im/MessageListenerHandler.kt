/*
 * Contract for registering and unregistering message listeners through an adapted inner listener.
 */
package com.ralbenex.libs.im

interface MessageListenerHandler {
    /**
     * Returns the object to hand back to removeMessageListener later, or null when there is
     * nothing to keep.
     */
    fun addMessageListener(listener: Any): Any?
    fun removeMessageListener(listener: Any)
}
