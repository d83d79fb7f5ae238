/*
 * Receives multi-device sync events for contacts, groups, chat threads and removed messages. Each
 * one only writes a fixed debug log line, and none of the event arguments are included in that
 * text.
 */
package com.ralbenex.service.easemob.impl

import com.hyphenate.EMMultiDeviceListener
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.getSimpleClassName
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log

class MultiDeviceListenerImpl : EMMultiDeviceListener {
    override fun onContactEvent(event: Int, target: String, ext: String) {
        // Each method takes its log tag from the first stack frame that isIgnorable rejects, and
        // uses a blank tag when no such frame exists.
        val caller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, caller?.getSimpleClassName() ?: "", "MultiDeviceListenerImpl[onContactEvent]\n多端多设备联系人事件", null)
    }

    override fun onGroupEvent(event: Int, groupId: String, usernames: List<String>) {
        val caller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, caller?.getSimpleClassName() ?: "", "MultiDeviceListenerImpl[onGroupEvent]\n多端多设备群组事件", null)
    }

    override fun onChatThreadEvent(event: Int, target: String?, usernames: List<String>?) {
        val caller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, caller?.getSimpleClassName() ?: "", "MultiDeviceListenerImpl[onGroupEvent]\n多端多设备子区事件", null)
    }

    override fun onMessageRemoved(conversationId: String?, deviceId: String?) {
        val caller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, caller?.getSimpleClassName() ?: "", "MultiDeviceListenerImpl[onGroupEvent]\n多设备同步漫游删除通知", null)
    }
}
