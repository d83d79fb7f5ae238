/*
 * Receives contact and friend-request events from the SDK's contact listener. All five overrides
 * have empty bodies, so nothing is stored or logged.
 */
package com.ralbenex.service.easemob.impl

import com.hyphenate.EMContactListener

/**
 * 联系人监听
 */
class ContactListenerImpl : EMContactListener {

    override fun onContactAdded(username: String) {

    }

    override fun onContactDeleted(username: String) {

    }

    override fun onContactInvited(username: String, reason: String) {

    }

    override fun onFriendRequestAccepted(username: String) {

    }

    override fun onFriendRequestDeclined(username: String) {

    }

}
