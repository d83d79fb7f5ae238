/*
 * Logs conversation-level SDK events at DEBUG level. Each entry is tagged with the simple class
 * name of the first non-ignorable stack frame, or with an empty tag when there is no such frame.
 */
package com.ralbenex.service.easemob.impl

import com.hyphenate.EMConversationListener
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.logger.simpleClassName

/**
 * 会话监听
 */
class ConversationListenerImpl : EMConversationListener {

    override fun onConversationUpdate() {
        // 以调用栈中第一个非忽略帧的类名作为日志标签
        val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, element?.simpleClassName ?: "", "ConversationListenerImpl[onConversationUpdate]\n" +
                "会话变更", null)
    }

    /**
     * Both ids are written into one line as from:<from> | to:<to>, so an empty id shows as a blank
     * after its label.
     */
    override fun onConversationRead(from: String, to: String) {
        val message = "ConversationListenerImpl[onConversationRead]\n" +
                "收到会话已读：from:$from | to:$to"
        val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, element?.simpleClassName ?: "", message, null)
    }

}
