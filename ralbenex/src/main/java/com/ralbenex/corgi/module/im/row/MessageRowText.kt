/*
 * Shows a text chat message: it inflates the sent or received layout by isShowSenderType, looks up
 * its own text view before the base lookup, and writes the text body into it, so onFindView must
 * run before onSetupView for the text to appear.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.widget.TextView
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow

/**
 * 文本消息：the default row for every text message that no more specific delegate takes.
 */
class MessageRowText : BasicMessageRow {

    private var textContent: TextView? = null

    constructor(context: Context, isSender: Boolean) : super(context, isSender)

    constructor(context: Context, message: EMMessage, position: Int, adapter: Any) : super(context, message, position, adapter)

    override fun onInflateView() {
        inflater.inflate(if (isShowSenderType) R.layout.module_im_layout_message_row_text_sent else R.layout.module_im_layout_message_row_text_received, this)
    }

    override fun onFindView() {
        textContent = findViewById(R.id.module_im_view_message_text)
        super.onFindView()
    }

    override fun onSetupView() {
        // A null message or a body that is not text returns early and leaves the text view as it
        // was.
        val body = message?.body as? EMTextMessageBody ?: return
        textContent?.text = body.message
    }
}
