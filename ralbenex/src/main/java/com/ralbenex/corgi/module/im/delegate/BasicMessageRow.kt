/*
 * Base chat row that binds this module's shared view ids and draws the avatar for each message.
 * Subclasses supply the layout, and onFindView looks up every listed id in it. setAvatarAndName
 * takes the image from the message's "avatarUrl" attribute. Sent messages always load that URL,
 * while received ones first check whether the conversation is the helper one.
 */
package com.ralbenex.corgi.module.im.delegate

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.R
import com.ralbenex.libs.im.widget.message.MessageRow
import com.ralbenex.service.easemob.extensions.isCorgiHelper
import com.ralbenex.service.easemob.extensions.stringAttr
import com.ralbenex.service.im.ease.R as EaseR

/**
 * The two constructors mirror MessageRow's: one takes just the side, the other takes a bound
 * message, its position and an untyped adapter.
 */
abstract class BasicMessageRow : MessageRow<EMMessage> {
    constructor(context: Context, isSender: Boolean) : super(context, isSender)
    constructor(
        context: Context,
        message: EMMessage,
        position: Int,
        adapter: Any
    ) : super(context, message, position, adapter)

    /**
     * Ids absent from a subclass layout leave the matching base field null; the avatar code below
     * guards with ?. for that.
     */
    override fun onFindView() {
        viewMessageTimestamp = findViewById(R.id.module_im_view_message_timestamp)
        viewMessageLayout = findViewById(R.id.module_im_layout_message)
        viewMessageUserName = findViewById(R.id.module_im_view_message_user_name)
        viewMessageUserAvatar = findViewById(R.id.module_im_view_message_user_avatar)
        viewMessageStatus = findViewById(R.id.module_im_view_message_status)
        viewMessageAcked = findViewById(R.id.module_im_view_message_acked)
        viewMessageProgress = findViewById(R.id.module_im_view_message_progress)
        viewMessageDelivered = findViewById(R.id.module_im_view_message_delivered)
    }

    override fun setAvatarAndName() {
        // Defaults to an empty string when the attribute is absent.
        val avatar: String? = message?.stringAttr("avatarUrl", "")
        // The sender's avatar always loads from the URL, circle-cropped with the default
        // placeholder, with no conversation check.
        if (isSender) {
            viewMessageUserAvatar?.let {
                Glide.with(context)
                    .load(avatar)
                    .placeholder(EaseR.drawable.ease_default_avatar)
                    .centerCrop()
                    .circleCrop()
                    .into(it)
            }
        } else {
            // A null message or conversation id counts as not the helper. Helper conversations
            // show a fixed round icon with no network load.
            val isCorgi: Boolean = message?.conversationId()?.isCorgiHelper() ?: false
            if (isCorgi) {
                viewMessageUserAvatar?.setImageResource(EaseR.mipmap.ic_corgi_round)
            } else {
                // Other received avatars also cache all variants on disk; the placeholder is given
                // twice with the same drawable.
                viewMessageUserAvatar?.let {
                    Glide.with(context)
                        .load(avatar)
                        .placeholder(EaseR.drawable.ease_default_avatar)
                        .centerCrop()
                        .circleCrop()
                        .apply(
                            RequestOptions.placeholderOf(EaseR.drawable.ease_default_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                        )
                        .into(it)
                }
            }
        }
    }
}
