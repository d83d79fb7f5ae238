/*
 * Chat send callback for the sign-out notice: once the SDK reports success, it stores the message
 * id with status 0 through the detail activity; progress and errors are not acted on.
 */
package com.fendetra.corgi.activity

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage

class SignOutMessageCallback(private val activity: SignOutActivityCallback,
                             private val message: EMMessage) : EMCallBack {
    override fun onSuccess() {
        activity.activity.saveMsgIdStatus(message.msgId, 0)
    }

    override fun onProgress(progress: Int, status: String?) {

    }

    override fun onError(code: Int, error: String?) {

    }

}
