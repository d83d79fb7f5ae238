/*
 * Reports a recall result: the message on success, or an error code and text on failure.
 */
package com.ralbenex.libs.im.listener

interface OnMessageRecallListener<MSG> {
    fun onRecallFail(errorCode: Int, errorMessage: String)
    fun onRecallSuccess(message: MSG)
}
