/*
 * View holder for image rows. On a bubble tap it either retries or starts a thumbnail download, or
 * opens the image page. It also redraws the row whenever a message arrives.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.therouter.TheRouter
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener

class MessageImageViewHolder(
    itemView: View,
    listener: OnMessageItemClickListener<EMMessage>?
) : MessageRowViewHolder<EMMessage>(itemView, listener) {

    override fun onBubbleClick(message: EMMessage?) {
        super.onBubbleClick(message)
        // This holder comes from MessageImageAdapterDelegate, whose isForViewType accepts only
        // IMAGE messages.
        val imageBody = message?.body as EMImageMessageBody
        // With auto-download on, only a FAILED thumbnail triggers a redraw and a retry. The tap
        // then still goes on to open the image page.
        if (EMClient.getInstance().options.autodownloadThumbnail) {
            if (imageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                messageRow.updateView(message)
                EMClient.getInstance().chatManager().downloadThumbnail(message)
            }
        } else {
            // With auto-download off, a thumbnail that is downloading, pending or failed gets a
            // download request and a redraw, and the tap stops there. Any other status opens the
            // page.
            if (imageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                imageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING ||
                imageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED
            ) {
                EMClient.getInstance().chatManager().downloadThumbnail(message)
                messageRow.updateView(message)
                return
            }
        }
        // The whole message is passed as the "message" parcelable to the message_image route.
        TheRouter
            .build("http://corgi.org.cn/android/module_im/message_image")
            .withParcelable("message", message)
            .navigation()
    }

    override fun handleReceiveMessage(message: EMMessage) {
        super.handleReceiveMessage(message)
        // Redraws the row so its image reflects the incoming message.
        messageRow.updateView(message)
    }
}
