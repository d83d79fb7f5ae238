/*
 * Shows an image message as a variant of the file row, with its own sent and received layouts and
 * a single ImageView. Setup clears the bubble background and does not fill the inherited file
 * labels. For received messages it only sizes the image view from Utils.getImageShowSize; for sent
 * ones it loads the image right away. The image is loaded through Utils.showImage once the message
 * succeeds, after the parent has hidden the progress and status views.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.Utils

/**
 * image
 */
class MessageRowImage : MessageRowFile {

    private var imageView: ImageView? = null

    constructor(
        context: Context, isSender: Boolean
    ) : super(context, isSender)

    constructor(
        context: Context, message: EMMessage, position: Int, adapter: Any
    ) : super(context, message, position, adapter)

    /** ===================================================================================== **/
    //region BasicMessageRow implement
    /** ===================================================================================== **/

    override fun onInflateView() {
        inflater.inflate(
            if (isShowSenderType) R.layout.module_im_layout_message_row_image_sent
            else R.layout.module_im_layout_message_row_image_received, this
        )
    }

    override fun onFindView() {
        imageView = findViewById(R.id.module_im_view_message_image)
        super.onFindView()
    }

    /**
     * Does not call super.onSetupView, so the inherited name, size and state labels are not filled
     * here.
     */
    override fun onSetupView() {
        viewMessageLayout?.background = null
        // Received images only get their display size reserved here; the picture itself loads in
        // onMessageSuccess.
        if (message?.direct() == EMMessage.Direct.RECEIVE) {
            message?.let {
                val size = Utils.getImageShowSize(context, it)
                imageView?.layoutParams?.width = size.width
                imageView?.layoutParams?.height = size.height
            }
        } else {
            showImageView(message)
        }
    }

    override fun onViewUpdate(msg: EMMessage) {
        super.onViewUpdate(msg)
    }

    /**
     * super hides progress and status, and marks sent rows with the uploaded label, before the
     * image loads for either direction.
     */
    override fun onMessageSuccess() {
        super.onMessageSuccess()
        showImageView(message)
    }

    override fun onMessageInProgress() {
        super.onMessageInProgress()
        if (message?.direct() == EMMessage.Direct.SEND) {
            super.onMessageInProgress()
        } else if (!EMClient.getInstance().options.autodownloadThumbnail) {
            viewMessageProgress?.visibility = View.INVISIBLE
            viewMessageProgress?.visibility = View.INVISIBLE
        }
    }


    /**
     * Does nothing if either the message or the bound image view is null.
     */
    private fun showImageView(message: EMMessage?) {
        message?.let {
            imageView?.let { imageView ->
                Utils.showImage(
                    context, imageView, it
                )
            }
        }
    }
    //endregion
}
