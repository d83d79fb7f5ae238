/*
 * onViewCreated reads the peer's id, nickname and avatar from the arguments, opens the chat
 * conversation and keeps a local copy of its messages in mMessages, which MessageAdapter renders.
 * refreshList() is the one place that rebuilds that copy. It runs when the view is created, on
 * resume, after a send, and when the chat SDK reports a message from this peer. The message
 * listener is registered only between onResume and onPause; messages that arrive while paused are
 * picked up by the refresh in the next onResume. Following and flash photos go out through
 * HttpHelper and Bus events.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.NewSendEvent
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.event.RelationShipUpdateEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.eightbitlab.rxbus.Bus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.model.event.ChatFlashImageEvent
import com.hyphenate.easeui.ui.EaseShowBigFlashImageActivity
import java.util.Calendar

/**
 * One-to-one chat with the user in the "userId" argument (chat id "corgi" + server id): the
 * messages of the conversation, a text input and a flash-photo button. The title opens the peer's
 * profile through titlebarClickListener; a bar offers to follow the peer when he isn't followed.
 */
class ChatFragment : BaseFragment(), EMMessageListener {

    /** Called with the peer's chat id when the title is tapped. */
    var titlebarClickListener: ((String?) -> Unit)? = null

    private var mRootView: View? = null
    /**
     * The peer's chat id. getRelation and follow strip "corgi" from it to get the server user id,
     * so "corgi42" becomes "42".
     */
    private var toChatUsername: String? = null
    private var mUserNick = ""
    /**
     * Fallback avatar for received messages that carry no "avatarUrl" attribute.
     */
    private var mUserAvatar = ""
    private var conversation: EMConversation? = null
    /**
     * A snapshot of the conversation, refilled whole by refreshList. The adapter indexes into it
     * directly.
     */
    private val mMessages = ArrayList<EMMessage>()
    /**
     * Assigned in onViewCreated before the first refreshList call. refreshList returns while
     * conversation is still null, so it cannot reach this field earlier.
     */
    private lateinit var mAdapter: MessageAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_chat, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toChatUsername = arguments?.getString("userId")
        mUserNick = arguments?.getString("userNickname") ?: ""
        mUserAvatar = arguments?.getString("extra_user_avatar") ?: ""
        // The last argument makes the SDK create the conversation when none exists yet.
        conversation = EMClient.getInstance().chatManager()
            .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true)

        view.findViewById<TextView>(R.id.tv_chat_title).text = mUserNick
        view.findViewById<TextView>(R.id.tv_chat_title).setOnClickListener {
            titlebarClickListener?.invoke(toChatUsername)
        }
        view.findViewById<View>(R.id.iv_chat_back).setOnClickListener { activity?.onBackPressed() }

        val rv = view.findViewById<RecyclerView>(R.id.rv_chat)
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = MessageAdapter()
        rv.adapter = mAdapter

        view.findViewById<View>(R.id.btn_chat_send).setOnClickListener { sendText() }
        view.findViewById<View>(R.id.iv_chat_pic).setOnClickListener { chooseFlashPhoto() }
        view.findViewById<View>(R.id.tv_chat_follow).setOnClickListener { follow() }

        // getRelation answers asynchronously, so its callback checks again that the fragment and
        // its view still exist.
        refreshList()
        getRelation()
    }

    override fun onResume() {
        super.onResume()
        // Removed again in onPause, so onMessageReceived fires only while the fragment is resumed.
        EMClient.getInstance().chatManager().addMessageListener(this)
        refreshList()
    }

    override fun onPause() {
        super.onPause()
        EMClient.getInstance().chatManager().removeMessageListener(this)
    }

    /** Shows or hides the connection state line above the messages. */
    fun setConnectionStatusBar(show: Boolean, text: String) {
        // Callable from any thread. The view work is posted to the UI thread and skipped once the
        // view is gone.
        activity?.runOnUiThread {
            val bar = view?.findViewById<TextView>(R.id.tv_chat_connection) ?: return@runOnUiThread
            bar.text = text
            bar.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /** Reloads the messages of the conversation, marks them read and scrolls to the newest. */
    fun refreshList() {
        val conv = conversation ?: return
        // The method returns before clearing, so mMessages keeps its last contents while there is
        // no view.
        if (view == null) return
        mMessages.clear()
        mMessages.addAll(conv.allMessages)
        // Every refresh marks everything read, including messages received while this screen was
        // showing.
        conv.markAllMessagesAsRead()
        mAdapter.notifyDataSetChanged()
        if (mMessages.isNotEmpty()) {
            // Scrolls to the last index: 10 messages give position 9. The check skips it when the
            // list is empty, since -1 is no position.
            view?.findViewById<RecyclerView>(R.id.rv_chat)?.scrollToPosition(mMessages.size - 1)
        }
    }

    /** Asks whether the peer is followed; "0" (none) or "2" (he follows me) shows the follow bar. */
    fun getRelation() {
        val userId = toChatUsername?.replace("corgi", "") ?: return
        HttpHelper.getInstance().isFollowed(userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                if (ActUtils.isDestroy(activity) || view == null) return
                // toString() of the payload. A null response or null data gives "null", which
                // hides the bar just as "1" or "3" do.
                val relation = t?.data.toString()
                view?.findViewById<View>(R.id.ll_chat_follow)?.visibility =
                    if (relation == "0" || relation == "2") View.VISIBLE else View.GONE
            }
        })
    }

    private fun follow() {
        val userId = toChatUsername?.replace("corgi", "") ?: return
        HttpHelper.getInstance().updateFollow(true, userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                // The safe calls make this a no-op when the view is gone. The Bus event is still
                // sent, so other listeners learn of the new follow.
                view?.findViewById<View>(R.id.ll_chat_follow)?.visibility = View.GONE
                Bus.send(RelationShipUpdateEvent(true, userId))
            }
        })
    }

    fun onBackPressed() {
        activity?.finish()
    }

    private fun sendText() {
        val input = view?.findViewById<EditText>(R.id.et_chat) ?: return
        val content = input.text.toString().trim()
        // Input made only of whitespace is trimmed to empty and not sent.
        if (content.isEmpty() || toChatUsername.isNullOrEmpty()) return
        val message = EMMessage.createTxtSendMessage(content, toChatUsername)
        val myUser = MyApp.instance().getUserInfo()
        // The sender's nickname and avatar travel as message attributes. The adapter reads
        // "avatarUrl" back on received rows.
        message.setAttribute("nickname", myUser.nickname ?: "")
        message.setAttribute("avatarUrl", MyApp.instance().getUserAvatar())
        // The sender id uses the same "corgi" + server id form as the peer id.
        message.setFrom("corgi" + myUser.userId)
        message.chatType = EMMessage.ChatType.Chat
        EMClient.getInstance().chatManager().sendMessage(message)
        // The input is cleared and the list refreshed right after sendMessage is called, without
        // waiting for the send result.
        input.setText("")
        refreshList()
        Bus.send(NewSendEvent())
    }

    /** Picks one photo; ChatMainActivity uploads it and sends it as a flash photo. */
    private fun chooseFlashPhoto() {
        val activity = activity ?: return
        EasyPhotos.createAlbum(activity, true, GlideEngine.getInstance())
            .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
            .setCount(1)
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                    if (photos.isNotEmpty()) {
                        // setCount(1) limits the selection to one photo, so only photos[0]
                        // matters.
                        Bus.send(ChatFlashImageEvent(toChatUsername, photos[0].path))
                    }
                }
            })
    }

    override fun onMessageReceived(messages: MutableList<EMMessage>?) {
        // Only messages in this peer's conversation trigger a refresh, and the refresh is posted
        // to the UI thread because it touches views.
        if (messages?.any { it.conversationId() == toChatUsername } == true) {
            activity?.runOnUiThread { refreshList() }
        }
    }

    inner class MessageAdapter : RecyclerView.Adapter<MessageViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            // 1 means sent by me and 0 means received. onCreateViewHolder picks the layout from
            // this value.
            return if (mMessages[position].direct() == EMMessage.Direct.SEND) 1 else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val layout = if (viewType == 1) R.layout.item_chat_send else R.layout.item_chat_receive
            return MessageViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        }

        override fun getItemCount(): Int {
            return mMessages.size
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val message = mMessages[position]
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = message.msgTime
            holder.tvTime.text = DateUtil.compareAndDate(calendar)
            // Sent rows show my own avatar. Received rows use the sender's "avatarUrl" attribute,
            // or else the avatar from the arguments.
            val avatar = if (message.direct() == EMMessage.Direct.SEND) MyApp.instance().getUserAvatar()
            else message.getStringAttribute("avatarUrl", mUserAvatar)
            Glide.with(holder.itemView).load(avatar).placeholder(R.mipmap.icon_default).centerCrop().into(holder.ivAvatar)
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                // Tapping the peer's avatar reports the same chat id as tapping the title.
                holder.ivAvatar.setOnClickListener { titlebarClickListener?.invoke(toChatUsername) }
            }

            val body = message.body
            // Holders are recycled, so the picture, text visibility and row click are reset before
            // a branch below sets them.
            holder.ivPic.visibility = View.GONE
            holder.tvContent.visibility = View.VISIBLE
            holder.itemView.setOnClickListener(null)
            // The int "type" attribute is checked before the body class, so a message with 703
            // takes this branch whatever its body is.
            if (message.getIntAttribute("type", 0) == 703) {
                // A flash photo is shown blurred on its own screen, once.
                holder.tvContent.text = "[闪照]"
                holder.itemView.setOnClickListener {
                    startActivity(Intent(context, EaseShowBigFlashImageActivity::class.java)
                        .putExtra("message", message)
                        .putExtra("localUrl", message.getStringAttribute("localUrl", ""))
                        .putExtra("isFlash", true))
                }
            } else if (body is EMImageMessageBody) {
                holder.tvContent.visibility = View.GONE
                holder.ivPic.visibility = View.VISIBLE
                // The remote URL is used when present; otherwise the local URI is loaded.
                Glide.with(holder.itemView).load(body.remoteUrl ?: body.localUri)
                    .placeholder(R.mipmap.icon_default).into(holder.ivPic)
            } else if (body is EMTextMessageBody) {
                holder.tvContent.text = body.message
            } else {
                // Any other body kind shows empty text.
                holder.tvContent.text = ""
            }
        }
    }

    /**
     * Looks up the four views once per holder. Both item_chat_send and item_chat_receive must
     * define all four ids.
     */
    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_chat_avatar)
        val tvContent: TextView = itemView.findViewById(R.id.tv_chat_content)
        val ivPic: ImageView = itemView.findViewById(R.id.iv_chat_image)
        val tvTime: TextView = itemView.findViewById(R.id.tv_chat_time)
    }
}
