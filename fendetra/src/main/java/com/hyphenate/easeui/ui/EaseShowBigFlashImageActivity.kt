/*
 * Shows a one-time-view chat image and lets it be seen for a few seconds only. The screen opens
 * with a blurred copy on top and the sharp image hidden, and screenshots are blocked. Glide loads
 * both versions, and the loading indicator goes away once the sharp one arrives. A long press
 * swaps in the sharp image, tags the stored chat message with type 704, broadcasts a refresh event
 * and starts a five-second PictureTimer. When the timer ends, the activity closes.
 */
package com.hyphenate.easeui.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.RefreshMsgEvent
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.R
import com.hyphenate.easeui.widget.photoview.EasePhotoView

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar

class EaseShowBigFlashImageActivity : EaseBaseActivity() {
    private var default_res = R.mipmap.bg_empty_square
    private var localFilePath: String? = null
    private lateinit var imageBlur: EasePhotoView

    private var bitmap: Bitmap? = null

    /**
     * Read only by onBackPressed, to decide whether the caller receives RESULT_OK.
     */
    private var isDownloaded = false

    private var isFlash: Boolean? = null
    private var mBlurBg: View? = null
    private lateinit var tvSeeBack: TextView

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.ease_activity_show_big_flash_image)
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays
        // while the image is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        imageBlur = findViewById(R.id.image_blur)
        mBlurBg = findViewById(R.id.view_blur)
        tvSeeBack = findViewById(R.id.tv_see_back)
        imageBlur.visibility = View.VISIBLE
        tvSeeBack.visibility = View.GONE
        val pb:ProgressBar = findViewById(R.id.pb_load_local)
        default_res = intent.getIntExtra("default_image", R.drawable.bg_empty_square)
        val uri: Uri? = intent.getParcelableExtra("uri")
        localFilePath = intent.extras!!.getString("localUrl")
        isFlash = intent.extras!!.getBoolean("isFlash")
        // On KitKat only, the status bar is made translucent. On Lollipop and later, the layout
        // extends under a transparent status bar instead.
        if (hasKitKat() && !hasLollipop()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else if (hasLollipop()) {
            val window = window
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_NAVIGATION
            )
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.transparent)
        }
        // The message extra is required; !! throws if it is missing. Its picUrl attribute replaces
        // the localUrl extra read above, and an absent attribute gives an empty URL.
        val message = intent.getParcelableExtra<EMMessage>("message")!!
        localFilePath = message.getStringAttribute("picUrl","")
        showLoading()
        // 加载高斯模糊图
        Glide.with(applicationContext).load("$localFilePath?x-oss-process=style/fuzzy").into(imageBlur)
        // A CustomTarget is used so the sharp drawable goes into R.id.image, which stays hidden
        // until the long press. This also ties hideLoading to the moment the full image is ready,
        // not the blurred one. Nothing is released when the load is cleared.
        Glide.with(applicationContext).load(localFilePath).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                findViewById<EasePhotoView>(R.id.image).setImageDrawable(resource)
                hideLoading()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })

        // Returning false at the end reports the long click as not consumed.
        imageBlur.setOnLongClickListener(){
            findViewById<TextView>(R.id.tv_tip).visibility = View.INVISIBLE
            imageBlur.visibility = View.GONE
            findViewById<ZzHorizontalProgressBar>(R.id.pb_pic).visibility = View.VISIBLE
            findViewById<EasePhotoView>(R.id.image).visibility = View.VISIBLE
            mBlurBg?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_timer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no_see).visibility = View.GONE
            // Counts down 5000 ms in 10 ms ticks. Once started, it always ends in finish(), even
            // if the user does nothing else.
            PictureTimer(5000, 10).start()
            // The conversation is keyed by the peer: the recipient for a sent message and the
            // sender for a received one. The attribute change is then written back through
            // updateMessage.
            if (message.direct() == EMMessage.Direct.SEND){
                val msg = EMClient.getInstance().chatManager().getConversation(message.to).getMessage(message.msgId, true)
                msg.setAttribute("type",704)
                EMClient.getInstance().chatManager().updateMessage(msg)
            }else{
                val msg = EMClient.getInstance().chatManager().getConversation(message.from).getMessage(message.msgId, true)
                msg.setAttribute("type",704)
                EMClient.getInstance().chatManager().updateMessage(msg)
            }
            // Listeners of RefreshMsgEvent on the Bus are told to reload, so they can pick up the
            // changed message.
            Bus.send(RefreshMsgEvent())
            false
        }
        //不查看
        findViewById<TextView>(R.id.tv_no_see).setOnClickListener(){
            finish()
        }
    }

    private fun hasKitKat(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
    }

    private fun hasLollipop(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }


    override fun onBackPressed() {
        if (isDownloaded) setResult(RESULT_OK)
        finish()
    }

    inner class PictureTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Skips view updates once the activity is finishing. Example: 4990 ms left sets
            // progress 499 and timer text "4"; 999 ms left gives 99 and "0".
            if (!isFinishing) {
                findViewById<ZzHorizontalProgressBar>(R.id.pb_pic)?.progress =
                    (millisUntilFinished / 10).toInt()
                findViewById<TextView>(R.id.tv_timer)?.text =
                    (millisUntilFinished / 1000).toInt().toString()
            }
        }

        /**
         * Closing here limits viewing to the countdown; no further action is needed from the user.
         */
        override fun onFinish() {
            finish()
        }
    }

    companion object {
        private const val TAG = "ShowBigImage"
    }
}
