/*
 * Shows one conversation's messages and loads them through a replaceable presenter. The presenter
 * answers through the IChatMessageListView callbacks. LoadDataType picks which presenter call
 * fetches the first page and each pull-down page: the local store, the server, or paging outward
 * from one history message. Most success callbacks ask the presenter to refresh, and
 * refreshCurrentConversationSuccess replaces the adapter data, while history paging edits the
 * adapter list in place. init must run before any load so the conversation exists. Each shown
 * completion callback calls finishRefresh, which stops the spinner and tells the layout listener.
 */
package com.ralbenex.libs.im.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralbenex.libs.im.RalbenexIm
import com.ralbenex.libs.im.adapter.ChatMessageAdapter
import com.ralbenex.libs.im.databinding.LibsImLayoutConversationMessageListBinding
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.enums.MessageItemShowType
import com.ralbenex.libs.im.enums.MessageSearchDirection
import com.ralbenex.libs.im.interfaces.IChatMessageListLayout
import com.ralbenex.libs.im.interfaces.IChatMessageListView
import com.ralbenex.libs.im.interfaces.IConversation
import com.ralbenex.libs.im.interfaces.IMessageListHandle
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.presenter.ChatMessageListPresenter
import com.ralbenex.libs.im.provider.MessageProvider
import com.ralbenex.libs.im.widget.message.MessageRowStyleHelper

/**
 * 消息列表：从本地、服务器（漫游）或某条历史消息起加载消息，下拉加载更早的消息
 */
class ChatMessageListLayout<MSG> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IChatMessageListLayout<MSG>, IChatMessageListView<MSG>,
    IMessageListHandle<MSG> {

    /**
     * Inflated with attachToRoot true, so the bound views become children of this RelativeLayout.
     */
    private val binding = LibsImLayoutConversationMessageListBinding.inflate(LayoutInflater.from(context), this, true)
    private val listMessage: RecyclerView = binding.listMessage
    private val layoutManager = LinearLayoutManager(context)
    private val messageAdapter = ChatMessageAdapter<MSG>()
    /**
     * Starts as the shared presenter from RalbenexIm; setPresenter swaps it and moves this view to
     * the new one.
     */
    private var presenter: ChatMessageListPresenter<MSG> = RalbenexIm.get.getConversationMessagePresenter()
    /**
     * Lazy, so the provider is looked up the first time a message id is needed.
     */
    private val messageProvider: MessageProvider<MSG> by lazy { RalbenexIm.get.getMessageProvider() }

    /**
     * Stays LOCAL until init supplies the caller's choice.
     */
    private var loadDataType = LoadDataType.LOCAL
    private var conversationId = ""
    private var conversationType = ConversationType.Chat
    /**
     * Read by currentConversation, which throws if init has not run yet; setPresenter checks
     * isInitialized for that reason.
     */
    private lateinit var conversation: IConversation<MSG>
    /**
     * Updated by every loadData call so pull-down pages reuse the size of the first page; starts
     * at 10.
     */
    private var pageSize = DEFAULT_PAGE_SIZE

    private var messageTouchListener: OnMessageTouchListener? = null
    private var errorListener: OnChattingErrorListener? = null
    private var messageListLayoutListener: OnMessageListLayoutListener? = null

    init {
        // The presenter gets a lifecycle only when the view's context is itself a
        // ComponentActivity.
        if (context is ComponentActivity) presenter.setLifecycle(context.lifecycle)
        presenter.attachView(this)
        // Message types are registered before the adapter is attached, so rows can be created on
        // the first layout.
        RalbenexIm.get.messageTypeManager.registerMessageType(messageAdapter)
        listMessage.layoutManager = layoutManager
        listMessage.adapter = messageAdapter
        // While the list can still scroll toward older items, the swipe gesture scrolls the list
        // instead of starting a refresh, so refresh only fires at the top.
        binding.layoutRefresh.setOnChildScrollUpCallback { _, _ -> listMessage.canScrollVertically(-1) }
        binding.layoutRefresh.setOnRefreshListener { loadMoreHistoryData() }
        initTouchListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        listMessage.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // A press that lands on no row, such as the empty space under the last message,
                // counts as a touch outside the items.
                val child = listMessage.findChildViewUnder(event.x, event.y)
                if (child == null) messageTouchListener?.onTouchItemOutside(v, -1)
            }
            // Returning false leaves the touch to RecyclerView, so scrolling and row clicks still
            // work.
            false
        }
        listMessage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires once each time the user starts dragging, not for fling or programmatic
                // scrolls.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) messageTouchListener?.onViewDragging()
            }
        })
    }

    /**
     * Must be called before any load. For a chat room the first page is not loaded here:
     * joinChatRoomSuccess loads it once the join succeeds.
     */
    fun init(loadDataType: LoadDataType, conversationId: String, conversationType: ConversationType) {
        this.loadDataType = loadDataType
        this.conversationId = conversationId
        this.conversationType = conversationType
        conversation = RalbenexIm.get.getConversationProvider<MSG>().getConversation(conversationId, conversationType, true)
        presenter.setupWithConversation(conversation)
        if (conversationType == ConversationType.ChatRoom) presenter.joinChatRoom(conversationId)
    }

    fun loadDefaultData() {
        loadData(pageSize, null)
    }

    fun loadData(messageId: String) {
        loadData(pageSize, messageId)
    }

    /**
     * 漫游从服务器加载，历史从 [messageId] 往后加载，其余从本地加载最新的消息
     */
    fun loadData(pageSize: Int, messageId: String?) {
        this.pageSize = pageSize
        when (loadDataType) {
            LoadDataType.ROAM -> presenter.loadServerMessages(pageSize)
            // A null id is passed on as an empty string; TIME_DOWN loads from that message toward
            // newer ones, while later pull-downs go TIME_UP from the top of the list.
            LoadDataType.HISTORY -> presenter.loadMoreLocalHistoryMessages(messageId ?: "", pageSize, MessageSearchDirection.TIME_DOWN)
            LoadDataType.LOCAL -> presenter.loadLocalMessages(pageSize)
        }
    }

    /**
     * 下拉：以列表中第一条消息为起点加载更早的消息
     */
    private fun loadMoreHistoryData() {
        // The oldest message on screen is the anchor for the next older page.
        val firstMessage = messageAdapter.getData().firstOrNull()
        if (firstMessage == null) {
            // With an empty list there is nothing to page back from, so the spinner is just
            // stopped.
            finishRefresh()
            return
        }
        val firstMessageId = messageProvider.getMessageId(firstMessage)
        when (loadDataType) {
            LoadDataType.ROAM -> presenter.loadMoreServerMessages(firstMessageId, pageSize)
            LoadDataType.HISTORY -> presenter.loadMoreLocalHistoryMessages(firstMessageId, pageSize, MessageSearchDirection.TIME_UP)
            LoadDataType.LOCAL -> presenter.loadMoreLocalMessages(firstMessageId, pageSize)
        }
    }

    private fun finishRefresh() {
        binding.layoutRefresh.isRefreshing = false
        messageListLayoutListener?.onLoadDataFinish()
    }

    private fun scrollToBottom() {
        // Without the guard an empty list would ask to scroll to position -1.
        if (messageAdapter.getData().isNotEmpty()) listMessage.scrollToPosition(messageAdapter.itemCount - 1)
    }

    fun setItemShowType(type: MessageItemShowType) {
        // The style lives in a shared singleton, so the change reaches every list;
        // notifyDataSetChanged rebinds the visible rows.
        MessageRowStyleHelper.instance.setItemShowType(type)
        messageAdapter.notifyDataSetChanged()
    }

    /* IChatMessageListView */

    override fun context(): Context = context

    /**
     * Throws if read before init has set the conversation.
     */
    override val currentConversation: IConversation<MSG>
        get() = conversation

    override fun joinChatRoomSuccess() {
        loadDefaultData()
    }

    override fun joinChatRoomFailed(code: Int, message: String) {
        errorListener?.onChattingError(code, message)
    }

    /**
     * Replaces all adapter data with the presenter's snapshot; only toLatest jumps to the newest
     * message.
     */
    override fun refreshCurrentConversationSuccess(data: List<MSG>, toLatest: Boolean) {
        messageAdapter.setData(data)
        if (toLatest) scrollToBottom()
    }

    override fun loadNoLocalMessage() {
        finishRefresh()
    }

    override fun loadNoMoreLocalHistoryMessage() {
        finishRefresh()
    }

    override fun loadNoMoreLocalMessage() {
        finishRefresh()
    }

    /**
     * data is not added to the adapter here; the list is updated through the presenter's
     * refreshToLatest.
     */
    override fun loadLocalMessageSuccess(data: List<MSG>) {
        finishRefresh()
        presenter.refreshToLatest()
    }

    override fun loadMoreLocalMessageSuccess(data: List<MSG>) {
        finishRefresh()
        presenter.refreshCurrentConversation()
        // Older messages sit at the top after the refresh, so position data.size - 1 is the last
        // newly loaded one; with 10 loaded it scrolls to 9, and an empty page gives 0.
        listMessage.scrollToPosition((data.size - 1).coerceAtLeast(0))
    }

    override fun loadMoreLocalHistoryMessageSuccess(data: List<MSG>, direction: MessageSearchDirection) {
        finishRefresh()
        val list = messageAdapter.getData()
        // TIME_UP results are older and go in front of the current list; other directions are
        // newer and go after it.
        if (direction == MessageSearchDirection.TIME_UP) list.addAll(0, data) else list.addAll(data)
        messageAdapter.setData(list)
        // Only a prepend moves the scroll position, keeping the newest loaded page in view.
        if (direction == MessageSearchDirection.TIME_UP) listMessage.scrollToPosition((data.size - 1).coerceAtLeast(0))
    }

    override fun loadServerMessageSuccess(data: List<MSG>) {
        finishRefresh()
        presenter.refreshToLatest()
    }

    override fun loadMoreServerMessageSuccess(data: List<MSG>) {
        finishRefresh()
        presenter.refreshCurrentConversation()
        listMessage.scrollToPosition((data.size - 1).coerceAtLeast(0))
    }

    override fun loadMessageFailed(code: Int, message: String) {
        finishRefresh()
        errorListener?.onChattingError(code, message)
    }

    /* IMessageListHandle */

    override fun setDefaultRefreshEnable(enable: Boolean) {
        // When disabled, pulling down no longer loads older messages.
        binding.layoutRefresh.isEnabled = enable
    }

    override fun moveToPosition(position: Int) {
        listMessage.scrollToPosition(position)
    }

    /**
     * Matches by message id rather than object identity, so a fresh instance of a stored message
     * is found; returns -1 for null or no match.
     */
    private fun indexOf(message: MSG?): Int {
        if (message == null) return -1
        val id = messageProvider.getMessageId(message)
        return messageAdapter.getData().indexOfFirst { messageProvider.getMessageId(it) == id }
    }

    override fun refreshMessage(message: MSG?) {
        val index = indexOf(message)
        if (index >= 0) {
            // The stored instance is replaced so the row is rebound with the new object, not the
            // stale one.
            message?.let { messageAdapter.getData()[index] = it }
            messageAdapter.notifyItemChanged(index)
        }
    }

    override fun removeMessage(message: MSG?) {
        val index = indexOf(message)
        if (index >= 0) {
            messageAdapter.getData().removeAt(index)
            messageAdapter.notifyDataSetChanged()
        }
    }

    override fun refreshToLatest() {
        presenter.refreshToLatest()
    }

    /**
     * 消息是最后一条时滚动到底部
     */
    override fun lastMessageScrollToBottom(message: MSG?) {
        val index = indexOf(message)
        // Scrolls only when the message is the last item: with 5 items, only index 4 scrolls.
        if (index >= 0 && index == messageAdapter.getData().size - 1) scrollToBottom()
    }

    override fun refreshMessages() {
        presenter.refreshCurrentConversation()
    }

    /* IChatMessageListLayout */

    override fun getMessageAdapter(): ChatMessageAdapter<MSG> = messageAdapter

    override fun setPresenter(presenter: ChatMessageListPresenter<MSG>) {
        // The old presenter is detached first so it stops calling back into this view.
        this.presenter.detachView()
        this.presenter = presenter
        if (context is ComponentActivity) presenter.setLifecycle((context as ComponentActivity).lifecycle)
        presenter.attachView(this)
        // Before init there is no conversation yet, and init will set it up later. A chat room is
        // not joined again here.
        if (this::conversation.isInitialized) presenter.setupWithConversation(conversation)
    }

    override fun setOnMessageItemClickListener(listener: OnMessageItemClickListener<MSG>) {
        messageAdapter.setOnMessageItemClickListener(listener)
    }

    override fun setOnMessageListLayoutListener(listener: OnMessageListLayoutListener) {
        messageListLayoutListener = listener
    }

    override fun setOnMessageTouchListener(listener: OnMessageTouchListener) {
        messageTouchListener = listener
    }

    override fun setOnChattingErrorListener(listener: OnChattingErrorListener) {
        errorListener = listener
    }

    /**
     * LOCAL 本地消息，ROAM 服务器漫游消息，HISTORY 从某条历史消息起
     */
    enum class LoadDataType {
        LOCAL, ROAM, HISTORY
    }

    interface OnMessageTouchListener {
        /**
         * In this class position is always -1.
         */
        fun onTouchItemOutside(v: android.view.View?, position: Int)
        fun onViewDragging()
    }

    interface OnChattingErrorListener {
        fun onChattingError(errorCode: Int, errorMessage: String)
    }

    /**
     * 每次加载结束（成功或失败）后回调
     */
    interface OnMessageListLayoutListener {
        /**
         * Also fires when a pull-down finds the list empty.
         */
        fun onLoadDataFinish()
    }

    companion object {
        private const val DEFAULT_PAGE_SIZE = 10
    }
}
