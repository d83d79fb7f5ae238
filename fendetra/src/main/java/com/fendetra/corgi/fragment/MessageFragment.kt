package com.fendetra.corgi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.NewIMComingEvent
import com.fendetra.commonmodule.RefreshMsgEvent
import com.fendetra.commonmodule.event.NewMessageComingEvent
import com.fendetra.commonmodule.event.ReadNumEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import java.util.ArrayList
import java.util.Calendar

/**
 * The "消息" tab: entries to the interaction inbox (被可, 点赞, 评论) and to the evaluations, each
 * with its unread count, above the list of chat conversations, newest first. A conversation opens
 * the chat with that user.
 */
class MessageFragment : BaseFragment(), EMMessageListener {

    companion object {
        private val sharedInstance: MessageFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MessageFragment() }

        fun getInstance(): MessageFragment {
            return sharedInstance
        }
    }

    private var mRootView: View? = null
    private val mConversations = ArrayList<EMConversation>()
    private lateinit var mAdapter: ConversationAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_message, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.fl_msg_belove).setOnClickListener { openInbox(0) }
        view.findViewById<View>(R.id.fl_msg_zan).setOnClickListener { openInbox(1) }
        view.findViewById<View>(R.id.fl_msg_comment).setOnClickListener { openInbox(2) }
        view.findViewById<View>(R.id.fl_msg_evaluate).setOnClickListener {
            ARouter.getInstance().build("/main/evaluate/list").navigation()
        }

        val rv = view.findViewById<RecyclerView>(R.id.rv_conversation)
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = ConversationAdapter()
        rv.adapter = mAdapter

        Bus.observe<NewIMComingEvent>().subscribe { refresh() }.registerInBus(this)
        Bus.observe<NewMessageComingEvent>().subscribe { refresh() }.registerInBus(this)
        Bus.observe<RefreshMsgEvent>().subscribe { refresh() }.registerInBus(this)
        Bus.observe<ReadNumEvent>().subscribe { refresh() }.registerInBus(this)
        refresh()
    }

    override fun onResume() {
        super.onResume()
        EMClient.getInstance().chatManager().addMessageListener(this)
        refresh()
    }

    override fun onPause() {
        super.onPause()
        EMClient.getInstance().chatManager().removeMessageListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    override fun onMessageReceived(messages: MutableList<EMMessage>?) {
        activity?.runOnUiThread { refresh() }
    }

    /**
     * Opens the interaction inbox on the given page (0 被可, 1 点赞, 2 评论) with the unread counts.
     */
    private fun openInbox(page: Int) {
        val numbers = arrayListOf(unread(SharePrefrenceConstants.UNREAD_BELOVE),
            unread(SharePrefrenceConstants.UNREAD_ZAN), unread(SharePrefrenceConstants.UNREAD_COMMENT))
        ARouter.getInstance().build("/main/msglist")
            .withInt("msgPageType", page)
            .withIntegerArrayList("num", numbers)
            .navigation()
    }

    private fun unread(key: String): Int {
        return PreferencesUtils.getInt(context, key, 0)
    }

    private fun showCount(id: Int, count: Int) {
        val tv = view?.findViewById<TextView>(id) ?: return
        tv.visibility = if (count > 0) View.VISIBLE else View.GONE
        tv.text = if (count > 99) "99+" else count.toString()
    }

    fun refresh() {
        val root = view ?: return
        showCount(R.id.tv_num_belove, unread(SharePrefrenceConstants.UNREAD_BELOVE))
        showCount(R.id.tv_num_zan, unread(SharePrefrenceConstants.UNREAD_ZAN))
        showCount(R.id.tv_num_comment, unread(SharePrefrenceConstants.UNREAD_COMMENT))
        showCount(R.id.tv_num_evaluate, unread(SharePrefrenceConstants.UNREAD_EVALUATE))

        mConversations.clear()
        mConversations.addAll(EMClient.getInstance().chatManager().allConversations.values
            .filter { it.lastMessage != null }
            .sortedByDescending { it.lastMessage.msgTime })
        mAdapter.notifyDataSetChanged()
        root.findViewById<View>(R.id.tv_conversation_empty).visibility =
            if (mConversations.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Name and avatar of the other side: from his latest message, else from what the chat helper
     * saved for him, else his chat id.
     */
    private fun peer(conversation: EMConversation): Pair<String, String> {
        val fromHim = conversation.latestMessageFromOthers
        var nickname = fromHim?.getStringAttribute("nickname", "") ?: ""
        var avatar = fromHim?.getStringAttribute("avatarUrl", "") ?: ""
        if (nickname.isEmpty()) {
            val saved = PreferencesUtils.getString(context, "im_user_" + conversation.conversationId(), "")
            if (!saved.isNullOrEmpty()) {
                val user = JSON.parseObject(saved)
                nickname = user.getString("nickname") ?: ""
                if (avatar.isEmpty()) avatar = user.getString("avatar") ?: ""
            }
        }
        if (nickname.isEmpty()) nickname = conversation.conversationId()
        return Pair(nickname, avatar)
    }

    inner class ConversationAdapter : RecyclerView.Adapter<ConversationViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
            return ConversationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false))
        }

        override fun getItemCount(): Int {
            return mConversations.size
        }

        override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
            val conversation = mConversations[position]
            val (nickname, avatar) = peer(conversation)
            holder.tvName.text = nickname
            Glide.with(holder.itemView).load(avatar).placeholder(R.mipmap.icon_default).centerCrop().into(holder.ivAvatar)
            val last = conversation.lastMessage
            val body = last.body
            holder.tvContent.text = if (last.getIntAttribute("type", 0) == 703) "[闪照]"
            else if (body is EMTextMessageBody) body.message
            else if (last.type == EMMessage.Type.IMAGE) "[图片]" else ""
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = last.msgTime
            holder.tvTime.text = DateUtil.compareAndDate(calendar)
            val unread = conversation.unreadMsgCount
            holder.tvUnread.visibility = if (unread > 0) View.VISIBLE else View.GONE
            holder.tvUnread.text = if (unread > 99) "99+" else unread.toString()
            holder.itemView.setOnClickListener {
                ARouter.getInstance().build("/chat/act")
                    .withString("userId", conversation.conversationId())
                    .withString("userNickname", nickname)
                    .withString("extra_user_avatar", avatar)
                    .navigation()
            }
        }
    }

    class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_conversation_avatar)
        val tvName: TextView = itemView.findViewById(R.id.tv_conversation_name)
        val tvContent: TextView = itemView.findViewById(R.id.tv_conversation_content)
        val tvTime: TextView = itemView.findViewById(R.id.tv_conversation_time)
        val tvUnread: TextView = itemView.findViewById(R.id.tv_conversation_unread)
    }
}
