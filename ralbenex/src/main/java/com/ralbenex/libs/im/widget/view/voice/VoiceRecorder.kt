/*
 * Records microphone audio as mono 8 kHz AMR-NB into a file under the client's voice directory and
 * reports the input level to a Handler. startRecording() configures and starts a fresh
 * MediaRecorder, then launches a background thread that posts the level every 100 ms while
 * isRecording is true. stopRecoding() and discardRecording() both end the session by clearing that
 * flag, which also ends the thread; the first keeps the file and returns its length in seconds,
 * the second deletes it.
 */
package com.ralbenex.libs.im.widget.view.voice

import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.format.Time

import com.ralbenex.libs.im.RalbenexIm

import java.io.File
import java.util.Date

class VoiceRecorder(private val handler: Handler) : AutoCloseable {
    private var file: File? = null
    private val prefix = "voice"
    private val extension = ".amr"
    private var recorder: MediaRecorder? = null
    private var startTime: Long = 0
    /**
     * Sentinel returned by stopRecoding() when the output file is missing, not a regular file, or
     * empty.
     */
    val fileInvalid = 401
    private var isRecording = false
    var voiceFilePath: String? = null
        private set
    var voiceFileName: String? = null
        private set

    fun isRecording(): Boolean {
        return isRecording
    }

    fun startRecording(context: Context): String? {
        file = null
        try {
            // Any recorder left from an earlier session is released before a new one is built.
            recorder?.apply {
                release()
                recorder = null
            }
            recorder = MediaRecorder()
            // MediaRecorder needs this order: source, then output format, then encoder, then
            // output file, then prepare() and start().
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            recorder?.setAudioChannels(1) // MONO
            recorder?.setAudioSamplingRate(8000) // 8000Hz
            recorder?.setAudioEncodingBitRate(64)
            // 创建录音文件
            voiceFileName = getVoiceFileName(RalbenexIm.get.clientProvider.getCurrentUser())
            voiceFilePath = RalbenexIm.get.clientProvider.getVoicePathRoot() + "/" + voiceFileName
            file = File(voiceFilePath)
            recorder?.setOutputFile(file?.absolutePath)
            // 准备录制
            recorder?.prepare()
            // Set before start() so the level thread, launched after the try, enters its loop.
            isRecording = true
            // 开始录制
            recorder?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            // The recorder is released and the exception rethrown to the caller, so no level
            // thread is started.
            isRecording = false
            recorder?.release()
            recorder = null
            throw e
        }
        // Reports the scaled amplitude (0..13) to the handler every 100 ms while recording
        Thread {
            try {
                while (isRecording) {
                    recorder?.let {
                        val msg = Message()
                        // Example: maxAmplitude 0 gives 0 and 0x7FFF gives 13; integer division
                        // truncates values in between.
                        msg.what = it.maxAmplitude * 13 / 0x7FFF
                        handler.sendMessage(msg)
                        SystemClock.sleep(100)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
        // Taken after start() and the thread launch; stopRecoding() measures the duration from
        // here.
        startTime = Date().time
        return file?.absolutePath
    }

    fun discardRecording() {
        recorder?.apply {
            try {
                stop()
                release()
                recorder = null
                file?.let {
                    if (it.exists() && !it.isDirectory) {
                        it.delete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Cleared even when stop() or delete() throws, so the level thread exits.
            isRecording = false
        }
    }

    /**
     * 停止录音
     *
     * @return 录音时间
     */
    fun stopRecoding(): Int {
        recorder?.apply {
            isRecording = false
            try {
                stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
                file?.delete()
            }
            release()
            recorder = null
            // Example: 2,500 ms since startTime yields 2 seconds; an empty file is deleted and
            // yields fileInvalid.
            return file?.run {
                if (!exists() || !isFile) fileInvalid
                else if (length() == 0L) {
                    delete()
                    fileInvalid
                } else {
                    (Date().time - startTime).toInt() / 1000
                }
            } ?: fileInvalid
        }
        // Reached only when no recorder exists, such as after an earlier stop or discard.
        return 0
    }

    override fun close() {
        recorder?.release()
    }

    private fun getVoiceFileName(uid: String): String {
        val t = Time()
        t.setToNow()
        // The name joins the user id, the first 15 characters of the current Time's string form,
        // and the .amr extension.
        return uid + t.toString().substring(0, 15) + extension
    }
}
