/*
 * Renders a file message row. It picks a sent or received layout, binds the name, size and state
 * labels, and fills them from an EMNormalFileMessageBody in onSetupView. The state label depends
 * on direction: sent rows show "已上传" only when the local file exists and the message succeeded,
 * and received rows show "已下载" or "未下载" depending on whether the local file exists. The status
 * callbacks overridden from BasicMessageRow each call super first, then toggle the progress and
 * status views; a successful send also sets the state label. MessageRowImage extends this row.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMNormalFileMessageBody
import com.hyphenate.util.EMFileHelper
import com.hyphenate.util.TextFormater
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow

/**
 * file
 */
open class MessageRowFile : BasicMessageRow {

    /**
     * Protected so subclasses can reach them; they are null until onFindView binds them, hence the
     * safe calls throughout.
     */
    protected var fileNameView: TextView? = null
    protected var fileSizeView: TextView? = null
    protected var fileStateView: TextView? = null

    /**
     * Cached from the message body in onSetupView; it stays null when the body is not a file body.
     */
    private var fileMessageBody: EMNormalFileMessageBody? = null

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
        // isShowSenderType picks the sent or received layout; inflating with this as root attaches
        // the views to this row.
        inflater.inflate(
            if (isShowSenderType) R.layout.module_im_layout_message_row_file_sent
            else R.layout.module_im_layout_message_row_file_received, this
        )
    }

    override fun onFindView() {
        fileNameView = findViewById(R.id.module_im_view_message_file_name)
        fileSizeView = findViewById(R.id.module_im_view_message_file_size)
        fileStateView = findViewById(R.id.module_im_view_message_file_state)
        // The row's own views are looked up before the base class binds its shared views.
        super.onFindView()
    }

    override fun onSetupView() {
        message?.let { message ->
            message.body?.let {
                // Any other body type leaves all three labels untouched.
                if (it is EMNormalFileMessageBody) {
                    fileMessageBody = it
                    val filePath = it.localUri
                    fileNameView?.text = fileMessageBody?.fileName
                    fileSizeView?.text = fileMessageBody?.run { TextFormater.getDataSize(fileSize) }
                    // For example, a sent message whose local file exists but whose status is not
                    // SUCCESS gets an empty label, as does one whose local file is missing.
                    if (this.message?.direct() == EMMessage.Direct.SEND) {
                        fileStateView?.text = if (EMFileHelper.getInstance()
                                .isFileExist(filePath)
                        ) {
                            if (this.message?.status() == EMMessage.Status.SUCCESS) "已上传" else ""
                        } else {
                            ""
                        }
                    }
                    // For received rows the label depends only on whether localUri points to an
                    // existing file, not on message status.
                    if (this.message?.direct() == EMMessage.Direct.RECEIVE) {

                        fileStateView?.text = if (EMFileHelper.getInstance()
                                .isFileExist(filePath)
                        ) "已下载" else "未下载"
                    }
                }
            }
        }
    }

    override fun onMessageCreate() {
        super.onMessageCreate()
        // show the progress bar while sending
        viewMessageProgress?.visibility = View.VISIBLE
        viewMessageStatus?.visibility = View.INVISIBLE
    }

    override fun onMessageSuccess() {
        super.onMessageSuccess()
        viewMessageProgress?.visibility = View.INVISIBLE
        viewMessageStatus?.visibility = View.INVISIBLE

        // Only sent rows change the label here; received rows keep the download label set in
        // onSetupView.
        if (message?.direct() == EMMessage.Direct.SEND) {
            fileStateView?.text = "已上传"
        }
    }

    override fun onMessageError() {
        super.onMessageError()
        viewMessageProgress?.visibility = View.INVISIBLE
        viewMessageStatus?.visibility = View.VISIBLE
    }

    override fun onMessageInProgress() {
        super.onMessageInProgress()
        // Skips the write when the bar is already visible.
        if (viewMessageProgress?.visibility != View.VISIBLE) viewMessageProgress?.visibility = View.VISIBLE
        viewMessageStatus?.visibility = View.INVISIBLE
    }

    //endregion
}
