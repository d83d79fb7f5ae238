/*
 * Provides one lazily created, process-wide registry for an IM layer that the host app fills with
 * a message-listener handler, providers and presenters. Each dependency sits in a nullable field
 * until its setter runs, and its getter throws UninitializedPropertyAccessException before that,
 * so setters must be called first. Message listeners go through the handler, which may return its
 * own inner listener. That inner object is kept against the caller's listener so removal can pass
 * it back. Group and chat-room listeners are only kept in sets.
 */
package com.ralbenex.libs.im

import android.content.Context
import com.ralbenex.libs.im.listener.OnChatRoomChangeListener
import com.ralbenex.libs.im.listener.OnGroupChangeListener
import com.ralbenex.libs.im.listener.OnMessageListener
import com.ralbenex.libs.im.manager.MessageTypeManager
import com.ralbenex.libs.im.presenter.ChatMessageListPresenter
import com.ralbenex.libs.im.presenter.ChatPresenter
import com.ralbenex.libs.im.provider.ClientProvider
import com.ralbenex.libs.im.provider.ConversationProvider
import com.ralbenex.libs.im.provider.MessageProvider
import com.ralbenex.libs.im.provider.OptionProvider

class RalbenexIm private constructor() {

    companion object {
        /**
         * The SYNCHRONIZED lazy builds the instance once under a lock, so racing first reads share
         * it; with the private constructor this is the only way to get one.
         */
        val get by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RalbenexIm()
        }
    }

    /**
     * Caller listener to the handler's inner listener; adding the same listener again replaces its
     * entry with the newest inner object.
     */
    private val messageListener = hashMapOf<OnMessageListener<*>, Any>()
    /**
     * Set semantics mean adding an equal listener twice keeps one entry, and one remove drops it.
     */
    private val groupChangeListeners = mutableSetOf<OnGroupChangeListener<*>>()
    private val chatRoomChangeListener = mutableSetOf<OnChatRoomChangeListener<*>>()

    /**
     * Stays null until setMessageListenerHandler; add and remove both throw while it is null.
     */
    private var messageListenerHandler: MessageListenerHandler? = null

    private var clientProviderOrNull: ClientProvider? = null
    private var optionProvider: OptionProvider<*>? = null
    private var messageProvider: MessageProvider<*>? = null
    private var conversationProvider: ConversationProvider<*>? = null
    private var chatMessageListPresenter: ChatMessageListPresenter<*>? = null
    private var chatPresenter: ChatPresenter<*>? = null

    /**
     * Reads MessageTypeManager.instance on first access and keeps that reference afterwards.
     */
    val messageTypeManager: MessageTypeManager by lazy {
        MessageTypeManager.instance
    }

    /**
     * IM基础
     */
    fun init(context: Context) {

    }

    fun login(user: String) {

    }

    /**
     * IM监听
     */
    fun <MSG> addMessageListener(listener: OnMessageListener<MSG>) {
        val handler = messageListenerHandler
            ?: throw UninitializedPropertyAccessException("IM消息监听处理者（MessageListenerHandler）未实现！")
        val listenerInner = handler.addMessageListener(listener)
        // A null result records nothing, so a later removal will not call the handler for this
        // listener.
        listenerInner?.let {
            messageListener[listener] = it
        }
    }

    fun <MSG> removeMessageListener(listener: OnMessageListener<MSG>) {
        // The handler is only called when an inner object was recorded, while the map entry is
        // dropped either way; with no handler this throws even for a listener never added.
        messageListenerHandler?.also { handler ->
            val listenerInner = messageListener[listener]
            if (null != listenerInner) {
                handler.removeMessageListener(listenerInner)
            }
            messageListener.remove(listener)
        } ?: throw UninitializedPropertyAccessException("IM消息监听处理者（MessageListenerHandler）未实现！")
    }

    /**
     * Inner objects already recorded came from whichever handler was set at add time; later
     * removals pass them to the current one.
     */
    fun setMessageListenerHandler(handler: MessageListenerHandler) {
        messageListenerHandler = handler
    }

    fun <Group> addGroupChangeListener(listener: OnGroupChangeListener<Group>) {
        groupChangeListeners.add(listener)
    }

    fun <Group> removeGroupChangeListener(listener: OnGroupChangeListener<Group>) {
        groupChangeListeners.remove(listener)
    }

    fun <ChatRoom> addChatRoomChangeListener(listener: OnChatRoomChangeListener<ChatRoom>) {
        chatRoomChangeListener.add(listener)
    }

    fun <ChatRoom> removeChatRoomChangeListener(listener: OnChatRoomChangeListener<ChatRoom>) {
        chatRoomChangeListener.remove(listener)
    }

        /**
     * IM控制器提供者
     */
    var clientProvider: ClientProvider
        get() {
            // Public non-null view over the nullable backing field; reading before assignment
            // throws instead of returning null.
            return clientProviderOrNull ?: throw UninitializedPropertyAccessException("IM客户端提供者（ClientProvider）未实现！")
        }
        set(value) {
            clientProviderOrNull = value
        }

    fun <MSG> setOptionProvider(provider: OptionProvider<MSG>) {
        optionProvider = provider
    }

    /**
     * MSG is erased at runtime, so this cast does not compare the caller's type with the one used
     * in setOptionProvider; the other getters below follow the same pattern.
     */
    fun <MSG> getOptionProvider(): OptionProvider<MSG> {
        val provider = optionProvider
        if (null == provider) throw UninitializedPropertyAccessException("配置提供者（OptionProvider）未实现！")
        else return (provider as OptionProvider<MSG>)
    }

    fun <MSG> setMessageProvider(provider: MessageProvider<MSG>) {
        messageProvider = provider
    }

    fun <MSG> getMessageProvider(): MessageProvider<MSG> {
        val provider = messageProvider
        if (null == provider) throw UninitializedPropertyAccessException("消息提供者（MessageProvider）未实现！")
        else return (provider as MessageProvider<MSG>)
    }

    fun <MSG> setConversationProvider(provider: ConversationProvider<MSG>) {
        conversationProvider = provider
    }

    fun <MSG> getConversationProvider(): ConversationProvider<MSG> {
        val provider = conversationProvider
        if (null == provider) throw UninitializedPropertyAccessException("会话提供者（ConversationProvider）未实现！")
        else return (provider as ConversationProvider<MSG>)
    }

    fun <MSG> setConversationMessagePresenter(presenter: ChatMessageListPresenter<MSG>) {
        chatMessageListPresenter = presenter
    }

    fun <MSG> getConversationMessagePresenter(): ChatMessageListPresenter<MSG> {
        val presenter = chatMessageListPresenter
        if (null == presenter) throw UninitializedPropertyAccessException("会话消息控制器（ConversationMessagePresenter）未实现！")
        else return (presenter as ChatMessageListPresenter<MSG>)
    }

    /**
     * Like every setter here, this overwrites any earlier instance, so the last call wins.
     */
    fun <MSG> setConversationPresenter(presenter: ChatPresenter<MSG>) {
        chatPresenter = presenter
    }

    fun <MSG> getConversationPresenter(): ChatPresenter<MSG> {
        val presenter = chatPresenter
        if (null == presenter) throw UninitializedPropertyAccessException("会话控制器（ConversationPresenter）未实现！")
        else return (presenter as ChatPresenter<MSG>)
    }

}
