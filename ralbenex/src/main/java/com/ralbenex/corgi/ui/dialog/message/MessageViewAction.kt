/*
 * Actions MessageDialog sends to its view model: load matches or conversations.
 */
package com.ralbenex.corgi.ui.dialog.message

sealed class MessageViewAction {
    object GetNewMatch : MessageViewAction()

    data class GetMessage(val isOnlineSort: Boolean) : MessageViewAction()
}
