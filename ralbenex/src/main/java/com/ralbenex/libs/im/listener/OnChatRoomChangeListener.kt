/*
 * Receives chat-room events, generic over the room type ChatRoom: members joining and exiting,
 * removal of the current user, mute, admin, whitelist, announcement, attribute and owner changes,
 * and destruction of the room. Only onMemberJoined, onMemberExited, onRemovedFromChatRoom and
 * onChatRoomDestroyed are abstract. Every other callback has an empty default body, so an
 * implementer overrides only the events it handles.
 */
package com.ralbenex.libs.im.listener

/**
 * ChatRoom is a type parameter, so onSpecificationChanged receives whatever type the implementer
 * binds, and it may be null. Room and participant strings in the four abstract callbacks are
 * nullable, unlike those in the defaulted ones, so implementations must handle null there.
 */
interface OnChatRoomChangeListener<ChatRoom> {
    /**
     * 成员加入聊天室
     */
    fun onMemberJoined(roomId: String?, participant: String?)

    /**
     * 聊天室成员主动退出事件回调
     */
    fun onMemberExited(roomId: String?, roomName: String?, participant: String?)

    /**
     * 当前用户被踢出聊天室
     *
     * @param reason      被踢出的类型
     * @param roomId      被踢出的聊天室ID
     * @param roomName    被踢出的聊天室名称
     * @param participant 相关成员
     */
    fun onRemovedFromChatRoom(reason: Int, roomId: String?, roomName: String?, participant: String?)

    /**
     * 当前用户所在聊天室被列为"禁止发言"
     */
    fun onAllMemberMuteStateChanged(chatRoomId: String, isMuted: Boolean) {}

    /**
     * 聊天室管理员身份变更
     */
    fun onAdminAdded(chatRoomId: String, admin: String) {}

    /**
     * 聊天室管理员身份变更
     */
    fun onAdminRemoved(chatRoomId: String, admin: String) {}

    /**
     * 用户被禁言
     */
    fun onMuteListAdded(chatRoomId: String, mutes: List<String>, expireTime: Long) {}

    /**
     * 用户被移除禁言名单
     */
    fun onMuteListRemoved(chatRoomId: String, mutes: List<String>) {}

    /**
     * 用户被加入白名单
     */
    fun onWhiteListAdded(chatRoomId: String, whitelist: List<String>) {}

    /**
     * 用户被移除白名单
     */
    fun onWhiteListRemoved(chatRoomId: String, whitelist: List<String>) {}

    /**
     * 聊天室名称或者成员数等信息发生变化，需要更新聊天室信息
     */
    fun onSpecificationChanged(chatRoom: ChatRoom?) {}

    /**
     * 公告发生变化
     */
    fun onAnnouncementChanged(chatRoomId: String, announcement: String) {}

    /**
     * 聊天室属性变更
     */
    fun onAttributesUpdate(chatRoomId: String, attributeMap: Map<String, String>, from: String) {}

    /**
     * 聊天室属性变更
     */
    fun onAttributesRemoved(chatRoomId: String, keyList: List<String>, from: String) {}

    /**
     * 聊天室所有者变更
     */
    fun onOwnerChanged(chatRoomId: String, newOwner: String, oldOwner: String) {}

    /**
     * 聊天室整体被销毁的回调
     */
    fun onChatRoomDestroyed(roomId: String?, roomName: String?)
}
