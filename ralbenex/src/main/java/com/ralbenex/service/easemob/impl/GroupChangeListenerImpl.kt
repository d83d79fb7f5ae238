/*
 * Implements the SDK's group change listener, covering invitations, join requests, removal and
 * destruction, mute and whitelist lists, admins and owner, members, announcements and shared
 * files. Every override has an empty body, so no group event is stored, logged or forwarded. The
 * order in which the SDK delivers these events has no effect here.
 */
package com.ralbenex.service.easemob.impl

import com.hyphenate.EMGroupChangeListener
import com.hyphenate.chat.EMMucSharedFile

/**
 * 群聊变更监听
 */
class GroupChangeListenerImpl : EMGroupChangeListener {

    /**
     * The invitation and join-request callbacks carry a free-text reason that is not read.
     */
    override fun onInvitationReceived(groupId: String, groupName: String, inviter: String, reason: String) {

    }

    override fun onRequestToJoinAccepted(groupId: String, groupName: String, accepter: String) {

    }

    override fun onRequestToJoinDeclined(groupId: String, groupName: String, decliner: String, reason: String) {

    }

    override fun onRequestToJoinReceived(groupId: String, groupName: String, applicant: String, reason: String) {

    }

    override fun onInvitationAccepted(groupId: String, invitee: String, reason: String) {

    }

    override fun onInvitationDeclined(groupId: String, invitee: String, reason: String) {

    }

    /**
     * This is called with the group id and name, and neither is stored.
     */
    override fun onUserRemoved(groupId: String, groupName: String) {

    }

    override fun onGroupDestroyed(groupId: String, groupName: String) {

    }

    override fun onAutoAcceptInvitationFromGroup(groupId: String, inviter: String, inviteMessage: String) {
    }

    /**
     * The muteExpire value is passed as a Long and is not interpreted.
     */
    override fun onMuteListAdded(groupId: String, mutes: MutableList<String>, muteExpire: Long) {

    }

    override fun onMuteListRemoved(groupId: String, mutes: MutableList<String>) {

    }

    override fun onWhiteListAdded(groupId: String, whitelist: MutableList<String>) {

    }

    override fun onWhiteListRemoved(groupId: String, whitelist: MutableList<String>) {

    }

    override fun onAllMemberMuteStateChanged(groupId: String, isMuted: Boolean) {

    }

    override fun onAdminAdded(groupId: String, administrator: String) {

    }

    override fun onAdminRemoved(groupId: String, administrator: String) {

    }

    override fun onOwnerChanged(groupId: String, newOwner: String, oldOwner: String) {

    }

    override fun onMemberJoined(groupId: String, member: String) {

    }

    override fun onMemberExited(groupId: String, member: String) {

    }

    override fun onAnnouncementChanged(groupId: String, announcement: String) {
    }

    /**
     * Additions deliver an EMMucSharedFile object, while deletions in onSharedFileDeleted deliver
     * only its fileId string.
     */
    override fun onSharedFileAdded(groupId: String, sharedFile: EMMucSharedFile) {

    }

    override fun onSharedFileDeleted(groupId: String, fileId: String) {

    }

}
