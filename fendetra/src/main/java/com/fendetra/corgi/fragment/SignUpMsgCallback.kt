/*
 * Send callback for a chat message. Once sending succeeds, it records status 3 for the message's
 * id through the fragment, and it ignores errors and progress.
 */
package com.fendetra.corgi.fragment

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage

internal class SignUpMsgCallback(
        private val fragment: NormalActivityFragment,
        private val message: EMMessage
) : EMCallBack {
    override fun onSuccess() {
        val msgId = message.msgId
        fragment.saveMsgIdStatus(msgId, 3)
    }

    override fun onError(code: Int, error: String?) {

    }

    override fun onProgress(progress: Int, status: String?) {

    }
}
