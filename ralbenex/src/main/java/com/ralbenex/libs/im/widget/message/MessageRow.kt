/*
 * Base view for one message row, reading every message field through the MessageProvider. Subclass
 * views are built lazily: the first setUpView or updateView runs onInflateView and then onFindView
 * once. setUpView binds a message, showing the timestamp against the previous message and applying
 * avatar, nickname and read marks. It then lets the subclass fill its content and wires click
 * handlers. For sent messages it also registers a status callback; its events are moved to the
 * main thread and pass through updateView into the onMessageXxx hooks.
 */
package com.ralbenex.libs.im.widget.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralbenex.libs.im.RalbenexIm
import com.ralbenex.libs.im.enums.MessageDirection
import com.ralbenex.libs.im.enums.MessageStatus
import com.ralbenex.libs.im.interfaces.IMessageStatusCallback
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.manager.ThreadManager
import com.ralbenex.libs.im.provider.MessageProvider
import com.ralbenex.libs.im.style.MessageSetStyle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 一条消息的视图。子类加载自己的布局（[onInflateView]）、找到视图（[onFindView]，基础视图也在这里赋值）
 * 并显示内容（[onSetupView]）；发送状态变化时调用对应的 onMessageXxx。
 */
abstract class MessageRow<MSG> : LinearLayout {

    protected val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Decided once in the constructor; binding another message with setUpView does not change it.
     */
    protected val isSender: Boolean

    /**
     * 按发送方样式显示
     */
    protected val isShowSenderType: Boolean

    /**
     * Null until the first bind when the row was built with the sender-flag constructor.
     */
    protected var message: MSG? = null
        private set
    protected var position: Int = 0
        private set
    protected var adapter: Any? = null
        private set

    /**
     * A per-row override; when null the shared MessageRowStyleHelper style is used.
     */
    var itemStyle: MessageSetStyle? = null

    /**
     * These base views stay null unless a subclass assigns them in onFindView; every use is
     * null-safe, so a layout missing one just skips it.
     */
    protected var viewMessageTimestamp: TextView? = null
    protected var viewMessageLayout: View? = null
    protected var viewMessageUserName: TextView? = null
    protected var viewMessageUserAvatar: ImageView? = null
    protected var viewMessageStatus: View? = null
    protected var viewMessageAcked: TextView? = null
    protected var viewMessageProgress: View? = null
    protected var viewMessageDelivered: TextView? = null

    private var itemClickListener: OnMessageItemClickListener<MSG>? = null
    private var actionCallback: ActionCallback<MSG>? = null

    /**
     * Looked up on every access rather than cached.
     */
    private val messageProvider: MessageProvider<MSG>
        get() = RalbenexIm.get.getMessageProvider()

    constructor(context: Context, isSender: Boolean) : super(context) {
        this.isSender = isSender
        this.isShowSenderType = isSender
        orientation = VERTICAL
    }

    constructor(context: Context, message: MSG, position: Int, adapter: Any) : super(context) {
        this.message = message
        this.position = position
        this.adapter = adapter
        // A row is laid out as the sender's only when the message direction is SEND.
        this.isSender = RalbenexIm.get.getMessageProvider<MSG>().getDirection(message) == MessageDirection.SEND
        this.isShowSenderType = isSender
        orientation = VERTICAL
    }

    private var viewsCreated = false

    /**
     * 子类的视图在第一次绑定时才加载：构造时子类的属性还未初始化，此时赋的值会被覆盖
     */
    private fun ensureViews() {
        if (viewsCreated) return
        // The flag is set before the hooks run, so an updateView call made from them does not
        // inflate a second time.
        viewsCreated = true
        onInflateView()
        onFindView()
    }

    abstract fun onInflateView()

    /**
     * 子类找到自己的视图后调用 super
     */
    open fun onFindView() {}

    abstract fun onSetupView()

    /**
     * 绑定一条消息；[previous] 为上一条消息，用来判断是否显示时间
     */
    fun setUpView(
        message: MSG,
        position: Int,
        previous: MSG?,
        itemClickListener: OnMessageItemClickListener<MSG>?,
        actionCallback: ActionCallback<MSG>?
    ) {
        ensureViews()
        this.message = message
        this.position = position
        this.itemClickListener = itemClickListener
        this.actionCallback = actionCallback
        setUpBaseView(previous)
        onSetupView()
        setClickListener()
        // Chooses by this message's own direction rather than isSender, so only outgoing messages
        // get a status callback.
        if (messageProvider.getDirection(message) == MessageDirection.SEND) setMessageSendCallback()
    }

    private fun setUpBaseView(previous: MSG?) {
        val message = message ?: return
        val time = messageProvider.getMessageTime(message)
        viewMessageTimestamp?.let {
            val previousTime = previous?.let { p -> messageProvider.getMessageTime(p) }
            // The time shows for the first message and when the gap exceeds 60000 ms: 10:00:00
            // then 10:00:45 hides it, then 10:01:30 shows it; a negative gap also hides it.
            if (previousTime == null || time - previousTime > TIMESTAMP_INTERVAL) {
                it.text = formatTime(time)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        val style = itemStyle ?: MessageRowStyleHelper.instance.style
        viewMessageUserAvatar?.visibility = if (style.showAvatar) View.VISIBLE else View.GONE
        viewMessageUserName?.visibility = if (style.showNickname) View.VISIBLE else View.GONE
        // setAvatarAndName runs afterward, so a subclass can overwrite this name.
        viewMessageUserName?.text = messageProvider.getFromUser(message)
        setAvatarAndName()
        if (isSender) {
            // Acked takes precedence: delivered is shown only for a delivered message not yet
            // acked. INVISIBLE keeps the space so the layout does not shift.
            viewMessageAcked?.visibility = if (messageProvider.isAcked(message)) View.VISIBLE else View.INVISIBLE
            viewMessageDelivered?.visibility =
                if (!messageProvider.isAcked(message) && messageProvider.isDelivered(message)) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * 子类设置头像和昵称
     */
    open fun setAvatarAndName() {}

    private fun setClickListener() {
        viewMessageLayout?.setOnClickListener {
            // Listeners read the row's message at click time, so after a rebind they act on the
            // current message.
            val message = message ?: return@setOnClickListener
            // The click listener consumes the tap by returning true; otherwise, or when no
            // listener is set, the action callback gets it.
            if (itemClickListener?.onBubbleClick(message) != true) actionCallback?.onBubbleClick(message)
        }
        viewMessageLayout?.setOnLongClickListener { view ->
            val message = message ?: return@setOnLongClickListener false
            // The long press is consumed only when a listener exists and returns true.
            itemClickListener?.onBubbleLongClick(view, message) ?: false
        }
        viewMessageStatus?.setOnClickListener {
            val message = message ?: return@setOnClickListener
            // The status view becomes visible on failure, so this is the resend path, with the
            // same fallback as the bubble.
            if (itemClickListener?.onResendClick(message) != true) actionCallback?.onResendClick(message)
        }
        viewMessageUserAvatar?.setOnClickListener {
            val message = message ?: return@setOnClickListener
            itemClickListener?.onUserAvatarClick(messageProvider.getFromUser(message))
        }
        viewMessageUserAvatar?.setOnLongClickListener {
            val message = message ?: return@setOnLongClickListener false
            itemClickListener?.onUserAvatarLongClick(messageProvider.getFromUser(message))
            // Consumed whenever a listener is set, whatever the listener did.
            itemClickListener != null
        }
    }

    /**
     * 发送中的消息：状态变化时在主线程刷新，并告知监听
     */
    private fun setMessageSendCallback() {
        val message = message ?: return
        // Needed because inside onError the name message refers to the error text parameter.
        val sentMessage = message
        messageProvider.setMessageStatusCallback(message, object : IMessageStatusCallback<MSG> {
            override fun onProgress(progress: Int, status: String) {
                // View updates from the status callback are posted to the main thread.
                ThreadManager.instance.runOnMainThread {
                    // Progress and success refresh the message captured at registration; onError
                    // refreshes whatever the row currently holds.
                    updateView(message)
                    itemClickListener?.onMessageInProgress(message, progress)
                }
            }

            override fun onError(code: Int, message: String) {
                ThreadManager.instance.runOnMainThread {
                    this@MessageRow.message?.let {
                        updateView(it)
                    }
                    itemClickListener?.onMessageError(sentMessage, code, message)
                }
            }

            override fun onSuccess(value: MSG?) {
                ThreadManager.instance.runOnMainThread {
                    updateView(message)
                    itemClickListener?.onMessageSuccess(message)
                }
            }
        })
    }

    /**
     * 按消息当前状态刷新
     */
    fun updateView(msg: MSG) {
        // Lets updateView work even before the first setUpView.
        ensureViews()
        when (messageProvider.getMessageStatus(msg)) {
            MessageStatus.CREATE -> onMessageCreate()
            MessageStatus.SUCCESS -> onMessageSuccess()
            MessageStatus.FAIL -> onMessageError()
            MessageStatus.IN_PROGRESS -> onMessageInProgress()
        }
        onViewUpdate(msg)
    }

    open fun onViewUpdate(msg: MSG) {}

    /**
     * CREATE and IN_PROGRESS show the progress view; only FAIL shows the status view that triggers
     * resend.
     */
    open fun onMessageCreate() {
        viewMessageProgress?.visibility = View.VISIBLE
        viewMessageStatus?.visibility = View.GONE
    }

    open fun onMessageSuccess() {
        viewMessageProgress?.visibility = View.GONE
        viewMessageStatus?.visibility = View.GONE
    }

    open fun onMessageError() {
        viewMessageProgress?.visibility = View.GONE
        viewMessageStatus?.visibility = View.VISIBLE
    }

    open fun onMessageInProgress() {
        viewMessageProgress?.visibility = View.VISIBLE
        viewMessageStatus?.visibility = View.GONE
    }

    private fun formatTime(time: Long): String {
        val target = Calendar.getInstance().apply { timeInMillis = time }
        val now = Calendar.getInstance()
        val pattern = when {
            // Years are compared first, so DAY_OF_YEAR is only compared within the same year: last
            // year gives a full date, an earlier day this year gives month and day, today gives
            // the time only. Uses the default locale and time zone.
            target.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> "yyyy-MM-dd HH:mm"
            target.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) -> "MM-dd HH:mm"
            else -> "HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    /**
     * 消息行上未被点击监听消费的操作
     */
    interface ActionCallback<MSG> {
        /**
         * Called only when the item click listener did not consume the event.
         */
        fun onBubbleClick(message: MSG?)
        fun onResendClick(message: MSG?)
    }

    companion object {
        /**
         * 与上一条消息相隔超过这么久（毫秒）才显示时间
         */
        private const val TIMESTAMP_INTERVAL = 60 * 1000L
    }
}
