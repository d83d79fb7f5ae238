/*
 * Shows a recording overlay and turns a hold-to-talk button's touch events into voice recordings.
 * The host forwards each touch to onPressToSpeakButtonTouch(): pressing stops any playing voice
 * message and starts the VoiceRecorder, dragging toggles between move-up and release-to-cancel
 * hints, and lifting either discards the recording or stops it and hands the file path and length
 * to a VoiceRecorderCallback. A screen-dim wake lock is held from the start of recording until it
 * is stopped or discarded. Level messages from the recorder arrive on a main-thread Handler that
 * swaps the microphone image.
 */
package com.ralbenex.libs.im.widget.view.voice

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.util.Utils

open class VoiceRecorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val iconImage: ImageView
    protected lateinit var micImage: ImageView
    private val recordingTips: TextView
    private var voiceRecorder: VoiceRecorder? = null
    private val micImageHandler: Handler
    /**
     * Starts empty because the handler, created first, reads it; until the drawables load, every
     * level is ignored.
     */
    private var micImages: Array<Drawable> = arrayOf()
    private val wakeLock: PowerManager.WakeLock

    init {
        // Bound to the main looper so levels posted from the recorder's background thread update
        // the ImageView on the UI thread.
        micImageHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val i = msg.what
                // Only levels that index an existing drawable are shown; with four images, levels
                // 0 to 3 change the picture and higher ones leave it unchanged.
                if (i in 0..micImages.size - 1) {
                    micImage.setImageDrawable(micImages[i])
                }
            }
        }

        LayoutInflater.from(context).inflate(R.layout.libs_im_layout_voice_recorder, this)
        iconImage = findViewById(R.id.icon_image)
        micImage = findViewById(R.id.mic_image)
        recordingTips = findViewById(R.id.recording_tips)
        voiceRecorder = VoiceRecorder(micImageHandler)
        micImages = arrayOf(
            resources.getDrawable(R.drawable.libs_im_ic_record_animate_01),
            resources.getDrawable(R.drawable.libs_im_ic_record_animate_02),
            resources.getDrawable(R.drawable.libs_im_ic_record_animate_03),
            resources.getDrawable(R.drawable.libs_im_ic_record_animate_04)
        )
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Acquired without a timeout in startRecording(), so each exit path below releases it if
        // held.
        wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK,
            VoiceRecorderView::class.simpleName
        )
    }

    @Suppress("UnusedReturnValue")
    fun onPressToSpeakButtonTouch(v: View, event: MotionEvent, recorderCallback: VoiceRecorderCallback?): Boolean {
        // Down, move and up return true so the gesture keeps being delivered; any other action,
        // such as cancel, discards the recording and returns false.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                try {
                    // Stopping playback first also fires that player's completion listener.
                    val player = VoicePlayer.getInstance(context.applicationContext)
                    if (player.isPlaying) {
                        player.stop()
                    }
                    v.isPressed = true
                    setTextContent(v, true)
                    startRecording()
                } catch (e: Exception) {
                    v.isPressed = false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // event.y is relative to the button, so values under 10 dp, including negative
                // ones above its top, mean the finger has moved off it upward.
                if (event.y < Utils.dip2px(context, 10f)) {
                    setTextContent(v, false)
                    showReleaseToCancelHint()
                } else {
                    setTextContent(v, true)
                    showMoveUpToCancelHint()
                }
            }

            MotionEvent.ACTION_UP -> {
                v.isPressed = false
                setTextContent(v, false)
                // Releasing within 10 dp of the button's top edge or above it discards the
                // recording, matching the release-to-cancel hint.
                if (event.y < Utils.dip2px(context, 10f)) {
                    discardRecording()
                } else {
                    try {
                        val length = stopRecoding()
                        // Lengths are whole seconds, so a recording must last at least 2 seconds
                        // to reach the callback; 0 or 1 leads to the too-short message.
                        if (length > 1) {
                            recorderCallback?.onVoiceRecordComplete(voiceRecorder?.voiceFilePath, length)
                        } else {
                            if (length == voiceRecorder?.fileInvalid) {
                                Toast.makeText(
                                    context,
                                    R.string.libs_im_recording_without_permission,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                showRecordingTimeShort()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                discardRecording()
                return false
            }
        }
        return true
    }

    private fun setTextContent(view: View, pressed: Boolean) {
        // Only relabels a ViewGroup whose first child is a TextView; any other button is left
        // unchanged.
        if (view is ViewGroup) {
            val viewGroup = view
            if (viewGroup.childCount > 0) {
                val viewChild = viewGroup.getChildAt(0)
                if (viewChild is TextView) {
                    viewChild.text = context.getString(
                        if (pressed) R.string.libs_im_release_to_send else R.string.libs_im_pressed_to_talk
                    )
                }
            }
        }
    }

    private fun startRecording() {
        // Returns before acquiring the wake lock, so nothing needs undoing when storage is
        // missing.
        if (!Utils.isSdcardExist) {
            Toast.makeText(context, R.string.libs_im_send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            wakeLock.acquire()
            visibility = VISIBLE
            recordingTips.text = context.getString(R.string.libs_im_move_up_to_cancel)
            recordingTips.setBackgroundColor(Color.TRANSPARENT)
            iconImage.setImageResource(R.drawable.libs_im_ic_record)
            micImage.visibility = VISIBLE
            // VoiceRecorder rethrows start failures, which land in the catch below.
            voiceRecorder?.startRecording(context)
        } catch (e: Exception) {
            e.printStackTrace()
            // Undoes the setup: releases the lock, drops any recorder, hides the overlay and tells
            // the user.
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
            voiceRecorder?.discardRecording()
            visibility = INVISIBLE
            Toast.makeText(context, R.string.libs_im_recoding_fail, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showReleaseToCancelHint() {
        recordingTips.text = context.getString(R.string.libs_im_release_to_cancel)
        recordingTips.setBackgroundColor(Color.TRANSPARENT)
        iconImage.setImageResource(R.drawable.libs_im_ic_record_cancel)
        micImage.visibility = GONE
    }

    private fun showMoveUpToCancelHint() {
        recordingTips.text = context.getString(R.string.libs_im_move_up_to_cancel)
        recordingTips.setBackgroundColor(Color.TRANSPARENT)
        iconImage.setImageResource(R.drawable.libs_im_ic_record)
        micImage.visibility = VISIBLE
    }

    private fun showRecordingTimeShort() {
        recordingTips.text = context.getString(R.string.libs_im_the_recording_time_is_too_short)
        recordingTips.setBackgroundColor(Color.TRANSPARENT)
        iconImage.setImageResource(R.drawable.libs_im_ic_record_warn)
        micImage.visibility = GONE
        Toast.makeText(context, R.string.libs_im_the_recording_time_is_too_short, Toast.LENGTH_SHORT).show()
    }

    private fun discardRecording() {
        // The lock is released whether or not a recording was active; the overlay is hidden only
        // when one was.
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        try {
            voiceRecorder?.let {
                if (it.isRecording()) {
                    it.discardRecording()
                    visibility = INVISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopRecoding(): Int {
        // Hides the overlay and releases the lock before stopping, so both happen even if stopping
        // throws.
        visibility = INVISIBLE
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        // Gives 0 when no recorder exists; otherwise seconds or fileInvalid from VoiceRecorder.
        return voiceRecorder?.stopRecoding() ?: 0
    }

    /**
     * Receives the recorded file path and the length in whole seconds.
     */
    interface VoiceRecorderCallback {
        fun onVoiceRecordComplete(voiceFilePath: String?, voiceTimeLength: Int)
    }
}
