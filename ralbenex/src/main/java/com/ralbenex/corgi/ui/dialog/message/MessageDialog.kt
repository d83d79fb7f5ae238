/*
 * Shows a bottom sheet listing new matches and chat conversations, with shortcuts to the
 * interaction screens. Builder.build creates and styles the fragment and stores itself in it, and
 * show then attaches the dialog through the builder's activity. initView wires the clicks and sets
 * up both adapters. It then dispatches the first GetNewMatch and GetMessage actions to the view
 * model, and initViewStates feeds the returned newMatchList and messageList states back into the
 * adapters. Conversation rows route by helper type, and a long press offers deletion.
 */
package com.ralbenex.corgi.ui.dialog.message

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity

import com.hyphenate.chat.EMConversation
import com.therouter.TheRouter
import com.ralbenex.corgi.R
import com.ralbenex.corgi.adapter.message.MessageAdapter
import com.ralbenex.corgi.databinding.DialogMessageBinding
import com.ralbenex.corgi.databinding.ItemMessageNewMatchBinding
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatar
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.InteractActivity
import com.ralbenex.corgi.ui.activity.StartPosition
import com.ralbenex.corgi.ui.activity.WantMatchListActivity
import com.ralbenex.corgi.ui.dialog.TipsDialog
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.basic.BasicMviDialogFragment
import com.ralbenex.libs.ui.mvi.observeState
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.extensions.isCorgiMatchHelper
import com.ralbenex.service.easemob.extensions.isDateHelper

class MessageDialog : BasicMviDialogFragment<MessageViewModel, DialogMessageBinding>() {

    /**
     * Set only by Builder.build. show and the long-press dialog read its activity, so a dialog
     * made any other way has none.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An instance the fragment manager recreates on its own never went through Builder.build,
        // so it closes instead of reaching code that reads builder.
        if (!this::builder.isInitialized) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.btnBeLiked.setOnClickListener {
            InteractActivity.start(StartPosition.BeFollow)
        }
        binding.btnLike.setOnClickListener {
            InteractActivity.start(StartPosition.BeLike)
        }
        binding.btnComment.setOnClickListener {
            InteractActivity.start(StartPosition.BeComment)
        }
        binding.btnEvaluate.setOnClickListener {
            InteractActivity.start(StartPosition.BeEvaluate)
        }

        // Spacings become pixels with the system display metrics. For example, at density 3, 5dp
        // gives 15px and 20dp gives 60px.
        binding.listNewMatch.apply {
            addItemDecoration(
                LinearItemDecoration(
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
                )
            )
        }
        binding.listNewMatch.adapter = newMatchAdapter
        binding.listMessage.adapter = messageAdapter

        binding.textMessageTitleHelp.setOnClickListener {
            TipsDialog.Builder(requireActivity())
                .setTitle("匹配交友")
                .setContent("匹配交友展示的是双方互可用户。")
                .setButtonConfirmText("知道了")
                .build().show()
        }
        // Each toggle reloads the conversations and passes whether to sort by online state.
        binding.onlineSwitch.setOnCheckedChangeListener { v, isChecked ->
            viewModel.dispatch(MessageViewAction.GetMessage(isChecked))
        }

        messageAdapter.itemClickListener = object : RecycleViewAdapter.OnItemClickListener<EMConversation> {
            override fun onItemClick(position: Int, bean: EMConversation) {
                val conversationId = bean.conversationId()
                // Helper conversations are handled in place and never open the chat screen; every
                // other conversation opens it by conversation id.
                when {
                    // 匹配小助手
                    conversationId.isCorgiMatchHelper() -> {
                        WantMatchListActivity.start(from = TrackSource.MessageList)
                        bean.markAllMessagesAsRead()
                    }

                    // 约会小助手
                    conversationId.isDateHelper() -> {
                        // The date helper opens nothing here; a tap only marks its messages read.
                        bean.markAllMessagesAsRead()
                    }

                    else -> {
                        TheRouter.build("http://corgi.org.cn/android/module_im/chat").withString("conversationId", conversationId).navigation()
                    }
                }
            }
        }

        messageAdapter.itemLongClickListener = object : RecycleViewAdapter.OnItemLongClickListener<EMConversation> {
            override fun onItemLongClick(position: Int, bean: EMConversation): Boolean {
                // The confirmation is built on the builder's activity, so this depends on the
                // dialog having been made through Builder.
                TipsDialog.Builder(builder.activity)
                    .center()
                    .setTitle("删除对话？")
                    .setContent("删除对话后与他的聊天记录将被清空\n确认要删除吗？")
                    .setContentGravity(Gravity.CENTER)
                    .setButtonCancelText("取消")
                    .setButtonConfirmText("删除")
                    .setConfirmListener { d, _ ->
                        val result = CorgiIM.get.chatManager.deleteConversation(bean.conversationId(), true)
                        // The row is removed only after the chat manager reports the conversation
                        // deleted; on failure the list stays as it is.
                        if (result) {
                            messageAdapter.removeItem(position)
                            toast("删除成功")
                        } else {
                            toast("删除失败")
                        }
                        d.dismiss()
                    }
                    .build().show()

                return true
            }
        }

        // The first loads run after every listener is set. The conversation request uses the
        // switch's current state, so the first list matches the toggle.
        viewModel.dispatch(MessageViewAction.GetNewMatch)
        viewModel.dispatch(MessageViewAction.GetMessage(binding.onlineSwitch.isChecked))
    }

    override fun initViewStates() {
        with(viewModel.viewStates) {
            observeState(this@MessageDialog, MessageViewState::newMatchList) {
                // An empty match list hides the row. The adapter only gets data while the row is
                // visible, so a list that becomes empty leaves its old items in the hidden
                // adapter.
                binding.listNewMatch.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                if (binding.listNewMatch.isVisible) newMatchAdapter.dataList = it as MutableList<ResUserInfo>
                // The title counts the matches: three give 新匹配(3) and an empty list gives 新匹配(0).
                binding.textMessageTitle.text = "新匹配(${it.size})"
            }
            observeState(this@MessageDialog, MessageViewState::messageList) {
                // An empty state gets a fresh mutable list instead of a cast of the state's own
                // list.
                messageAdapter.dataList = if (it.isEmpty()) mutableListOf() else it as MutableList<EMConversation>
            }
        }
    }

    override fun initViewEvents() = with(viewModel) {

    }

    /**
     * Attaches the dialog to the builder activity's fragment manager under a fixed tag and returns
     * the dialog for chaining.
     */
    fun show() = apply {
        super.show(builder.activity.supportFragmentManager, "MessageDialog")
    }

    class Builder(val activity: FragmentActivity) {
        /**
         * Styles a full-width sheet that covers 95% of the height from the bottom, with 20dp top
         * corners, and can be cancelled by back or an outside touch. Each build also records
         * MessageListStarted, even if the dialog is never shown.
         */
        fun build() = MessageDialog().apply {
            setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setBackgroundColor(ContextCompat.getColor(this@Builder.activity, R.color.white))
                .setGravity(Gravity.BOTTOM)
                .setWidthRatio(1f)
                .setHeightRatio(0.95f)
                .setLeftTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setRightTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setAnimations(android.R.style.Animation_InputMethod)

            // Must happen before show, which reads builder.activity.
            builder = this@Builder

            track(this@Builder.activity, TrackEvent.MessageListStarted)
        }
    }


    val messageAdapter = MessageAdapter()
    private val newMatchAdapter = NewMatchAdapter()

    /**
     * Binds each matched user's avatar and nickname. A tap opens the chat screen by user id, while
     * conversation rows pass a conversation id.
     */
    class NewMatchAdapter() : RecycleViewAdapter<ItemMessageNewMatchBinding, ResUserInfo>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ViewHolder<ItemMessageNewMatchBinding> {
            return ViewHolder(
                ItemMessageNewMatchBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ItemMessageNewMatchBinding>,
            position: Int,
            binding: ItemMessageNewMatchBinding,
            bean: ResUserInfo
        ) {
            holder.binding.imageAvatar.loadAvatar(bean.avatar, 300, 400)
            holder.binding.textNickName.text = bean.nickname

            holder.binding.root.setOnClickListener {
                TheRouter.build("http://corgi.org.cn/android/module_im/chat").withString("userId", bean.userId).navigation()
            }
        }
    }
}
