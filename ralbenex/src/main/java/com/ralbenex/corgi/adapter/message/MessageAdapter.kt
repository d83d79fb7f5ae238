package com.ralbenex.corgi.adapter.message

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.hyphenate.chat.EMConversation
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemMessageBinding
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.service.easemob.extensions.CorgiImUtil
import com.ralbenex.service.easemob.extensions.isCorgiHelper
import com.ralbenex.service.easemob.extensions.isCorgiMatchHelper

/**
 * Each row shows the summary CorgiImUtil.parseConversationLastMessage builds from one
 * conversation.
 */
class MessageAdapter : RecycleViewAdapter<ItemMessageBinding, EMConversation>() {

    /**
     * The item leaves dataList before the notify call, so the count already matches when
     * RecyclerView animates. An out-of-range position makes removeAt throw.
     */
    fun removeItem(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder<ItemMessageBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(ItemMessageBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(
        holder: ViewHolder<ItemMessageBinding>, position: Int, binding: ItemMessageBinding, bean: EMConversation
    ) {
        // A positive avatarResId wins; zero or less falls back to loading info.avatar as a circle.
        val info = CorgiImUtil.parseConversationLastMessage(holder.binding.root.context, bean)
        //头像
        if (info.avatarResId > 0) holder.binding.imageAvatar.setImageResource(info.avatarResId)
        else holder.binding.imageAvatar.loadAvatarByCircle(info.avatar)

        // 消息发送失败
        if (info.messageSendFail) {
            val error = ContextCompat.getDrawable(
                holder.binding.textLatestMessage.context,
                R.drawable.ic_error_outline_red_24
            )
            // setCompoundDrawablesRelative draws nothing without bounds, so the drawable's minimum
            // size is used.
            error?.setBounds(0, 0, error.minimumWidth, error.minimumHeight)
            // 5dp in pixels, e.g. 10px at density 2.0.
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
            ).toInt()
            holder.binding.textLatestMessage.compoundDrawablePadding = padding
            holder.binding.textLatestMessage.setCompoundDrawablesRelative(error, null, null, null)
        } else {
            // Rows are recycled, so the error icon must be cleared here or it stays on a reused
            // row.
            holder.binding.textLatestMessage.setCompoundDrawables(null, null, null, null)
        }

        holder.binding.textNickName.text = info.name
        holder.binding.textLatestMessage.text = info.message
        holder.binding.textLatestMessageDate.text = info.messageTime
        // The badge is hidden for zero or negative counts.
        holder.binding.textUnreadMessageCount.visibility = if (info.unreadCount <= 0) View.GONE else View.VISIBLE
        holder.binding.textUnreadMessageCount.text = info.unreadCountStr

        holder.binding.root.setOnClickListener {
            itemClickListener?.onItemClick(position, bean)
        }
        // Long presses on the two helper conversations are consumed without reaching the listener.
        // With no listener set, they are consumed too.
        holder.binding.root .setOnLongClickListener {
            if (isCorgiHelper(bean.conversationId()) || isCorgiMatchHelper(bean.conversationId())) {
                true
            } else {
                itemLongClickListener?.onItemLongClick(holder.bindingAdapterPosition, bean) ?: true
            }
        }
    }
}
