/*
 * Sealed event type with no subclasses, so no event value exists.
 */
package com.ralbenex.corgi.ui.dialog.message

sealed class MessageViewEvent {
}
