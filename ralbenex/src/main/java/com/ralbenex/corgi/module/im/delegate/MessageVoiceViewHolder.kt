/*
 * Plays or downloads voice attachments when their bubble is tapped. onBubbleClick acts as a
 * stop/play toggle. Sent voices play from their local file or are downloaded, and received voices
 * branch on message status and then on attachment download status. Downloads run on a background
 * task and refresh the row afterwards. Playback goes through the VoicePlayer, which tracks the
 * playing id and is stopped on detach, while the row's animation is started and stopped alongside
 * it.
 */
package com.ralbenex.corgi.module.im.delegate

import android.os.AsyncTask
import android.view.View
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.exceptions.HyphenateException
import com.hyphenate.util.EMLog
import com.ralbenex.corgi.module.im.row.MessageRowVoice
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.widget.view.voice.VoicePlayer
import com.ralbenex.libs.util.toast
import java.io.File

class MessageVoiceViewHolder : MessageRowViewHolder<EMMessage> {

    private val voicePlayer = VoicePlayer.getInstance(context.applicationContext)
    /**
     * Read from the base holder at construction; when the row is not a MessageRowVoice this stays
     * null and every animation call becomes a no-op.
     */
    private val messageRowVoice: MessageRowVoice? = messageRow as? MessageRowVoice

    constructor(itemView: View, listener: OnMessageItemClickListener<EMMessage>?) : super(itemView, listener)

    /**
     * The callback stops this row's animation when playback ends.
     */
    private fun playVoice(msg: EMMessage) {
        voicePlayer.play(msg) { messageRowVoice?.stopVoicePlayAnimation() }
    }

    /**
     * The download blocks in doInBackground, and updateView runs afterwards on the main thread.
     * Playback does not start by itself, so the user taps again once the file is present.
     */
    private fun asyncDownloadVoice(message: EMMessage) {
        object : AsyncTask<Void, Void, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                EMClient.getInstance().chatManager().downloadAttachment(message)
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                messageRow.updateView(message)
            }
        }.execute()
    }

    /**
     * The cast holds because the delegate routes only VOICE messages here. When the local file is
     * missing, nothing plays and only an error is logged.
     */
    private fun play(message: EMMessage) {
        val msgBody = message.body as EMVoiceMessageBody
        val localUrl = msgBody.localUrl
        val file = File(localUrl)
        if (file.exists() && file.isFile) {
            // play local voice file
            ackMessage(message)
            playVoice(message)
            messageRowVoice?.startVoicePlayAnimation()
        } else {
            EMLog.e("EMClient", "file not exist")
        }
    }

    /**
     * A read ack goes only to unacked single-chat messages, and a HyphenateException is printed
     * and swallowed so marking as listened still happens. Only the receiver path through play()
     * reaches this.
     */
    private fun ackMessage(message: EMMessage) {
        val chatType = message.chatType
        if (!message.isAcked && chatType == EMMessage.ChatType.Chat)
        {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
            } catch (e: HyphenateException) {
                e.printStackTrace()
            }
        }
        if (!message.isListened) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message)
        }
    }

    /**
     * Any playing voice is stopped first. If the tapped message is the one playing, the method
     * returns, so two taps on the same bubble play and then stop it, while a tap on another bubble
     * switches playback.
     */
    override fun onBubbleClick(message: EMMessage?) {
        super.onBubbleClick(message)

        val messageId = message?.msgId
        if (voicePlayer.isPlaying) {
            voicePlayer.stop()
            messageRowVoice?.stopVoicePlayAnimation()
            if (messageId == voicePlayer.playingId) {
                return
            }
        }

        // A null message fails this test and every status test below, so it ends up doing nothing.
        if (message?.direct() == EMMessage.Direct.SEND) {
            val messageBody = message.body as EMVoiceMessageBody
            val localUrl = messageBody.localUrl
            val file = File(localUrl)
            if (file.exists() && file.isFile) {
                playVoice(message)
                messageRowVoice?.startVoicePlayAnimation()
            } else {
                asyncDownloadVoice(message)
            }
        } else {
            // For received voices, FAIL retries the download, INPROGRESS only asks the user to
            // wait, and SUCCESS may play. Other statuses are ignored.
            when {
                message?.status() == EMMessage.Status.FAIL -> {
                    toast(context, "正在下载语音，稍后点击")
                    asyncDownloadVoice(message)
                }

                message?.status() == EMMessage.Status.INPROGRESS -> {
                    toast(context, "正在下载语音，稍后点击")
                }

                message?.status() == EMMessage.Status.SUCCESS -> {
                    // When the client auto-downloads, the file is assumed present and play()
                    // checks it. Otherwise the body's download status decides.
                    if (EMClient.getInstance().getOptions().getAutodownloadThumbnail()) {
                        play(message)
                    } else {
                        val messageBody = message.body as EMVoiceMessageBody
                        val status = messageBody.downloadStatus()
                        when (status) {
                            // PENDING or FAILED refreshes the row before starting a download, and
                            // DOWNLOADING shows the same wait toast.
                            EMFileMessageBody.EMDownloadStatus.PENDING, EMFileMessageBody.EMDownloadStatus.FAILED -> {
                                messageRow.updateView(message)
                                asyncDownloadVoice(message)
                            }

                            EMFileMessageBody.EMDownloadStatus.DOWNLOADING -> {
                                toast(context, "正在下载语音，稍后点击")
                            }

                            EMFileMessageBody.EMDownloadStatus.SUCCESSED -> {
                                play(message)
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops and releases the player only while it is playing, so an idle player is left as is when
     * the row detaches.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (voicePlayer.isPlaying) {
            voicePlayer.stop()
            voicePlayer.release()
        }
    }

}
