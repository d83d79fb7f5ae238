/*
 * Handles the outcome of a chat-server login. Progress and errors are only logged at debug level,
 * while success first loads all groups and conversations and then logs.
 */
package com.ralbenex.service.easemob.impl

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.getSimpleClassName
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log

class LoginCallbackImpl : EMCallBack {

    override fun onSuccess() {

        // 加载所有群组和会话
        EMClient.getInstance().groupManager().loadAllGroups()
        // Both load calls run before the success log line, so that line is written only after they
        // have returned.
        EMClient.getInstance().chatManager().loadAllConversations()

        // The log tag comes from the first stack frame that isIgnorable rejects, and falls back to
        // a blank tag when every frame is ignorable.
        val caller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, caller?.getSimpleClassName() ?: "", "LoginCallbackImpl[onSuccess]\n登录聊天服务器成功！", null)
    }

    override fun onProgress(progress: Int, status: String) {
        val caller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, caller?.getSimpleClassName() ?: "", "LoginCallbackImpl[onProgress]\n登录中：progress:$progress | status:$status", null)
    }

    override fun onError(code: Int, message: String) {
        val caller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, caller?.getSimpleClassName() ?: "", "LoginCallbackImpl[onError]\n登录错误：code:$code | message:$message", null)
    }
}
