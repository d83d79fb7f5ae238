/*
 * Logs connection lifecycle callbacks from the SDK at DEBUG level and keeps no state. Each
 * override builds a message of the form ClassName[method], then a newline and a short description,
 * adding the numeric code where the callback supplies one. The log tag comes from the current
 * thread's stack trace: the first frame that isIgnorable rejects supplies its simple class name.
 */
package com.ralbenex.service.easemob.impl

import com.hyphenate.EMConnectionListener
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.logger.simpleClassName

/**
 * 连接监听
 */
class ConnectionListenerImpl : EMConnectionListener {

    override fun onConnected() {
        // 以调用栈中第一个非忽略帧的类名作为日志标签
        val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        // When every frame is ignorable, the tag falls back to an empty string instead of null.
        log(LogLevel.DEBUG, element?.simpleClassName ?: "", "ConnectionListenerImpl[onConnected]\n" +
                "成功连接到chat服务器时", null)
    }

    override fun onDisconnected(error: Int) {
        // The code is interpolated as given, so error 2 yields the text "code:2".
        val message = "ConnectionListenerImpl[onDisconnected]\n" +
                "和chat服务器断开连接：code:$error"
        val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, element?.simpleClassName ?: "", message, null)
    }

    /**
     * This follows the same pattern as onDisconnected, and errorCode is logged unchanged.
     */
    override fun onLogout(errorCode: Int) {
        val message = "ConnectionListenerImpl[onLogout]\n" +
                "SDK退出登陆：code:$errorCode"
        val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, element?.simpleClassName ?: "", message, null)
    }

    override fun onTokenExpired() {
        val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, element?.simpleClassName ?: "", "ConnectionListenerImpl[onTokenExpired]\n" +
                "token已过期", null)
    }

    override fun onTokenWillExpire() {
        val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, element?.simpleClassName ?: "", "ConnectionListenerImpl[onTokenWillExpire]\n" +
                "token即将过期时触发", null)
    }

}
