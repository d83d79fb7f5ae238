/*
 * One abstract callback that is handed a message of generic type MSG.
 */
package com.ralbenex.libs.im.listener

interface OnMessageAttrsListener<MSG> {
    fun onAddMessageAttrsBeforeSend(message: MSG)
}
