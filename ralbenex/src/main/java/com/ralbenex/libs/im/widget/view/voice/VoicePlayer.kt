/*
 * Plays one voice message at a time through a MediaPlayer reused across calls, with the instance
 * obtained from the companion's SingletonHolder. play() accepts only voice messages, stops any
 * current playback, stores the message id in playingId, routes audio to speaker or earpiece, then
 * prepares and starts the local file synchronously; completion or failure clears the id and
 * listener.
 */
package com.ralbenex.libs.im.widget.view.voice

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

import com.ralbenex.libs.im.RalbenexIm
import com.ralbenex.libs.im.provider.MessageProvider
import com.ralbenex.libs.util.singleton.SingletonHolder

class VoicePlayer private constructor(val context: Context) {

    var mediaPlayer: MediaPlayer? = MediaPlayer()
        private set
    private var completionListener: MediaPlayer.OnCompletionListener? = null
    private val messageProvider: MessageProvider<Any> by lazy { RalbenexIm.get.getMessageProvider() }
    private var audioManager: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    var playingId: String? = null
        private set

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying ?: false

    fun <MSG> play(message: MSG, listener: MediaPlayer.OnCompletionListener?) {
        if (!messageProvider.isVoiceMessage(message)) {
            return
        }
        // stop() fires the previous listener and resets the player, so setDataSource is legal
        // again before the new listener replaces the old one.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            stop()
        }
        playingId = messageProvider.getMessageId(message)
        completionListener = listener
        try {
            setSpeaker()
            // With no local URI nothing plays, yet playingId and the listener stay set.
            messageProvider.getVoiceLocalUri(message)?.also { uri ->
                mediaPlayer?.apply {
                    setDataSource(context, uri)
                    prepare()
                    setOnCompletionListener {
                        // The caller's listener runs inside stop(), before the id and listener are
                        // cleared here.
                        this@VoicePlayer.stop()
                        playingId = null
                        completionListener = null
                    }
                    start()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // reset() returns the player to idle so the next play() can set a data source.
            mediaPlayer?.reset()
            audioManager?.mode = AudioManager.MODE_NORMAL
            playingId = null
            completionListener = null
        }
    }

    fun stop() {
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        audioManager?.mode = AudioManager.MODE_NORMAL
        completionListener?.onCompletion(mediaPlayer)
    }

    fun release() {
        // Only drops the listener; the MediaPlayer stays allocated for later play() calls.
        completionListener = null
    }

    /**
     * Runs before prepare() because the stream type must be set first; the speaker option picks
     * normal mode, speakerphone and the music stream, otherwise in-call mode and the voice-call
     * stream send audio to the earpiece.
     */
    private fun setSpeaker() {
        if (RalbenexIm.get.getOptionProvider<Any>().isMessageSpeakerOpened()) {
            audioManager?.mode = AudioManager.MODE_NORMAL
            audioManager?.isSpeakerphoneOn = true
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        } else {
            audioManager?.isSpeakerphoneOn = false
            audioManager?.mode = AudioManager.MODE_IN_CALL
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
        }
    }

    companion object : SingletonHolder<VoicePlayer, Context>(::VoicePlayer)
}
