/*
 * Callbacks a chat screen reports to its host, generic over the message type MSG: send results,
 * avatar and bubble taps, text edits, extend-menu taps and the other side's typing.
 */
package com.ralbenex.libs.im.listener

import android.view.View

interface OnChatLayoutListener<MSG> {

    /**
     * onChattingSuccess and onOtherTyping have empty default bodies, so an implementer may omit
     * them.
     */
    fun onChattingSuccess(message: MSG) {}
    fun onChattingError(errorCode: Int, errorMessage: String)
    fun onUserAvatarClick(username: String?)
    fun onUserAvatarLongClick(username: String?)
    fun onBubbleClick(message: MSG): Boolean
    fun onBubbleLongClick(v: View?, message: MSG): Boolean
    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)

    fun onExtendMenuItemClick(view: View?, itemId: Int)
    fun onOtherTyping(action: String?) {}
}
