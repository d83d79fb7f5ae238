/*
 * Renders a helper row that fills its title, description and icon only for messages whose "type"
 * attribute is 905. onInflateView adds the layout, onFindView caches the three views before
 * calling super.onFindView(), and onSetupView binds them.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow
import com.ralbenex.service.easemob.extensions.intAttr

class MessageRowTextHelper905 : BasicMessageRow {

    /**
     * These are null until onFindView assigns them, and every later use is a ?. call.
     */
    private var iconImage: ImageView? = null
    private var textTitle: TextView? = null
    private var textContent: TextView? = null

    constructor(context: Context, isSender: Boolean) : super(context, isSender)

    constructor(context: Context, message: EMMessage, position: Int, adapter: Any) : super(context, message, position, adapter)

    override fun onInflateView() {
        inflater.inflate(R.layout.module_im_layout_message_row_text_helper905, this)
    }

    override fun onFindView() {
        iconImage = findViewById(R.id.icon_image)
        textTitle = findViewById(R.id.text_title)
        textContent = findViewById(R.id.text_content)
        super.onFindView()
    }

    override fun onSetupView() {
        val type = message?.intAttr("type")
        // Any type other than 905, including null, leaves all three views as they were.
        when (type) {
            // Each extension value is converted with toString, and a missing key becomes an empty
            // string. For example, a 905 message with no "title" shows an empty title, and its
            // icon load still runs with an empty URL.
            905 -> {
                textTitle?.text = message?.ext()?.get("title")?.toString() ?: ""
                textContent?.text = message?.ext()?.get("desc")?.toString() ?: ""
                val iconUrl = message?.ext()?.get("picUrl")?.toString() ?: ""
                iconImage?.load(iconUrl)
            }
        }
    }
}
