/*
 * Per-message callbacks for list items, generic over MSG. They cover the message lifecycle
 * (creation, success, error, progress) and taps on bubbles, resend and avatars. All nine are
 * abstract, and only onMessageError accepts a null message.
 */
package com.ralbenex.libs.im.listener

import android.view.View

/**
 * Message item Actions
 */
interface OnMessageItemClickListener<MSG> {
    fun onMessageCreate(message: MSG)
    fun onMessageSuccess(message: MSG)
    fun onMessageError(message: MSG?, errorCode: Int, errorMessage: String)
    fun onMessageInProgress(message: MSG, progress: Int)
    fun onBubbleClick(message: MSG): Boolean
    fun onBubbleLongClick(view: View, message: MSG): Boolean
    fun onResendClick(message: MSG): Boolean
    fun onUserAvatarClick(username: String)
    fun onUserAvatarLongClick(username: String)
}
