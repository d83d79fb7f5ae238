/*
 * Shows an image message full screen. If the local file of the image body exists, Glide loads it
 * directly. Otherwise the attachment is downloaded while a spinner dialog shows the percentage,
 * and the image loads on success. A null message shows the default avatar drawable. The status
 * callback is attached before downloadAttachment and cleared in onDestroy, and each callback runs
 * on the UI thread and does nothing once the activity is finishing or destroyed.
 */
package com.ralbenex.corgi.module.im

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.im.databinding.ModuleImActivityMessageImageBinding

/**
 * 显示下载大图页面
 */
class MessageImageActivity : BasicBindingActivity<ModuleImActivityMessageImageBinding>() {

    // 消息数据
    @JvmField
    var message: EMMessage? = null
    private var pd: ProgressDialog? = null
    /**
     * Set only in onSuccess, and read by onBackPressed to decide whether to report RESULT_OK.
     */
    private var isDownloaded = false
    /**
     * Kept so onDestroy can detach the status callback from the downloading message.
     */
    private var downloadMsg: EMMessage? = null

    @DrawableRes
    private val default_res = R.drawable.module_im_default_avatar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatusBar()
        val msg: EMMessage? = message
        if (msg != null) {
            val imgBody = msg.body as EMImageMessageBody
            val uri = imgBody.localUri
            if (Utils.isFileExistByUri(uri)) {
                Glide.with(this).load(uri).into(binding.image)
            } else {
                // download the image
                downloadImage(msg.msgId)
            }
        } else {
            binding.image.setImageResource(default_res)
        }
        // Closing by tap skips setResult, so only the back press reports a finished download.
        binding.image.setOnClickListener { finish() }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (isDownloaded) setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        // Clearing the callback stops later SDK events from reaching this destroyed activity and
        // its views.
        downloadMsg?.setMessageStatusCallback(null)
        downloadMsg = null
        super.onDestroy()
    }

    private fun downloadImage(msgId: String) {
        pd = ProgressDialog(this)
        pd?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pd?.setCanceledOnTouchOutside(false)
        pd?.setMessage("下载图片: 0%")
        pd?.show()

        // The message is fetched again by id, and the callback is attached to this fetched
        // instance, not to the field.
        val msg = EMClient.getInstance().chatManager().getMessage(msgId)
        downloadMsg = msg

        msg.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                runOnUiThread {
                    // Callbacks can arrive after the user has left, so view and dialog work is
                    // skipped then.
                    if (!isFinishing && !isDestroyed) {
                        pd?.dismiss()
                        isDownloaded = true
                        val imgBody = msg.body as EMImageMessageBody
                        Glide.with(this@MessageImageActivity)
                            .load(imgBody.localUri)
                            .apply(RequestOptions().error(default_res))
                            .into(binding.image)
                    }
                }
            }

            override fun onError(error: Int, errorMsg: String) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        binding.image.setImageResource(default_res)
                        pd?.dismiss()
                        // Error 400 is the only code that gets a toast; any other error only shows
                        // the default image.
                        if (error == 400) {
                            Toast.makeText(applicationContext, "图片已过期!", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            override fun onProgress(progress: Int, status: String) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        pd?.setMessage("下载图片:" + progress + "%")
                    }
                }
            }
        })

        // The download starts only after the callback is attached, so no progress or result events
        // are missed.
        EMClient.getInstance().chatManager().downloadAttachment(msg)
    }
}
