/*
 * Receives group events, generic over the group type Group. These cover joins and exits, join
 * requests and invitations with their outcomes, removal of the current user, dissolution of the
 * group, and changes to admins, mutes, whitelist, owner, settings, state and announcement. Only
 * onUserRemoved and onGroupDestroyed are abstract, so every implementation must handle the two
 * cases where the current user loses the group. All other callbacks default to doing nothing,
 * including onMemberJoined with its empty braced body.
 */
package com.ralbenex.libs.im.listener

/**
 * Group is a type parameter, so onSpecificationChanged and onStateChanged get the implementer's
 * bound type and may get null. The two abstract callbacks take a nullable group id and name, while
 * the defaulted ones take non-null strings.
 */
interface OnGroupChangeListener<Group> {
    /**
     * 成员加入群聊
     */
    fun onMemberJoined(groupId: String, member: String) {

    }

    /**
     * 用户申请加入群
     */
    fun onRequestToJoinReceived(groupId: String, groupName: String, applicant: String, reason: String) {}

    /**
     * 加群申请被同意
     */
    fun onRequestToJoinAccepted(groupId: String, groupName: String, accepter: String) {}

    /**
     * 加群申请被拒绝
     */
    fun onRequestToJoinDeclined(groupId: String, groupName: String, decliner: String, reason: String) {}

    /**
     * 收到入群邀请
     */
    fun onInvitationReceived(groupId: String, groupName: String, inviter: String, reason: String) {}

    /**
     * 群邀请被接受
     */
    fun onInvitationAccepted(groupId: String, invitee: String, reason: String) {}

    /**
     * 群邀请被拒绝
     */
    fun onInvitationDeclined(groupId: String, invitee: String, reason: String) {}

    /**
     * 当前登录用户被管理员移除出群组
     */
    fun onUserRemoved(groupId: String?, groupName: String?)

    /**
     * 群主解散群，所有群成员接受到此回调
     */
    fun onGroupDestroyed(groupId: String?, groupName: String?)

    /**
     * 自动接受入群邀请
     */
    fun onAutoAcceptInvitationFromGroup(groupId: String, inviter: String, inviteMessage: String) {}

    /**
     * 成员主动退出群
     */
    fun onMemberExited(groupId: String, member: String) {}

    /**
     * 群管理员添加事件
     */
    fun onAdminAdded(groupId: String, administrator: String) {}

    /**
     * 群管理员移除事件
     */
    fun onAdminRemoved(groupId: String, administrator: String) {}

    /**
     * 群组全员禁言
     */
    fun onAllMemberMuteStateChanged(groupId: String, isMuted: Boolean) {}

    /**
     * 群成员禁言
     */
    fun onMuteListAdded(groupId: String, mutes: List<String>, muteExpire: Long) {}

    /**
     * 群成员解除禁言
     */
    fun onMuteListRemoved(groupId: String, mutes: List<String>) {}

    /**
     * 群主转移事件
     */
    fun onOwnerChanged(groupId: String, newOwner: String, oldOwner: String) {}

    /**
     * 群组设置内容改变
     */
    fun onSpecificationChanged(group: Group?) {}

    /**
     * 群状态改变
     */
    fun onStateChanged(group: Group?, isDisabled: Boolean) {}

    /**
     * 群成员添加白名单
     */
    fun onWhiteListAdded(groupId: String, whitelist: List<String>) {}

    /**
     * 群成员移除白名单
     */
    fun onWhiteListRemoved(groupId: String, whitelist: List<String>) {}

    /**
     * 群公告发生变化
     */
    fun onAnnouncementChanged(groupId: String, announcement: String) {}
}
