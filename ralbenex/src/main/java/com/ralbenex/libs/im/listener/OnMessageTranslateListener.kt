/*
 * Reports a translation result; the failure callback also carries an error code and text.
 */
package com.ralbenex.libs.im.listener

interface OnMessageTranslateListener<MSG> {
    fun onTranslateMessageSuccess(message: MSG)
    fun onTranslateMessageFail(message: MSG, errorCode: Int, errorMessage: String)
}
