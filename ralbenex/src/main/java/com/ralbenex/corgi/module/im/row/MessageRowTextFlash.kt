/*
 * A chat message row that shows a flash image. It inflates a sent or received layout, finds the
 * image view, then loads the masked form of the message's "picUrl" with rounded corners.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.basic.extensions.image.loadRoundedCorners
import com.ralbenex.corgi.module.basic.extensions.image.toPicMask
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow
import com.ralbenex.service.easemob.extensions.stringAttr

class MessageRowTextFlash : BasicMessageRow {

    private var imageView: ImageView? = null

    constructor(context: Context, isSender: Boolean) : super(context, isSender)

    constructor(context: Context, message: EMMessage, position: Int, adapter: Any) : super(context, message, position, adapter)

    override fun onInflateView() {
        inflater.inflate(if (isShowSenderType) R.layout.module_im_layout_message_row_text_flash_sent else R.layout.module_im_layout_message_row_text_flash_received, this)
    }

    override fun onFindView() {
        imageView = findViewById(R.id.module_im_view_message_flash)
        super.onFindView()
    }

    override fun onSetupView() {
        // A missing message or attribute returns early, and so does an empty URL, leaving the
        // image unchanged.
        val url =message?.stringAttr("picUrl") ?: return
        if (url.isEmpty()) return
        // 20dp is converted with the system display density and truncated, so a density of 2.75
        // gives 55 px.
        imageView?.loadRoundedCorners(url.toPicMask(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, Resources.getSystem().displayMetrics).toInt())
    }

}
