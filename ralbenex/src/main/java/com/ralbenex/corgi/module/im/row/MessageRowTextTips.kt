/*
 * Shows a one-line system tip for a chat message, picking fixed text from the message's integer
 * "type" attribute and from whether this row is the sender side. For a received poke that has not
 * been answered, it also shows a reply button that sends a reply through the IM message service.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.database.IMDB
import com.ralbenex.service.easemob.extensions.boolAttr
import com.ralbenex.service.easemob.extensions.intAttr
import com.ralbenex.service.easemob.extensions.stringAttr

/**
 * Description: 提示类消息行
 */
class MessageRowTextTips : BasicMessageRow {
    private var textTipsContent: TextView? = null
    private var textTipsClick: TextView? = null

    constructor(context: Context, isSender: Boolean) : super(context, isSender)
    constructor(context: Context, message: EMMessage, position: Int, adapter: Any)
            : super(context, message, position, adapter)

    override fun onInflateView() {
        inflater.inflate(R.layout.module_im_layout_message_row_text_tips, this)
    }

    override fun onFindView() {
        textTipsContent = findViewById(R.id.text_tips_content)
        textTipsClick = findViewById(R.id.text_tips_click)
        super.onFindView()
    }

    override fun onSetupView() {
        message?.run {
            val type = this.intAttr("type")
            val nickname = this.stringAttr("nickname")
            // The reply button starts hidden on every setup, and only the check below can show it
            // again.
            textTipsClick?.visibility = View.GONE
            // Any type not listed here leaves the tip text as it was.
            when (type) {
                701 -> {
                    textTipsContent?.text = "您撤回了一条消息"
                }
                702 -> {
                    textTipsContent?.text = "对方撤回了一条消息"
                }
                704 -> {
                    textTipsContent?.text = if (isSender) {
                        "闪照已销毁"
                    } else {
                        "对方闪照已销毁"
                    }
                }
                906 -> {
                    textTipsContent?.text = "对方对你的闪照进行了截图"
                }
                801 -> {
                    // On the sender side, the name comes from the locally stored conversation info
                    // for this conversation, or is empty if none is found. The receiver side uses
                    // the message's own nickname attribute.
                    textTipsContent?.text = if (isSender) {
                        "你刚刚戳了一下" + (IMDB.conversationInfo(this.conversationId())?.userNickname ?: "")
                    } else {
                        nickname + "刚刚戳了一下,想要撩你哦~"
                    }
                }
                802 -> {
                    textTipsContent?.text = if (isSender) {
                        "你刚刚向" + nickname + "回了个媚眼," + nickname + "脸红了一下"
                    } else {
                        nickname + "刚刚向你回了一个媚眼，你脸红了一下哦~"
                    }
                }
            }

            // The reply button appears only for a received 801 message whose hasBack flag is
            // false.
            if (!isSender && type == 801 && !this.boolAttr("hasBack")) {
                textTipsClick?.text = "回撩"
                textTipsClick?.visibility = View.VISIBLE
                textTipsClick?.setOnClickListener {
                    // Inside run, this is the message, so the reply is sent for this exact
                    // message.
                    CorgiIM.get.messageService.replyHello(this)
                }
            }
        }
    }
}
