package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.Utils
import com.ralbenex.libs.im.widget.view.voice.VoicePlayer
import com.ralbenex.libs.util.dp2Px

class MessageRowVoice : MessageRowFile {

    private var voiceImageView: ImageView? = null
    private var voiceLengthView: TextView? = null
    private var readStatusView: ImageView? = null
    private var voiceAnimation: AnimationDrawable? = null

    constructor(context: Context, isSender: Boolean) : super(context, isSender)

    constructor(context: Context, message: EMMessage, position: Int, adapter: Any) :
            super(context, message, position, adapter)


    override fun onInflateView() {
        inflater.inflate(
            if (isShowSenderType)
                R.layout.module_im_layout_message_row_voice_sent
            else
                R.layout.module_im_layout_message_row_voice_received,
            this
        )
    }

    override fun onFindView() {
        voiceImageView = findViewById(R.id.module_im_view_message_voice_icon)
        voiceLengthView = findViewById(R.id.module_im_view_message_voice_length)
        readStatusView = findViewById(R.id.module_im_view_message_voice_unread)
        super.onFindView()
    }

    override fun onSetupView() {
        val voiceBody = message?.body as? EMVoiceMessageBody ?: return
        val voiceLength = voiceBody.length
        var lenMinWidth = 0
        val lenParamWidth: Int
        if (voiceLength > 0) {
            lenParamWidth = getVoiceLength(context, voiceLength)
            voiceLengthView?.text = "${voiceBody.length}\""
            voiceLengthView?.visibility = View.VISIBLE
        } else {
            voiceLengthView?.visibility = View.INVISIBLE
            lenParamWidth = lenMinWidth
        }

        if (!isShowSenderType) {
            voiceImageView?.setImageResource(com.ralbenex.service.im.ease.R.drawable.ease_chatfrom_voice_playing)
            voiceLengthView?.setPadding(lenParamWidth, 0, 0, 0)
        } else {
            voiceImageView?.setImageResource(com.ralbenex.service.im.ease.R.drawable.ease_chatto_voice_playing)
            voiceLengthView?.setPadding(0, 0, lenParamWidth, 0)
        }
        if (message?.direct() == EMMessage.Direct.RECEIVE) {
            if (readStatusView != null) {
                if (message?.isListened == true) {
                    // hide the unread icon
                    readStatusView?.visibility = View.INVISIBLE
                } else {
                    readStatusView?.visibility = View.VISIBLE
                }
            }
        } else {
            readStatusView?.visibility = View.INVISIBLE
        }
        val voicePlayer = VoicePlayer.getInstance(context.applicationContext)
        if (voicePlayer.isPlaying) {
            val curMsgid = voicePlayer.playingId
            if (message?.msgId == curMsgid) {
                startVoicePlayAnimation()
            }
        }
    }

    override fun onViewUpdate(msg: EMMessage) {
        super.onViewUpdate(msg)
        if (message?.direct() == EMMessage.Direct.SEND) {
            return
        }

        val voiceBody = msg.body as EMVoiceMessageBody
        if (voiceBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
            voiceBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING
        ) {
            viewMessageProgress?.visibility = View.VISIBLE
        } else {
            viewMessageProgress?.visibility = View.INVISIBLE
        }
    }

    /**
     * Start voice playing animation
     */
    fun startVoicePlayAnimation() {
        if (message?.direct() == EMMessage.Direct.RECEIVE) {
            voiceImageView?.setImageResource(com.ralbenex.service.im.ease.R.anim.voice_from_icon)
        } else {
            voiceImageView?.setImageResource(com.ralbenex.service.im.ease.R.anim.voice_to_icon)
        }
        voiceAnimation = voiceImageView?.drawable as AnimationDrawable
        voiceAnimation?.start()
        if (message?.direct() == EMMessage.Direct.RECEIVE) {
            readStatusView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Stop voice playing animation
     */
    fun stopVoicePlayAnimation() {
        voiceAnimation?.stop()
        if (message?.direct() == EMMessage.Direct.RECEIVE) {
            voiceImageView?.setImageResource(com.ralbenex.service.im.ease.R.drawable.ease_chatfrom_voice_playing)
        } else {
            voiceImageView?.setImageResource(com.ralbenex.service.im.ease.R.drawable.ease_chatto_voice_playing)
        }
    }

    // Width grows with the length up to 20 seconds, then stays at a quarter of the screen width
    private fun getVoiceLength(context: Context, voiceLength: Int): Int {
        val maxWidth: Float = (Utils.getScreenInfo(context)[0] / 4 - dp2Px(10F)).toFloat()
        val movecount: Float = if (voiceLength <= 20) voiceLength / 20.0f * maxWidth else maxWidth
        return (movecount + dp2Px(10F)).toInt()
    }

}
