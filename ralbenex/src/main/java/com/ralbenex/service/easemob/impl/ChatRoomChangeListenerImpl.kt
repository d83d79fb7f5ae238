/*
 * Implements the SDK's chat room change listener, so it can be registered for room lifecycle,
 * membership, mute, whitelist, admin, owner and announcement events. Every override has an empty
 * body, so each event is received and discarded with no state kept.
 */
package com.ralbenex.service.easemob.impl

import com.hyphenate.EMChatRoomChangeListener

/**
 * 聊天室变更监听
 */
class ChatRoomChangeListenerImpl : EMChatRoomChangeListener {

    override fun onChatRoomDestroyed(roomId: String, roomName: String) {

    }

    override fun onMemberJoined(roomId: String, participant: String) {

    }

    override fun onMemberExited(roomId: String, roomName: String, participant: String) {

    }

    /**
     * The reason arrives as a raw Int and is not interpreted here.
     */
    override fun onRemovedFromChatRoom(reason: Int, roomId: String, roomName: String, participant: String) {

    }

    /**
     * The mutes list and expireTime are left unread, and the list is not modified.
     */
    override fun onMuteListAdded(chatRoomId: String, mutes: MutableList<String>, expireTime: Long) {

    }

    override fun onMuteListRemoved(chatRoomId: String, mutes: MutableList<String>) {

    }

    override fun onWhiteListAdded(chatRoomId: String, whitelist: MutableList<String>) {

    }

    override fun onWhiteListRemoved(chatRoomId: String, whitelist: MutableList<String>) {

    }

    override fun onAllMemberMuteStateChanged(chatRoomId: String, isMuted: Boolean) {

    }

    override fun onAdminAdded(chatRoomId: String, admin: String) {

    }

    override fun onAdminRemoved(chatRoomId: String, admin: String) {

    }

    override fun onOwnerChanged(chatRoomId: String, newOwner: String, oldOwner: String) {

    }

    override fun onAnnouncementChanged(chatRoomId: String, announcement: String) {

    }

}
