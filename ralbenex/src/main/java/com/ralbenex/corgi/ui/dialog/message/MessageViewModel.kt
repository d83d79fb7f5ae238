/*
 * Loads the message dialog's data into one view-state flow: dispatch sends each action to a
 * loader, and each loader copies the current state with its own field replaced. Conversations come
 * from the IM user service in the requested sort. New matches come from the IM match service, are
 * resolved to user records over HTTP, and are kept only if mutually followed. The two loads write
 * separate fields, so either can finish first without erasing the other.
 */
package com.ralbenex.corgi.ui.dialog.message

import androidx.lifecycle.ViewModel
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.extensions.user.isMutualFollowed
import com.ralbenex.libs.ui.mvi.SharedFlowEvents
import com.ralbenex.libs.ui.mvi.setState
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.extensions.stringAttr
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class MessageViewModel : ViewModel() {

    private val _viewStates: MutableStateFlow<MessageViewState> by lazy { MutableStateFlow(MessageViewState()) }
    val viewStates = _viewStates.asStateFlow()

    private val _viewEvents = SharedFlowEvents<List<MessageViewEvent>>()
    val viewEvents = _viewEvents.asSharedFlow()

    fun dispatch(viewAction: MessageViewAction) {
        when (viewAction) {
            is MessageViewAction.GetMessage -> getMessage(viewAction.isOnlineSort)
            is MessageViewAction.GetNewMatch -> getNewMatch()
        }
    }

    private fun getMessage(isOnlineSort: Boolean) {
        CorgiIM.get.userService.loadConversationList(isOnlineSort) { emList ->
            _viewStates.setState {
                copy(messageList = emList)
            }
        }
    }

    private fun getNewMatch() {
        val newList = CorgiIM.get.matchService.getMatchMessage(400)
        requestHttpByFlow({
            // The user ids of the returned matches are joined into one comma-separated request,
            // e.g. ids a and b become "a,b".
            getUserByIds(newList.joinToString(separator = ",") {
                it.stringAttr("userId")
            })
        }, onSuccess = {
            val list = it?.filterNotNull()?.filter { info -> info.isFollowed.isMutualFollowed() }
            if (list != null) {
                // Show at most the first 15 mutual matches
                val limitedList = if (list.size > 15) list.slice(0..14) else list
                // A null response skips this update and keeps the previous newMatchList.
                _viewStates.setState {
                    copy(newMatchList = limitedList)
                }
            }
        })
    }
}
