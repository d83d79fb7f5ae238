/*
 * A chat message row for a shared post. It inflates a sent or received layout, looks up an image
 * and two text views, and fills them from the message's "category", "picUrl" and "title" string
 * attributes. onFindView needs the inflated layout, because the view ids come from it.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.basic.extensions.dynamic.getGetTextRandomBackgroundRes
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow
import com.ralbenex.service.easemob.extensions.stringAttr

class MessageRowTextDynamic : BasicMessageRow {

    private var imageContent: ImageView? = null
    private var textContent: TextView? = null
    private var textDesc: TextView? = null

    constructor(context: Context, isSender: Boolean) : super(context, isSender)

    constructor(context: Context, message: EMMessage, position: Int, adapter: Any) : super(context, message, position, adapter)

    override fun onInflateView() {
        // The layout is chosen by isShowSenderType, while onSetupView picks its caption by
        // isSender, so the two can differ.
        inflater.inflate(if (isShowSenderType) R.layout.module_im_layout_message_row_text_dynamic_sent else R.layout.module_im_layout_message_row_text_dynamic_received, this)
    }

    override fun onFindView() {
        imageContent = findViewById(R.id.module_im_view_message_dynamic_image)
        textContent = findViewById(R.id.module_im_view_message_dynamic_text)
        textDesc = findViewById(R.id.module_im_view_message_dynamic_desc)
        super.onFindView()
    }

    override fun onSetupView() {
        val category = message?.stringAttr("category")
        val picUrl = message?.stringAttr("picUrl")
        val title = message?.stringAttr("title")
        // A missing title clears the text, an empty one shows a fixed prompt, and any other title
        // is shown as it is.
        textContent?.text = when {
            title == null -> null
            title.isEmpty() -> "他在corgi等你，快来撩他"
            else -> title
        }
        textDesc?.text = if (isSender) {
            "我分享了一个动态"
        } else {
            "他分享了一个动态"
        }
        // For any other or missing category, or an image category with no picUrl, the image view
        // is left as it was.
        when (category) {
            "image", "video", "paying" -> {
                if (!picUrl.isNullOrEmpty()) {
                    imageContent?.load(picUrl)
                }
            }
            "text" -> {
                // A background is picked again on each setup, so the same text post may get a
                // different one.
                imageContent?.setImageResource(getGetTextRandomBackgroundRes())
            }
        }
    }
}
