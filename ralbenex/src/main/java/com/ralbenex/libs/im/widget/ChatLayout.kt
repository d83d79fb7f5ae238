/*
 * A chat screen view that inflates a message list, an input menu, a voice recorder and an
 * ice-breaking container, then registers itself as the listener for each of them. Sending,
 * recalling and translating are passed to a shared ChatPresenter, which reports results back
 * through the IConversationView callbacks implemented here. One of the init overloads must run
 * after construction; until then conversationId is empty, the type is Chat and no typing handler
 * exists. A global message listener is added on attach and removed on detach, and it drives read
 * acks and list refreshes. Typing notices run on a main-looper Handler that carries three message
 * codes.
 */
package com.ralbenex.libs.im.widget

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog

import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.RalbenexIm
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.enums.MessageDirection
import com.ralbenex.libs.im.enums.MessageType
import com.ralbenex.libs.im.interfaces.IChatInputMenuLayout
import com.ralbenex.libs.im.interfaces.IChatLayout
import com.ralbenex.libs.im.interfaces.IConversationView
import com.ralbenex.libs.im.interfaces.IPopupWindow
import com.ralbenex.libs.im.listener.OnChatLayoutListener
import com.ralbenex.libs.im.listener.OnChatRoomChangeListener
import com.ralbenex.libs.im.listener.OnGroupChangeListener
import com.ralbenex.libs.im.listener.OnInputMenuLayoutListener
import com.ralbenex.libs.im.listener.OnMessageAttrsListener
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.listener.OnMessageListener
import com.ralbenex.libs.im.listener.OnMessageRecallListener
import com.ralbenex.libs.im.listener.OnMessageTranslateListener
import com.ralbenex.libs.im.listener.OnPopupMenuChangeListener
import com.ralbenex.libs.im.listener.OnVoiceTouchListener
import com.ralbenex.libs.im.manager.ThreadManager
import com.ralbenex.libs.im.presenter.ChatPresenter
import com.ralbenex.libs.im.provider.ClientProvider
import com.ralbenex.libs.im.provider.ConversationProvider
import com.ralbenex.libs.im.provider.MessageProvider
import com.ralbenex.libs.im.widget.view.expression.Expression
import com.ralbenex.libs.im.widget.view.popup.PopupMenuHelper
import com.ralbenex.libs.im.widget.view.popup.PopupMenuItem
import com.ralbenex.libs.im.widget.view.popup.PopupMenuWindow
import com.ralbenex.libs.im.widget.view.voice.VoiceRecorderView

/**
 * MSG is opaque to this class; every field of a message is read through MessageProvider, never
 * directly.
 */
class ChatLayout<MSG> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IChatLayout<MSG>, IConversationView<MSG>, IPopupWindow<MSG>,
    ChatMessageListLayout.OnMessageTouchListener,
    ChatMessageListLayout.OnChattingErrorListener,
    OnMessageItemClickListener<MSG>, OnInputMenuLayoutListener {

    /**
     * Assigned in the constructor, so it is always initialised before onAttachedToWindow or
     * onDetachedFromWindow can use it.
     */
    private lateinit var messageListener: MessageListener
    /**
     * Set only by init() when the conversation is a chat room. onAttachedToWindow also adds it
     * when it is non-null at attach time, and onDetachedFromWindow removes it.
     */
    private var chatRoomListener: ChatRoomChangeListener? = null
    private var groupListener: GroupChangeListener? = null
    private var listener: OnChatLayoutListener<MSG>? = null
    /**
     * Gates sending of the outgoing typing commands. It is false by default and is changed only by
     * turnOnTypingMonitor.
     */
    private var turnOnTyping = false
    /**
     * Stays null until init() runs, so onTyping and the incoming command handling do nothing with
     * it before then.
     */
    private var typingHandler: Handler? = null
    /**
     * The `what` codes posted to typingHandler and dispatched in its handleMessage.
     */
    private val MSG_TYPING_HEARTBEAT = 0
    private val MSG_TYPING_END = 1
    private val MSG_OTHER_TYPING_END = 2
    val ACTION_TYPING_BEGIN = "TypingBegin"
    val ACTION_TYPING_END = "TypingEnd"
    /**
     * In milliseconds, used both as the heartbeat repeat interval and as the idle time after the
     * last keystroke before typing ends.
     */
    protected val TYPING_SHOW_TIME = 10000
    /**
     * In milliseconds, the time after the peer's last command before onOtherTyping(TypingEnd) is
     * reported.
     */
    protected val OTHER_TYPING_SHOW_TIME = 5000
    val AT_PREFIX = "@"
    val AT_SUFFIX = " "
    /**
     * Becomes true once a heartbeat has been posted for the current burst of typing.
     * setTypingEndMsg resets it, and so does turning the monitor off, so the next keystroke starts
     * a new heartbeat at once.
     */
    private var isNotFirstSend = false
    private var isReportYourSelf = false
    /**
     * Compared against message sender, recipient and conversation ids in the listeners, and
     * against room ids in the chat room callbacks.
     */
    private var conversationId = ""
    private var chatType = ConversationType.Chat
    private var sendMsgEvent: OnMessageAttrsListener<MSG>? = null
    /**
     * The lazy providers are resolved from RalbenexIm on first use, not at construction.
     */
    private val clientProvider: ClientProvider by lazy { RalbenexIm.get.clientProvider }
    private val messageProvider: MessageProvider<MSG> by lazy { RalbenexIm.get.getMessageProvider() }
    private val conversationProvider: ConversationProvider<MSG> by lazy { RalbenexIm.get.getConversationProvider() }
    /**
     * Fetched eagerly while the view is being constructed, so RalbenexIm must already be usable
     * when this layout is inflated.
     */
    private val presenter: ChatPresenter<MSG> = RalbenexIm.get.getConversationPresenter()

    private val messageListLayout: ChatMessageListLayout<MSG>
    private val inputMenu: ChatInputMenuLayout
    private val voiceRecorder: VoiceRecorderView
    private val iceBreakingLayout: FrameLayout

    private var menuChangeListener: OnPopupMenuChangeListener<MSG>? = null
    private var showDefaultMenu = true
    private var menuHelper: PopupMenuHelper? = null

    private var translateListener: OnMessageTranslateListener<MSG>? = null
    /**
     * Passed to presenter.translateMessage for both translate and re-translate menu actions.
     */
    private var targetLanguageCode = "en"

    /**
     * Used only by the copy menu action, which puts the message text on the clipboard as plain
     * text with no label.
     */
    var clipboard: ClipboardManager? = null
    private var recordTouchListener: OnVoiceTouchListener? = null

    private var recallMessageListener: OnMessageRecallListener<MSG>? = null

    init {
        // A lifecycle is handed to the presenter only when the view's context is a
        // ComponentActivity; for any other context the presenter receives none.
        if (context is ComponentActivity) {
            presenter.setLifecycle(context.lifecycle)
        }
        // Inflates into this view, so the findViewById calls below depend on these ids existing in
        // that layout.
        LayoutInflater.from(context).inflate(R.layout.libs_im_layout_conversation, this)
        messageListLayout = findViewById(R.id.layout_message_list)
        inputMenu = findViewById(R.id.layout_input_menu)
        voiceRecorder = findViewById(R.id.voice_recorder)
        iceBreakingLayout = findViewById(R.id.layout_ice_breaking)
        // Called after the child views are looked up, so presenter callbacks arriving through
        // IConversationView can already reach messageListLayout.
        presenter.attachView(this)

        menuHelper = PopupMenuHelper()
        clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        messageListLayout.setOnMessageTouchListener(this)
        messageListLayout.setOnMessageItemClickListener(this)
        messageListLayout.setOnChattingErrorListener(this)
        inputMenu.setOnInputMenuLayoutListener(this)

        // Created in the constructor, registered in onAttachedToWindow and removed in onDetachedFromWindow.
        messageListener = MessageListener()
    }

    /**
     * Registers the message listener on every attach, and the chat room listener only if init()
     * has already created it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        RalbenexIm.get.addMessageListener(messageListener)
        chatRoomListener?.let {
            RalbenexIm.get.addChatRoomChangeListener(it)
        }
    }

    /**
     * Listeners were registered on the shared RalbenexIm instance and are removed here so it stops
     * calling into a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        messageListener.let {
            RalbenexIm.get.removeMessageListener(it)
        }
        chatRoomListener?.let {
            RalbenexIm.get.removeChatRoomChangeListener(it)
        }
        groupListener?.let {
            RalbenexIm.get.removeGroupChangeListener(it)
        }
        if (isChatRoomCon()) {
        } else if (isGroupCon()) {
        }
        // Drops queued heartbeat, typing-end and other-typing-end messages so none fires after the
        // view leaves the window.
        typingHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Uses LOCAL loading; initByHistory is the same call with HISTORY.
     */
    fun init(conversationId: String, conversationType: ConversationType) {
        init(ChatMessageListLayout.LoadDataType.LOCAL, conversationId, conversationType)
    }

    /**
     * The id and type are stored before the list and presenter are set up, so any callback they
     * trigger already compares against the new conversation. The typing handler is created last.
     */
    fun init(
        loadDataType: ChatMessageListLayout.LoadDataType,
        conversationId: String,
        conversationType: ConversationType
    ) {
        this.conversationId = conversationId
        this.chatType = conversationType
        messageListLayout.init(loadDataType, conversationId, conversationType)

        presenter.setupWith2Id(conversationType, conversationId)

        // For chat rooms a new listener is stored and added right away, which lets room
        // destruction or removal close the screen even before the view is attached.
        if (isChatRoomCon()) {
            ChatRoomChangeListener().let {
                chatRoomListener = it
                RalbenexIm.get.addChatRoomChangeListener(it)
            }
        } else if (isGroupCon()) {
        }
        initTypingHandler()
    }

    fun initByHistory(conversationId: String, conversationType: ConversationType) {
        init(ChatMessageListLayout.LoadDataType.HISTORY, conversationId, conversationType)
    }

    /**
     * Each load entry point first acks the conversation as read, then asks the list to load.
     */
    fun loadDefaultData() {
        sendChannelAck()
        messageListLayout.loadDefaultData()
    }

    /**
     * Note that the list layout takes the page size first and the message id second.
     */
    fun loadData(messageId: String, pageSize: Int) {
        sendChannelAck()
        messageListLayout.loadData(pageSize, messageId)
    }

    fun loadData(messageId: String) {
        sendChannelAck()
        messageListLayout.loadData(messageId)
    }

    fun setTargetLanguageCode(languageCode: String) {
        targetLanguageCode = languageCode
    }

    fun inputAtUsername(username1: String, autoAddAtSymbol: Boolean) {
    }

    private fun initTypingHandler() {
        typingHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when {
                    msg.what == MSG_TYPING_HEARTBEAT -> setTypingBeginMsg(this)
                    msg.what == MSG_TYPING_END -> setTypingEndMsg(this)
                    msg.what == MSG_OTHER_TYPING_END -> setOtherTypingEnd(this)
                }
            }
        }
        if (!turnOnTyping) {
            typingHandler?.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Calls ackConversationRead only when the unread count is positive. For example, with 0 unread
     * it returns without sending anything, and with 3 unread it acks the whole conversation once.
     */
    private fun sendChannelAck() {
        //send channel ack
        val conversation = conversationProvider.getConversation(conversationId)
        if (conversation.getUnreadMessageCount() <= 0) {
            return
        }
        conversationProvider.ackConversationRead(conversationId)
    }

    /**
     * Runs OTHER_TYPING_SHOW_TIME after the peer's last command and reports TypingEnd to the
     * listener. It has effect only in one-to-one chats.
     */
    private fun setOtherTypingEnd(handler: Handler) {
        if (chatType != ConversationType.Chat) return
        handler.removeMessages(MSG_OTHER_TYPING_END)
        listener?.onOtherTyping(ACTION_TYPING_END)
    }

    /**
     * Sends a TypingBegin command and posts itself again after TYPING_SHOW_TIME, so a typing user
     * sends one command every 10 seconds. The chain stops when setTypingEndMsg removes the pending
     * heartbeat, or when typing has been turned off and this returns early.
     */
    private fun setTypingBeginMsg(handler: Handler) {
        if (!turnOnTyping) return
        if (chatType != ConversationType.Chat) return
        presenter.sendCmdMessage(ACTION_TYPING_BEGIN)
        handler.sendEmptyMessageDelayed(MSG_TYPING_HEARTBEAT, TYPING_SHOW_TIME.toLong())
    }

    /**
     * Ends the local burst by cancelling the next heartbeat and resetting isNotFirstSend. No
     * TypingEnd command is sent to the peer here.
     */
    private fun setTypingEndMsg(handler: Handler) {
        if (!turnOnTyping) return
        if (chatType != ConversationType.Chat) return
        isNotFirstSend = false
        handler.removeMessages(MSG_TYPING_HEARTBEAT)
        handler.removeMessages(MSG_TYPING_END)
    }

    fun isChatRoomCon(): Boolean {
        return chatType == ConversationType.ChatRoom
    }

    fun isGroupCon(): Boolean {
        return chatType == ConversationType.GroupChat
    }

    /**
     * An ack is sent only for a received, not yet acked, one-to-one message that is not video,
     * voice or file. For example, an unacked incoming TXT message in a Chat is acked to its
     * sender, while the same message in a GroupChat is skipped.
     */
    fun sendReadAck(message: MSG) {
        val direction = messageProvider.getDirection(message)
        val isAcked = messageProvider.isAcked(message)
        val conversationType = messageProvider.getConversationType(message)
        val isNeedReadAck = direction == MessageDirection.RECEIVE && !isAcked && conversationType == ConversationType.Chat
        if (!isNeedReadAck) return
        when (messageProvider.getMessageType(message)) {
            MessageType.VIDEO, MessageType.VOICE, MessageType.FILE -> {
                return
            }
            else -> {
                //send message read ack
                conversationProvider.ackMessageRead(
                    messageProvider.getFromUser(message),
                    messageProvider.getMessageId(message)
                )
            }
        }
    }

    /**
     * Both the group-ack flag and the unread flag must be set. The ack goes to the message's
     * recipient id, which is the group for group messages.
     */
    private fun sendGroupReadAck(message: MSG) {
        val isGroupAck = messageProvider.isNeedGroupAck(message)
        val isUnread = messageProvider.isUnread(message)
        if (!isGroupAck) return
        if (!isUnread) return
        conversationProvider.ackGroupMessageRead(
            messageProvider.getToUser(message),
            messageProvider.getMessageId(message)
        )
    }

    private fun refreshMessage(message: MSG) {
        messageListLayout.refreshMessage(message)
    }

    private fun refreshMessages(messages: List<MSG>) {
        for (msg in messages) refreshMessage(msg)
    }

    private fun insertText(edit: EditText, text: String) {
        if (!edit.isFocused) {
            edit.text.insert(edit.text.length - 1, text)
        } else {
            edit.text.insert(edit.selectionStart, text)
        }
    }

    /**
     * The order matters. Default items are built and then filtered by message type, and only
     * afterwards may onPreMenu add or re-show items. The click handler offers each item to the
     * custom listener first, and a true result there skips the defaults.
     */
    private fun showDefaultMenu(v: View, message: MSG) {
        menuHelper?.initMenu(context)
        menuHelper?.setDefaultMenus()
        menuHelper?.setOutsideTouchable(true)
        setMenuByMsgType(v, message)
        // add custom menu items before show menu
        menuChangeListener?.onPreMenu(menuHelper, message, v)
        menuHelper?.setOnPopupMenuItemClickListener(object : PopupMenuWindow.OnItemClickListener {
            override fun onMenuItemClick(item: PopupMenuItem?): Boolean {
                menuChangeListener?.let {
                    if (it.onMenuItemClick(item, message)) {
                        return true
                    }
                }
                // When default handling is on, any non-null item returns true here even if its id
                // matches none of the default actions.
                if (item != null && showDefaultMenu) {
                    when (item.getItemId()) {
                        R.id.libs_im_message_action_copy -> {
                            clipboard?.setPrimaryClip(
                                ClipData.newPlainText(
                                    null,
                                    messageProvider.getMessageText(message)
                                )
                            )
                        }
                        R.id.libs_im_message_action_delete -> deleteMessage(message)
                        R.id.libs_im_message_action_recall -> recallMessage(message)
                        R.id.libs_im_message_action_translate -> translateMessage(message, true)
                        R.id.libs_im_message_action_re_translate -> translateMessage(message, false)
                        R.id.libs_im_message_action_hide -> hideTranslate(message)
                    }
                    return true
                }
                return false
            }
        })
        menuHelper?.setOnPopupMenuWindowDismissListener(object : PopupMenuWindow.OnWindowDismissListener {
            override fun onDismiss(menu: PopupWindow?) {
                menuChangeListener?.onDismiss(menu)
            }
        })
        menuHelper?.show(this, v)
    }

    /**
     * First hides copy, recall, translate, re-translate and hide, then re-enables items per type,
     * and finally hides recall for received messages. For example, a received TXT message shows
     * copy and delete but no recall; a sent IMAGE message shows recall.
     */
    private fun setMenuByMsgType(v: View, message: MSG) {
        val type = messageProvider.getMessageType(message)
        val direction = messageProvider.getDirection(message)
        menuHelper?.findItemVisible(R.id.libs_im_message_action_copy, false)
        menuHelper?.findItemVisible(R.id.libs_im_message_action_recall, false)
        menuHelper?.findItemVisible(R.id.libs_im_message_action_translate, false)
        menuHelper?.findItemVisible(R.id.libs_im_message_action_re_translate, false)
        menuHelper?.findItemVisible(R.id.libs_im_message_action_hide, false)

        var deleteItem = menuHelper?.findItem(R.id.libs_im_message_action_delete)
        deleteItem?.setTitle(context.getString(R.string.libs_im_message_action_delete))
        when (type) {
            MessageType.TXT -> {
                menuHelper?.findItemVisible(R.id.libs_im_message_action_copy, true)
                menuHelper?.findItemVisible(R.id.libs_im_message_action_recall, true)
                menuHelper?.findItemVisible(R.id.libs_im_message_action_delete, true)
                if (showTranslation(message)) {
                    menuHelper?.findItemVisible(R.id.libs_im_message_action_translate, true)
                }
            }

            MessageType.IMAGE, MessageType.FILE, MessageType.LOCATION -> {
                menuHelper?.findItemVisible(R.id.libs_im_message_action_recall, true)
            }

            MessageType.VIDEO -> {
                menuHelper?.findItemVisible(R.id.libs_im_message_action_recall, true)
                deleteItem = menuHelper?.findItem(R.id.libs_im_message_action_delete)
                deleteItem?.setTitle(context.getString(R.string.libs_im_message_action_delete))
            }

            MessageType.VOICE -> {
                menuHelper?.findItemVisible(R.id.libs_im_message_action_recall, true)
                deleteItem = menuHelper?.findItem(R.id.libs_im_message_action_delete)
                deleteItem?.setTitle(context.getString(R.string.libs_im_message_action_delete))
            }

            else -> {}
        }
        if (direction == MessageDirection.RECEIVE) {
            menuHelper?.findItemVisible(R.id.libs_im_message_action_recall, false)
        }
    }

    /**
     * Does nothing when the context is not an Activity, for example when the view was inflated
     * with a wrapped context.
     */
    private fun finishCurrent() {
        if (context is Activity) {
            (context as Activity).finish()
        }
    }

    /**
     * A null view is ignored. Each call adds another child, so earlier views stay in the
     * container.
     */
    fun setIceBreakingLayout(view: View?) {
        if (view != null) {
            iceBreakingLayout.addView(view)
        }
    }

    override fun getMessageListLayout(): ChatMessageListLayout<MSG> = messageListLayout

    override fun getInputMenuLayout(): IChatInputMenuLayout = inputMenu

    /**
     * Reads the primary input's EditText and returns its text with surrounding whitespace trimmed.
     */
    override fun getInputContent(): String = inputMenu.getInputMenuPrimary()?.getEditText()?.text.toString().trim()

    /**
     * Turning typing off does not clear queued handler messages. A pending heartbeat or end
     * message still arrives, but its handler returns early because turnOnTyping is false, which
     * ends the heartbeat chain.
     */
    override fun turnOnTypingMonitor(turnOn: Boolean) {
        turnOnTyping = turnOn
        if (!turnOn) {
            isNotFirstSend = false
        }
    }

    override fun sendTextMessage(content: String) {
        presenter.sendTextMessage(content)
    }

    override fun sendTextMessage(content: String, isNeedGroupAck: Boolean) {
        presenter.sendTextMessage(content, isNeedGroupAck)
    }

    override fun sendAtMessage(content: String) {
        presenter.sendAtMessage(content)
    }

    override fun sendExpressionMessage(name: String, identityCode: String) {
        presenter.sendBigExpressionMessage(name, identityCode)
    }

    /**
     * The string path is turned into a Uri with Uri.parse and sent through the Uri overload.
     */
    override fun sendVoiceMessage(filePath: String, length: Int) {
        sendVoiceMessage(Uri.parse(filePath), length)
    }

    override fun sendVoiceMessage(filePath: Uri, length: Int) {
        presenter.sendVoiceMessage(filePath, length)
    }

    override fun sendImageMessage(imageUri: Uri) {
        presenter.sendImageMessage(imageUri)
    }

    override fun sendImageMessage(imageUri: Uri, isSendOriginalImage: Boolean) {
        presenter.sendImageMessage(imageUri, isSendOriginalImage)
    }

    override fun sendLocationMessage(latitude: Double, longitude: Double, locationAddress: String, buildingName: String) {
        presenter.sendLocationMessage(latitude, longitude, locationAddress, buildingName)
    }

    override fun sendVideoMessage(videoUri: Uri, videoLength: Int) {
        presenter.sendVideoMessage(videoUri, videoLength)
    }

    override fun sendFileMessage(fileUri: Uri) {
        presenter.sendFileMessage(fileUri)
    }

    override fun addMessageAttrs(message: MSG) {
        presenter.addMessageAttributes(message)
    }

    override fun sendMessage(message: MSG) {
        presenter.sendMessage(message)
    }

    override fun resendMessage(message: MSG) {
        presenter.resendMessage(message)
    }

    /**
     * Removes the message by id from the list layout's current conversation, when there is one,
     * and then removes it from the displayed list.
     */
    override fun deleteMessage(message: MSG) {
        messageListLayout.currentConversation?.removeMessage(messageProvider.getMessageId(message))
        messageListLayout.removeMessage(message)
    }

    override fun recallMessage(message: MSG) {
        presenter.recallMessage(message)
    }

    override fun translateMessage(message: MSG, isTranslate: Boolean) {
        presenter.translateMessage(message, targetLanguageCode, isTranslate)
    }

    override fun hideTranslate(message: MSG) {
        presenter.hideTranslate(message)
        messageListLayout.refreshMessage(message)
    }

    /**
     * OnChatLayoutListener - Core logic events
     *
     * @param listener
     */
    override fun setOnConversationLayoutListener(listener: OnChatLayoutListener<MSG>?) {
        this.listener = listener
    }

    override fun setOnVoiceTouchListener(listener: OnVoiceTouchListener?) {
        recordTouchListener = listener
    }

    override fun setOnMessageRecallListener(listener: OnMessageRecallListener<MSG>) {
        recallMessageListener = listener
    }

    override fun setOnMessageAttrsListener(listener: OnMessageAttrsListener<MSG>?) {
        sendMsgEvent = listener
    }

    override fun setOnMessageTranslateListener(listener: OnMessageTranslateListener<MSG>) {
        translateListener = listener
    }

    override fun context(): Context = getContext()

    /**
     * Local failures that come without a code are reported to the listener with error code -1.
     */
    override fun createThumbFileFail(message: String) {
        listener?.onChattingError(-1, message)
    }

    override fun sendMessageFail(message: String) {
        listener?.onChattingError(-1, message)
    }

    /**
     * The recall listener and the general layout listener are both told about the failure.
     */
    override fun recallMessageFail(errorCode: Int, errorMessage: String) {
        recallMessageListener?.onRecallFail(errorCode, errorMessage)
        listener?.onChattingError(errorCode, errorMessage)
    }

    override fun translateMessageFail(message: MSG, errorCode: Int, errorMessage: String) {
        translateListener?.onTranslateMessageFail(message, errorCode, errorMessage)
    }

    /**
     * On success the list scrolls the translated message into view before the translate listener
     * is told.
     */
    override fun translateMessageSuccess(message: MSG) {
        if (message != null) messageListLayout.lastMessageScrollToBottom(message)
        translateListener?.onTranslateMessageSuccess(message)
    }

    /**
     * Refreshing the message lets its row show the failed state before the error reaches the
     * listener.
     */
    override fun onSendMessageError(message: MSG, errorCode: Int, errorMessage: String) {
        if (message != null) {
            refreshMessage(message)
        }
        listener?.onChattingError(errorCode, errorMessage)
    }

    override fun onSendMessageSuccess(message: MSG) {
        listener?.onChattingSuccess(message)
    }

    /**
     * A recall can change any row, so the whole list is refreshed, not just this message.
     */
    override fun recallMessageFinish(message: MSG) {
        recallMessageListener?.onRecallSuccess(message)
        messageListLayout.refreshMessages()
    }

    override fun deleteLocalMessageSuccess(message: MSG) {
        if (message != null) {
            messageListLayout.removeMessage(message)
        }
    }

    /**
     * After a send completes the list jumps to its newest messages.
     */
    override fun sendMessageFinish(message: MSG) {
        messageListLayout.refreshToLatest()
    }

    override fun addMessageAttrBeforeSend(message: MSG) {
        sendMsgEvent?.onAddMessageAttrsBeforeSend(message)
    }

    override fun showDefaultMenuItem(isShowDefault: Boolean) {
        showDefaultMenu = isShowDefault
    }

    override fun clearMenu() {
        menuHelper?.clear()
    }

    override fun addItemMenu(item: PopupMenuItem) {
        menuHelper?.addItemMenu(item)
    }

    override fun addItemMenu(groupId: Int, itemId: Int, order: Int, title: String) {
        menuHelper?.addItemMenu(groupId, itemId, order, title)
    }

    override fun findItem(itemId: Int): PopupMenuItem? {
        return menuHelper?.findItem(itemId)
    }

    override fun findItemVisible(itemId: Int, visible: Boolean) {
        menuHelper?.findItemVisible(itemId, visible)
    }

    override fun setOnPopupMenuChangeListener(listener: OnPopupMenuChangeListener<MSG>?) {
        menuChangeListener = listener
    }

    override fun getPopupMenuHelper(): PopupMenuHelper? {
        return menuHelper
    }

    /**
     * Touching outside an item or dragging the list closes both the soft keyboard and the extended
     * input menu.
     */
    override fun onTouchItemOutside(v: View?, position: Int) {
        inputMenu.hideSoftKeyboard()
        inputMenu.showExtendMenu(false)
    }

    override fun onViewDragging() {
        inputMenu.hideSoftKeyboard()
        inputMenu.showExtendMenu(false)
    }

    override fun onChattingError(errorCode: Int, errorMessage: String) {
        listener?.onChattingError(errorCode, errorMessage)
    }

    override fun onBubbleClick(message: MSG): Boolean {
        return listener?.onBubbleClick(message) ?: false
    }

    /**
     * Asks for confirmation before resending, and only the positive button calls resendMessage. It
     * returns true whether the dialog is shown or not, so the click counts as handled.
     */
    override fun onResendClick(message: MSG): Boolean {
        if (message != null) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage("确认重发该消息?")
            builder.setPositiveButton("重发") { dialog, i ->
                resendMessage(message)
                dialog.dismiss()
                Unit
            }
            builder.setNegativeButton("取消") { dialog, i -> dialog.dismiss() }
            builder.create()
            builder.show()
        }
        return true
    }

    /**
     * With the default menu on, the menu is shown first and the result is the listener's answer,
     * or true when no listener is set. With it off, the listener alone decides, and the default is
     * false.
     */
    override fun onBubbleLongClick(view: View, message: MSG): Boolean {
        if (showDefaultMenu) {
            if (message != null) {
                showDefaultMenu(view, message)
            }
            return listener?.onBubbleLongClick(view, message) ?: true
        }
        return listener?.onBubbleLongClick(view, message) ?: false
    }

    override fun onUserAvatarClick(username: String) {
        listener?.onUserAvatarClick(username)
    }

    /**
     * The long-pressed username goes to inputAtUsername with the at symbol requested, and then to
     * the listener.
     */
    override fun onUserAvatarLongClick(username: String) {
        inputAtUsername(username, true)
        listener?.onUserAvatarLongClick(username)
    }

    override fun onMessageCreate(message: MSG) {}
    override fun onMessageInProgress(message: MSG, progress: Int) {}
    override fun onMessageSuccess(message: MSG) {
        listener?.onChattingSuccess(message)
    }

    override fun onMessageError(message: MSG?, errorCode: Int, errorMessage: String) {
        listener?.onChattingError(errorCode, errorMessage)
    }

    override fun onSendMessageInProgress(message: MSG, progress: Int) {}

    /**
     * OnInputMenuLayoutListener
     */
    override fun onTyping(text: CharSequence, start: Int, before: Int, count: Int) {
        listener?.onTextChanged(text, start, before, count)
        if (!turnOnTyping) return
        typingHandler?.let {
            if (!isNotFirstSend) {
                isNotFirstSend = true
                it.sendEmptyMessage(MSG_TYPING_HEARTBEAT)
            }
            it.removeMessages(MSG_TYPING_END)
            it.sendEmptyMessageDelayed(MSG_TYPING_END, TYPING_SHOW_TIME.toLong())
        }
    }

    override fun onSendMessage(text: String) {
        presenter.sendTextMessage(text)
    }

    /**
     * Only Expression values are sent, as big-expression messages; any other object is ignored.
     */
    override fun onExpressionClicked(expression: Any) {
        if (expression is Expression) {
            presenter.sendBigExpressionMessage(expression.name, expression.identityCode)
        }
    }

    /**
     * A set touch listener can veto the touch: if it returns false the recorder never sees the
     * event and the touch is not consumed. A finished recording with a null path sends nothing.
     */
    override fun onSpeakButtonTouch(view: View, event: MotionEvent): Boolean {
        if (recordTouchListener != null && !recordTouchListener!!.onVoiceTouch(view, event)) {
            return false
        }
        return voiceRecorder.onPressToSpeakButtonTouch(view, event, object : VoiceRecorderView.VoiceRecorderCallback {
            override fun onVoiceRecordComplete(voiceFilePath: String?, voiceTimeLength: Int) {
                if (voiceFilePath != null) {
                    sendVoiceMessage(voiceFilePath, voiceTimeLength)
                }
            }
        })
    }

    /**
     * The listener receives the arguments in the order view first, then item id.
     */
    override fun onExtendMenuItemClick(itemId: Int, view: View) {
        listener?.onExtendMenuItemClick(view, itemId)
    }

    /**
     * Destruction and removal both check the room id against this conversation first.
     */
    private inner class ChatRoomChangeListener : OnChatRoomChangeListener<Any?> {
        override fun onChatRoomDestroyed(roomId: String?, roomName: String?) {
            if (roomId != conversationId) return
            finishCurrent()
        }

        override fun onMemberJoined(roomId: String?, participant: String?) {}
        override fun onMemberExited(roomId: String?, roomName: String?, participant: String?) {}
        override fun onRemovedFromChatRoom(
            reason: Int,
            roomId: String?,
            roomName: String?,
            participant: String?
        ) {
            if (roomId != conversationId) return
            finishCurrent()
        }
    }

    /**
     * Ends the host Activity for any group destruction or removal it receives, whatever groupId is
     * reported.
     */
    private inner class GroupChangeListener : OnGroupChangeListener<Any?> {
        override fun onGroupDestroyed(groupId: String?, groupName: String?) {
            finishCurrent()
        }

        override fun onUserRemoved(groupId: String?, groupName: String?) {
            finishCurrent()
        }
    }

    /**
     * Registered on the shared RalbenexIm instance, so it receives events for all conversations
     * and filters them itself.
     */
    private inner class MessageListener : OnMessageListener<MSG> {
        /**
         * Group and single read acks are attempted for every received message before the
         * conversation check. A group or chat room message matches on its recipient, and a
         * single-chat message matches on its sender. The list is refreshed once if any message in
         * the batch matches.
         */
        override fun onMessageReceived(messages: List<MSG>) {
            var needRefresh = false
            for (msg in messages) {
                sendGroupReadAck(msg)
                sendReadAck(msg)
                val conversationType = messageProvider.getConversationType(msg)
                val username = if (conversationType == ConversationType.GroupChat || conversationType == ConversationType.ChatRoom) messageProvider.getToUser(msg) else messageProvider.getFromUser(msg)
                if (username == conversationId || messageProvider.getToUser(msg) == conversationId || messageProvider.getConversationId(msg) == conversationId) {
                    needRefresh = true
                }
            }
            if (needRefresh) messageListLayout.refreshToLatest()
        }

        /**
         * Only the delivered messages are refreshed one by one, not the whole list.
         */
        override fun onMessageDelivered(messages: List<MSG>) {
            refreshMessages(messages)
        }

        override fun onMessageRecalled(messages: List<MSG>) {
            messageListLayout.refreshMessages()
        }

        override fun onMessageChanged(message: MSG?, change: Any) {
            if (message != null) {
                refreshMessage(message)
            }
        }

        /**
         * Each command is handled on the main thread because it touches typingHandler and the
         * listener. Only commands from the peer whose id equals conversationId count, and each one
         * restarts the 5-second timer. For example, a command at 0 seconds gives TypingEnd at 5
         * seconds unless another command arrives first.
         */
        override fun onCmdMessageReceived(messages: List<MSG>) {
            for (msg in messages) {
                ThreadManager.instance.runOnMainThread {
                    if (messageProvider.getFromUser(msg) == conversationId) {
                        listener?.onOtherTyping(messageProvider.getCmdAction(msg))
                        typingHandler?.removeMessages(MSG_OTHER_TYPING_END)
                        typingHandler?.sendEmptyMessageDelayed(MSG_OTHER_TYPING_END, OTHER_TYPING_SHOW_TIME.toLong())
                    }
                }
            }
        }

        /**
         * Read receipts refresh just the affected rows so their read state updates.
         */
        override fun onMessageRead(messages: List<MSG>) {
            refreshMessages(messages)
        }
    }

    private fun showTranslation(message: MSG): Boolean {
        return false
    }
}
