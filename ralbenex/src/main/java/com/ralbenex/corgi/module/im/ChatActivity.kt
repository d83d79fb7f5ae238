/*
 * Opens a one-to-one chat screen. It works out the other party's app user id and IM conversation
 * id from whichever one was supplied. The helper conversation gets its chat view built at once.
 * For any other user, the profile, interests and follow state are loaded from the server first,
 * and ChatFragment is built from them. The title bar shows the avatar, nickname and follow state,
 * and currFollowState links the follow query to the follow toggle.
 */
package com.ralbenex.corgi.module.im

import android.os.Bundle
import com.hyphenate.chat.EMConversation
import com.therouter.TheRouter
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.user.changeFollowState
import com.ralbenex.corgi.module.basic.extensions.user.getUserInfoCompleteScale
import com.ralbenex.corgi.module.basic.extensions.user.isFollowed
import com.ralbenex.corgi.module.basic.extensions.user.isMutualFollowed
import com.ralbenex.corgi.module.basic.provider.IUserPageProvider
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.module.im.databinding.ModuleImActivityChatBinding
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.toast
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.database.IMDB
import com.ralbenex.service.easemob.extensions.isCorgiHelper
import com.ralbenex.service.easemob.extensions.toAppUserId
import com.ralbenex.service.easemob.extensions.toImUserId

/**
 * 聊天界面
 */
class ChatActivity : BasicBindingActivity<ModuleImActivityChatBinding>() {

    /**
     * Set only when getUserDetail returns data; the avatar click and tracking fall back to an
     * empty id while it is null.
     */
    private var userInfo: ResUserInfo? = null

    /**
     * True when the local conversation holds at most one message; it must be set before
     * initChatFragment because it goes into the fragment arguments.
     */
    private var isFirstChat = false

    private var isCorgiHelper = false

    /**
     * Exactly one of this and conversationId must be non-empty when onCreate runs; otherwise the
     * activity finishes.
     */
    @JvmField
    var userId: String = ""

    @JvmField
    var conversationId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultStatusBar(whiteStyle = false)

        //只有 userAlias，通过 a 找 u
        if (conversationId.isNotEmpty() && userId.isEmpty()) {
            // Uses the stored conversation info when present, else the conversation id itself,
            // before converting it to an app user id.
            val info = IMDB.conversationInfo(conversationId)
            val realUserId = info?.userId ?: conversationId
            userId = realUserId.toAppUserId()
        }
        //只有 userId，通过 u 找 a 用来拼接查询信息的前缀
        else if (conversationId.isEmpty() && userId.isNotEmpty()) {
            conversationId = userId.toImUserId()
        } else {
            // Reached when both ids are set or both are empty; returning stops the rest of
            // onCreate from running with an unresolved id.
            finish()
            return
        }

        //判断是否第一次聊天
        CorgiIM.get.chatManager.getConversation(conversationId, EMConversation.EMConversationType.Chat, true).let {
            isFirstChat = it.allMsgCount <= 1
        }

        isCorgiHelper = conversationId.isCorgiHelper()
        if (isCorgiHelper) {
            binding.layoutTitle.setInfo(setLeftTitle = "Corgi小助手")
            // The helper has no server profile, so the fragment gets the defaults: scale 0 (not
            // complete), not blocked, no interests.
            initChatFragment()
        } else {
            getUserInfoByServer()
            refreshFollowByServer()
        }

        binding.layoutTitle.setBackClickListener {
            finish()
        }
        binding.layoutTitle.setAvatarClickListener {
            if (!isCorgiHelper) {
                TheRouter.get(IUserPageProvider::class.java)?.start2UserIndexByChat(userInfo?.userId ?: "")
            }
        }
        binding.layoutTitle.setFollowClickListener {
            // currFollowState stays -1 until the first follow query answers; after the change, the
            // state is read again from the server.
            changeFollowState(userId, currFollowState) {
                refreshFollowByServer()
            }
        }
    }

    private fun initChatFragment(
        completeScale: Int = 0,
        isToBlackUser: Boolean = false,
        isBeBlackUser: Boolean = false,
        userInterests: ArrayList<String> = arrayListOf()
    ) {
        val fragment = ChatFragment()
        val bundle = Bundle()
        bundle.putInt(fragment.extraConversationType, ConversationType.Chat.ordinal)
        bundle.putString(fragment.extraConversationId, conversationId)
        // A profile counts as complete from 75 up, e.g. 74 gives false and 75 gives true.
        bundle.putBoolean(fragment.extraIsCompleteInfo, completeScale >= 75)
        bundle.putBoolean(fragment.extraIsToBlackUser, isToBlackUser)
        bundle.putBoolean(fragment.extraIsBeBlackUser, isBeBlackUser)
        bundle.putBoolean(fragment.extraIsFirstChat, isFirstChat)
        bundle.putBoolean(fragment.extraIsCorgiHelper, isCorgiHelper)
        bundle.putStringArrayList(fragment.extraUserInterests, userInterests)
        fragment.arguments = bundle
        // The tagged replace swaps out any fragment already in the container instead of stacking a
        // second one.
        supportFragmentManager.beginTransaction().replace(binding.containerFragment.id, fragment, "ChatFragment").commit()
    }

    private fun getUserInfoByServer() {
        // The two requests run one after the other, and the block returns resUser, so only the
        // detail response decides success; on failure the screen shows the message and closes.
        requestHttp({
            val resUser = getUserDetail(userId)
            val resInter = getUserExtra(userId)
            resUser.data?.let { user ->
                userInfo = user

                binding.layoutTitle.setInfo(setAvatarUrl = user.avatar, setLeftTitle = user.nickname)
                // Interests and tags are joined into one list, which stays empty when the extra
                // data is null.
                val interests = arrayListOf<String>().apply {
                    resInter.data?.apply {
                        addAll(interests)
                        addAll(tags)
                    }
                }

                // The fragment is built only once the completion scale arrives; checkStatus
                // "block" sets isToBlackUser and "blocked" sets isBeBlackUser.
                getUserInfoCompleteScale { completeScale ->
                    initChatFragment(completeScale, user.checkStatus == "block", user.checkStatus == "blocked", interests)
                }
                // Fires after userInfo is set, so the event carries the other user's id, group and
                // age.
                trackEvent(TrackEvent.MessageChatStarted)
            }
            resUser
        }, onFailure = { _, msg ->
            toast(msg)
            finish()
        })
    }

    private var currFollowState: Int = -1
    private fun refreshFollowByServer() {
        requestHttp({
            val res = isFollowed(userId)
            res.data?.let { currFollowState = it }
            // With no data the title shows the user as followed; otherwise it shows followed when
            // the state is followed or mutual.
            binding.layoutTitle.isFollowed(res.data?.let { state -> state.isFollowed() || state.isMutualFollowed() } ?: true)
            res
        })
    }

    /**
     * Combines the current user's fields from UserRepo with the chat partner's fields from
     * userInfo, using empty strings while userInfo is null.
     */
    private fun trackEvent(event: TrackEvent) {
        track(
            this, event, mapOf(
                "myId" to UserRepo.userId,
                "MyAge" to UserRepo.age,
                "myBody" to UserRepo.body,
                "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip),

                "userId" to (userInfo?.userId ?: ""),
                "userBody" to (userInfo?.group ?: ""),
                "userAge" to (userInfo?.birthday).toAge()
            )
        )
    }
}
