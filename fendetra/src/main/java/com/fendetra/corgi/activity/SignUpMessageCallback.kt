/*
 * Chat send callback for the sign-up notice: on success it stores the message id with status 3
 * through the detail activity held by the callback; progress and errors are ignored.
 */
package com.fendetra.corgi.activity

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage

class SignUpMessageCallback(private val activity: SignUpActivityCallback,
                            private val message: EMMessage) : EMCallBack {
    override fun onSuccess() {
        activity.activity.saveMsgIdStatus(message.msgId, 3)
    }

    override fun onProgress(progress: Int, status: String?) {

    }

    override fun onError(code: Int, error: String?) {

    }

}
