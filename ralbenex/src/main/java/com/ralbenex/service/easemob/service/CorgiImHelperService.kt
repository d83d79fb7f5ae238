/*
 * Posts the daily popularity-ranking notice into the local "corgihelper" conversation. It first
 * deletes any earlier message tagged with type 901, then stores a new incoming text message
 * carrying the date and an icon URL. The notice is written through the chat manager's saveMessage
 * and is not sent. Callers reach the single instance through the lazy companion property.
 */
package com.ralbenex.service.easemob.service

import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.extensions.intAttr
import java.util.Calendar

/**
 * 消息
 */
class CorgiImHelperService private constructor() {

    fun saveTodayRank(icon: String) {
        val rightNowCal = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so a month index of 2 becomes 3. No zero padding is added,
        // so a ninth month appears as 9.
        val date = "${rightNowCal.get(Calendar.YEAR)}/${rightNowCal.get(Calendar.MONTH) + 1}/${rightNowCal.get(Calendar.DAY_OF_MONTH)}"
        val str = "每日人气榜单推荐 $date"
        val pe = CorgiIM.get.chatManager.getConversation("corgihelper")
        if (pe != null) {
            // Removing every earlier type-901 message leaves only the newest ranking notice in the
            // conversation.
            pe.allMessages.forEach {
                if (it.intAttr("type") == 901) {
                    pe.removeMessage(it.msgId)
                }
            }
        }
        // A receive-type message from "corgihelper" makes the notice appear as an unread incoming
        // message from that sender.
        val message = EMMessage.createReceiveMessage(EMMessage.Type.TXT)
        val text = EMTextMessageBody(str)
        message.from = "corgihelper"
        message.isUnread = true
        // set customized attributes
        message.setAttribute("iconUrl", icon)
        message.setAttribute("type", 901)
        message.addBody(text)
        CorgiIM.get.chatManager.saveMessage(message)
    }

    companion object {
        /**
         * Thread safety - double-check locking
         */
        val instance: CorgiImHelperService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CorgiImHelperService()
        }
    }

}
