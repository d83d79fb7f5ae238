/*
 * Renders a chat row for helper recommendations whose content depends on the message's integer
 * "type" attribute. onInflateView adds the layout to this row, and onFindView caches its four
 * child views before calling super.onFindView(). onSetupView then binds the message. Types 901,
 * 904 and 909 each fill the icon and the texts from different sources, and any other type only
 * gets the visibility reset.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.widget.TextView
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.therouter.TheRouter
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.provider.IDynamicProvider
import com.ralbenex.corgi.module.basic.provider.IUserPageProvider
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow
import com.ralbenex.libs.widget.RalbenexImageView
import com.ralbenex.service.easemob.extensions.intAttr
import com.ralbenex.service.easemob.extensions.stringAttr

/**
 * 小助手推荐
 */
class MessageRowTextHelper : BasicMessageRow {

    /**
     * These stay null until onFindView runs, and every use goes through ?., so a bind before
     * lookup changes nothing.
     */
    private var iconImage: RalbenexImageView? = null
    private var textTitle: TextView? = null
    private var textContent: TextView? = null
    private var textPublish: TextView? = null

    constructor(context: Context, isSender: Boolean) : super(context, isSender)

    constructor(context: Context, message: EMMessage, position: Int, adapter: Any) : super(
        context,
        message,
        position,
        adapter
    )

    override fun onInflateView() {
        inflater.inflate(R.layout.module_im_layout_message_row_text_helper, this)
    }

    override fun onFindView() {
        iconImage = findViewById(R.id.module_im_view_message_helper_icon)
        textTitle = findViewById(R.id.module_im_view_message_helper_title)
        textContent = findViewById(R.id.module_im_view_message_helper_content)
        textPublish = findViewById(R.id.module_im_view_message_helper_publish)
        super.onFindView()
    }

    override fun onSetupView() {
        // A null message gives a null type, which matches no branch below.
        val type = message?.intAttr("type")
        // Visibility is reset on every bind, before the type branch: the title is hidden only for
        // 904, the content is shown only for 901 and 904, and the publish button only for 909.
        textTitle?.visibility = if (type == 904) GONE else VISIBLE
        textContent?.visibility = if (type == 901 || type == 904) VISIBLE else GONE
        textPublish?.visibility = if (type == 909) VISIBLE else GONE
        when (type) {
            901 -> {
                // If the body is not an EMTextMessageBody, this branch leaves the icon and title
                // untouched.
                val txtMsg = (message?.body as? EMTextMessageBody)
                if (txtMsg != null) {
                    textTitle?.text = txtMsg.message
                    textContent?.text = "Corgi为你推荐了，几位神秘好友！"
                    (message?.stringAttr("iconUrl"))?.let {
                        iconImage?.load(it)
                    }
                }
            }
            904 -> {

                // A missing "picUrl" or "desc" key falls back to an empty string, and load is
                // still called with it.
                val iconUrl = message?.ext()?.get("picUrl")?.toString() ?: ""
                val desc = message?.ext()?.get("desc")?.toString() ?: ""
                iconImage?.load(iconUrl)
                textContent?.text = desc
            }
            909 -> {
                val linkUserID = message?.ext()?.get("linkUserID")?.toString() ?: ""
                // A missing nickname leaves only the fixed sentence in the title.
                var linkUserNick = message?.ext()?.get("linkUserNick")?.toString() ?: ""
                val linkUserAvatar = message?.ext()?.get("linkUserAvatar")?.toString() ?: ""
                iconImage?.load(linkUserAvatar)
                // The listener captures linkUserID at bind time. If TheRouter returns no
                // IUserPageProvider, the click does nothing.
                iconImage?.setOnClickListener {
                    TheRouter.get(IUserPageProvider::class.java)?.start2UserIndexByHelper(linkUserID)
                }

                textTitle?.text = "${linkUserNick}想看到你发布付费动态内容"
                // Publishing needs no data from the message. A null IDynamicProvider makes the
                // click a no-op.
                textPublish?.setOnClickListener {
                    TheRouter.get(IDynamicProvider::class.java)?.start2PublishByHelper()
                }
            }
        }
    }
}
