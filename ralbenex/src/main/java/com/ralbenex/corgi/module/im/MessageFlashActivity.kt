/*
 * Shows a flash-photo message. It reads the image URL from the message's "picUrl" attribute and
 * first shows a masked version of it. The full image appears only on the first long press. That
 * reveal posts a tracking event, updates the message through the message service and starts a
 * five-second countdown that closes the activity. The message is read once in onCreate, and a null
 * message or an empty URL closes the screen with a toast.
 */
package com.ralbenex.corgi.module.im

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.image.preloadImage
import com.ralbenex.corgi.module.basic.extensions.image.toPicMask
import com.ralbenex.corgi.module.basic.extensions.view.startCountDown
import com.ralbenex.corgi.module.im.databinding.ModuleImActivityMessageFlashBinding
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.eventbus.Event
import com.ralbenex.libs.util.eventbus.EventBus
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.extensions.stringAttr

class MessageFlashActivity : BasicBindingActivity<ModuleImActivityMessageFlashBinding>() {
    // 消息数据
    @JvmField
    var message: EMMessage? = null

    /** 是否正在查看 */
    private var isViewing: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatusBar()
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)// 防截屏
        // Copying the mutable field into a local val lets the null check smart-cast it.
        val curMessage = message
        if (curMessage == null) {
            toast("消息异常")
            finish()
            return
        }
        val image = curMessage.stringAttr("picUrl")
        if (image.isNullOrEmpty()) {
            toast("图片地址获取失败")
            finish()
            return
        }
        initView(image)
    }

    private fun initView(image: String) {
        // 预加载
        preloadImage(image)
        // 限制大图可放大缩小
        binding.imageFlashPhoto.setZoomable(false)
        // 马赛克效果
        binding.imageFlashPhoto.load(image.toPicMask(), placeholderResId = -1)
        // 不看了，直接退出
        binding.textDoNotLook.setOnClickListener { finish() }
        // 按住不放且是首次查看的时候，紧张刺激的闪照功能就开始了
        binding.root.setOnLongClickListener {
            // isViewing is set in viewing() and never reset, so only the first long press reveals
            // the image. Later presses return false and leave the long click unconsumed.
            return@setOnLongClickListener if (!isViewing) {
                viewing(image)
                true
            } else {
                false
            }
        }
    }

    private fun viewing(image: String) {
        /** 开始查看统计 */
        EventBus.post(Event.TrackMessageLookFlash)
        // 更改状态
        isViewing = true
        // 控制view的显示隐藏
        binding.iconFlash.visibility = View.GONE
        // While the image is revealed, only the countdown is visible, and the tips and the exit
        // text are hidden.
        binding.progressCountdown.visibility = View.VISIBLE
        binding.textProgressCountdown.visibility = View.VISIBLE
        binding.textLookTips.visibility = View.GONE
        binding.textDoNotLook.visibility = View.GONE
        // 加载原始图片
        binding.imageFlashPhoto.setZoomable(true)
        // Zoom is enabled and the unmasked URL replaces the masked one only at this point.
        binding.imageFlashPhoto.load(image, placeholderResId = -1)
        // 更新闪照消息
        message?.let { CorgiIM.get.messageService.updateFlashPhotoMessage(it) }
        // 进度条倒计时
        binding.textProgressCountdown.startCountDown(this@MessageFlashActivity,
            5,
            { time ->
                text = "$time"
                // Scales the countdown from 5 to 100: time 5 gives 100, time 3 gives 60 and time 1
                // gives 20.
                binding.progressCountdown.progress = time * 20
            },
            {
                // When the countdown ends, the text and the bar are zeroed and the activity
                // closes, which ends the reveal.
                text = "0"
                binding.progressCountdown.progress = 0
                finish()
            })
    }
}
