/*
 * Hosts a chat screen: it reads conversation settings from the fragment arguments, inflates a
 * layout holding a ChatLayout, registers itself as each of that layout's listeners, then loads
 * messages. The lifecycle sets the order: onCreateView reads arguments, onViewCreated finds the
 * layout and wires listeners, onActivityCreated picks a load path, and onResume refreshes only
 * once that load has run. Bubble, avatar and error callbacks are passed on to an optional
 * listener. The remaining callbacks are empty or fixed-result bodies that subclasses can override.
 */
package com.ralbenex.libs.im.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.enums.MessageItemShowType
import com.ralbenex.libs.im.listener.OnChatLayoutListener
import com.ralbenex.libs.im.listener.OnMessageAttrsListener
import com.ralbenex.libs.im.listener.OnMessageTranslateListener
import com.ralbenex.libs.im.listener.OnPopupMenuChangeListener
import com.ralbenex.libs.im.listener.OnVoiceTouchListener
import com.ralbenex.libs.im.widget.ChatLayout
import com.ralbenex.libs.im.widget.ChatMessageListLayout
import com.ralbenex.libs.im.widget.view.popup.PopupMenuHelper
import com.ralbenex.libs.im.widget.view.popup.PopupMenuItem

import java.io.File

/**
 * 消息界面
 */
open class ChatFragment<MSG> : BasicFragment(), OnChatLayoutListener<MSG>, OnPopupMenuChangeListener<MSG>,
    OnMessageAttrsListener<MSG>, OnVoiceTouchListener, OnMessageTranslateListener<MSG> {

    /**
     * Keys that initArguments reads from the arguments Bundle. They are instance vals, so code
     * building the Bundle needs a fragment instance to read them.
     */
    val extraConversationId = "extra_conversation_id"
    val extraConversationType = "extra_conversation_type"
    val extraIsBeBlackUser = "extra_is_be_black_user"
    val extraIsToBlackUser = "extra_is_to_black_user"
    val extraIsCompleteInfo = "extra_is_complete_info"
    val extraUserInterests = "extra_user_interests"
    val extraIsFirstChat = "extra_is_first_chat"
    val extraIsCorgiHelper = "extra_is_corgi_helper"

    /**
     * historyMsgId and isRoam are not read from arguments, so they must be set before
     * onActivityCreated to change which load path initData takes.
     */
    var conversationId: String? = null/* 会话id */
    var historyMsgId: String? = null/* 历史消息id */
    var conversationType = ConversationType.Chat/* 会话类型 */
    var isRoam = false/* 是否设置了消息漫游 */
    /**
     * Set at the end of initData; onResume checks it so refreshMessages is never called before the
     * first load.
     */
    var isMessageInit = false/* 消息是否初始化完成 */
    protected var isFirstChat = false
        private set
    protected var isCorgiHelper = false
        private set

    protected var isToBlackUser = false/*加黑*/
        private set
    protected var isBeBlackUser = false/*被加黑*/
        private set
    protected var isCompleteInfo = true
        private set
    protected var userInterests = arrayListOf<String>()
        private set


    /**
     * Assigned in initView; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutConversation: ChatLayout<MSG>
        protected set
    protected var cameraFile: File? = null
    private var listener: OnChatLayoutListener<MSG>? = null


    /**
     * Arguments are read here, before any view or data step uses the flags. Inflating with a null
     * root means the XML root's layout params are not resolved against container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initArguments()
        return inflater.inflate(R.layout.libs_im_fragment_conversation, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    /**
     * Runs after onViewCreated, so layoutConversation is already assigned when initData uses it.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * Reloads the list on every resume after the first load, for example when returning from
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        if (isMessageInit) {
            layoutConversation.getMessageListLayout().refreshMessages()
        }
    }

    /**
     * With no Bundle every field keeps its default. A missing key gives true for isCompleteInfo
     * and false for the other flags.
     */
    private fun initArguments() {
        arguments?.let { it ->
            isToBlackUser = it.getBoolean(extraIsToBlackUser, false)
            isBeBlackUser = it.getBoolean(extraIsBeBlackUser, false)
            isCompleteInfo = it.getBoolean(extraIsCompleteInfo, true)
            isFirstChat = it.getBoolean(extraIsFirstChat, false)
            isCorgiHelper = it.getBoolean(extraIsCorgiHelper, false)
            userInterests = it.getStringArrayList(extraUserInterests) ?: arrayListOf()
            conversationId = it.getString(extraConversationId)
            // Maps the stored ordinal back to an enum value, e.g. GroupChat.ordinal gives
            // GroupChat. An absent key yields Chat.ordinal, and any unmatched int such as -1 also
            // falls back to Chat.
            val type = it.getInt(extraConversationType, ConversationType.Chat.ordinal)
            conversationType = when (type) {
                ConversationType.Chat.ordinal -> ConversationType.Chat
                ConversationType.GroupChat.ordinal -> ConversationType.GroupChat
                ConversationType.ChatRoom.ordinal -> ConversationType.ChatRoom
                ConversationType.HelpDesk.ordinal -> ConversationType.HelpDesk
                else -> ConversationType.Chat
            }
        }
    }

    private fun initView() {
        // requireView is valid here because this is only called from onViewCreated.
        layoutConversation = requireView().findViewById(R.id.layout_conversation)
        // NORMAL display type and a gray background are applied before any data is loaded.
        layoutConversation.getMessageListLayout().setItemShowType(MessageItemShowType.NORMAL)
        layoutConversation.getMessageListLayout().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.libs_im_gray_e9))
    }

    private fun initListener() {
        // The fragment itself is every listener, so subclasses change behaviour by overriding the
        // callbacks below.
        layoutConversation.setOnConversationLayoutListener(this)
        // 设置弹出菜单的监听器
        layoutConversation.setOnPopupMenuChangeListener(this)
        // 设置添加消息扩展属性的监听器
        layoutConversation.setOnMessageAttrsListener(this)
        // 设置语音按键触摸的监听器
        layoutConversation.setOnVoiceTouchListener(this)
        layoutConversation.setOnMessageTranslateListener(this)
    }

    private fun initData() {
        // A non-empty historyMsgId selects HISTORY mode followed by loadData(historyMsgId).
        // Otherwise ROAM mode is used when isRoam is true, plain init when it is false, and then
        // loadDefaultData. A null conversationId skips init but still runs the load call.
        if (historyMsgId != null && historyMsgId!!.isNotEmpty()) {
            conversationId?.let {
                layoutConversation.init(ChatMessageListLayout.LoadDataType.HISTORY, it, conversationType)
            }
            historyMsgId?.let {
                layoutConversation.loadData(it)
            }
        } else {
            if (isRoam) {
                conversationId?.let {
                    layoutConversation.init(ChatMessageListLayout.LoadDataType.ROAM, it, conversationType)
                }
            } else {
                conversationId?.let {
                    layoutConversation.init(it, conversationType)
                }
            }
            layoutConversation.loadDefaultData()
        }
        // Set on every path, including when conversationId was null and init was skipped.
        isMessageInit = true
    }

    /**
     * 消息列表点击监听
     * @param message MSG
     * @return Boolean
     */
    override fun onBubbleClick(message: MSG): Boolean {
        // With no listener set, the result is false.
        return listener?.onBubbleClick(message) ?: false
    }

    /**
     * 消息列表长按监听
     * @param v View?
     * @param message MSG
     * @return Boolean
     */
    override fun onBubbleLongClick(v: View?, message: MSG): Boolean {
        // Passes the pressed view through unchanged; a missing listener gives false.
        return listener?.onBubbleLongClick(v, message) ?: false
    }

    /**
     * 用户头像点击监听
     * @param username String?
     * @return Unit
     */
    override fun onUserAvatarClick(username: String?) {
        // Dropped silently when no listener is set; the same holds for the long click and the
        // error callbacks below.
        listener?.onUserAvatarClick(username)
    }

    /**
     * 用户头像长按监听
     * @param username String?
     * @return Unit
     */
    override fun onUserAvatarLongClick(username: String?) {
        listener?.onUserAvatarLongClick(username)
    }

    /**
     * 消息错误监听
     * @param errorCode Int
     * @param errorMessage String
     * @return Unit
     */
    override fun onChattingError(errorCode: Int, errorMessage: String) {
        listener?.onChattingError(errorCode, errorMessage)
    }

    // 弹出菜单显示前监听
    override fun onPreMenu(helper: PopupMenuHelper?, message: MSG, v: View?) {

    }

    // 弹出菜单条目点击监听
    override fun onMenuItemClick(item: PopupMenuItem?, message: MSG): Boolean {
        // Returns false for every item; override to handle menu clicks.
        return false
    }


    // 消息扩展属性处理
    override fun onAddMessageAttrsBeforeSend(message: MSG) {
    }


    // 语音按键触摸监听
    override fun onVoiceTouch(v: View?, event: MotionEvent?): Boolean {
        // Returns true for every touch event regardless of its action.
        return true
    }

    // 消息翻译成功监听
    override fun onTranslateMessageSuccess(message: MSG) {

    }

    // 消息翻译失败监听
    override fun onTranslateMessageFail(message: MSG, errorCode: Int, errorMessage: String) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onChattingSuccess(message: MSG) {

    }

    override fun onExtendMenuItemClick(view: View?, itemId: Int) {

    }

    override fun onDismiss(window: PopupWindow?) {
        // Runs the default body from OnPopupMenuChangeListener.
        super<OnPopupMenuChangeListener>.onDismiss(window)
    }

    override fun onOtherTyping(s: String?) {
        // Runs the default body from OnChatLayoutListener.
        super<OnChatLayoutListener>.onOtherTyping(s)
    }

}
