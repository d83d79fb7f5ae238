/*
 * Shows an expression (sticker) message as one image. The layout is picked by isShowSenderType,
 * the image view is stored before super.onFindView runs, and onSetupView resolves the message's
 * "em_expression_id" attribute through ExpressionGroupData before loading the picture with Glide.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.ExpressionGroupData
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow

class MessageRowTextExpression : BasicMessageRow {

    private var imageView: ImageView? = null

    constructor(context: Context, isSender: Boolean) : super(context, isSender)

    constructor(context: Context, message: EMMessage, position: Int, adapter: Any) : super(context, message, position, adapter)

    override fun onInflateView() {
        inflater.inflate(if (isShowSenderType) R.layout.module_im_layout_message_row_text_expression_sent else R.layout.module_im_layout_message_row_text_expression_received, this)
    }

    override fun onFindView() {
        imageView = findViewById(R.id.module_im_view_message_expression)
        super.onFindView()
    }

    override fun onSetupView() {
        // A missing attribute becomes "", and the lookup then decides whether any expression
        // matches.
        val customId: String = message?.getStringAttribute("em_expression_id", "") ?: ""
        // A null result, meaning no expression matches the id, loads nothing and leaves the image
        // view as it was.
        val expression = ExpressionGroupData.findExpressionByIdentityCode(customId)
        expression?.let { exp ->
            imageView?.also { view ->
                if (exp.bigIcon != 0) {
                    // A nonzero bigIcon is loaded as a drawable resource and wins over
                    // bigIconPath.
                    Glide.with(context)
                        .load(exp.bigIcon)
                        .apply(RequestOptions.placeholderOf(R.drawable.module_im_message_loading))
                        .into(view)
                } else if (exp.bigIconPath.isNotEmpty()) {
                    // The path is used only when bigIcon is 0. If the path is empty too, nothing
                    // is loaded.
                    Glide.with(context)
                        .load(exp.bigIconPath)
                        .apply(RequestOptions.placeholderOf(R.drawable.module_im_message_loading))
                        .into(view)
                }
            }
        }
    }
}
