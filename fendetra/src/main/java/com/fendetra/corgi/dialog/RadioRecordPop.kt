/*
 * Shows a centered popup that records a voice clip of up to 30 seconds, lets the user play it back
 * or redo it, and saves it by uploading the file and then registering the uploaded URL with the
 * server. onCreate sets up the views based on whether a SoundBean was passed, wires the buttons,
 * and subscribes on the Bus to DeleteTempVoiceEvent and UploadAvatarEvent. onDismiss discards any
 * active recording and removes both subscriptions. startRecording swaps the record button's
 * listener for a stop handler, while micImageHandler shows elapsed time and stops automatically at
 * 30 seconds; both set mHasUsefulRecord, which decides whether cancel asks for confirmation.
 */
package com.fendetra.corgi.dialog

import android.content.Context
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.bean.SoundBean
import com.fendetra.commonmodule.event.DeleteTempVoiceEvent
import com.fendetra.commonmodule.event.FailHideLoading
import com.fendetra.commonmodule.event.NewVoiceEvent
import com.fendetra.commonmodule.event.ShowMinuteLoadingEvent
import com.fendetra.commonmodule.event.StartUploadVoiceEvent
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.util.VoicePlayer
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.SoundResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hyphenate.easeui.model.EaseVoiceRecorder
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

import java.util.ArrayList
import java.util.UUID

import org.jetbrains.anko.onClick

/**
 * mStudio holds the previously saved clip, or null when there is none. After a successful save it
 * is replaced by the server's response data and passed on in NewVoiceEvent.
 */
class RadioRecordPop(context: Context,var mStudio: SoundBean?): CenterPopupView(context) {
    /**
     * Set true only after a manual stop leaves a clip of at least 6 seconds or the 30-second
     * auto-stop fires. Redo and short clips reset it to false. While it is true, cancel shows
     * RadioRecordDeleteConfirmPop instead of dismissing.
     */
    var mHasUsefulRecord: Boolean = false
    lateinit var mContentView: View
    /**
     * When set, this is acquired just before recording starts and released on every stop, discard
     * or failed start, so it is not left held.
     */
    protected var wakeLock: PowerManager.WakeLock? = null

    protected var voiceRecorder: EaseVoiceRecorder? = null

    override fun onCreate() {
        super.onCreate()
        mContentView = this

        // The recorder posts its progress to micImageHandler. That field is already initialized
        // here, because property initializers run at construction, before onCreate.
        voiceRecorder = EaseVoiceRecorder(micImageHandler)

        // With an existing clip the popup opens in the recorded state (status text, redo, save and
        // playback row); otherwise only the record button and its hint are shown.
        if (mStudio != null){
            findViewById<LinearLayout>(R.id.ll_tv_temp).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_has_record).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_record).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_redo).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_save).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_recording).setVisibility(View.VISIBLE)
        }else{
            findViewById<TextView>(R.id.tv_record).setText("录制")
            findViewById<LinearLayout>(R.id.ll_tv_temp).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_record).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_redo).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_save).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_recording).setVisibility(View.GONE)
        }

        // The first tap starts recording and posts ShowMinuteLoadingEvent. Any exception is
        // swallowed here. startRecording replaces this listener with the stop handler, so the next
        // tap stops the recording.
        findViewById<TextView>(R.id.tv_record).setOnClickListener(object :NoMultiClickListener(){
            override fun onNoMultiClick(v: View?) {
                try {
                    startRecording()
                    Bus.send(ShowMinuteLoadingEvent())
                } catch (e: Exception) {
                }
            }
        })

        // Redo returns the views to the empty state and clears mHasUsefulRecord. startRecording
        // had replaced tv_record's listener with the stop handler, so a start listener is set
        // again here; this one does not post ShowMinuteLoadingEvent.
        findViewById<TextView>(R.id.tv_redo).onClick {
            findViewById<TextView>(R.id.tv_record).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_record).setText("录制")
            findViewById<LinearLayout>(R.id.ll_tv_temp).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_redo).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_timing).setText("点击开始录制")
            findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.btn_choose)
            findViewById<TextView>(R.id.tv_save).setText("保存")
            findViewById<TextView>(R.id.tv_save).setClickable(true)
            findViewById<TextView>(R.id.tv_save).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_recording).setVisibility(View.GONE)
            mHasUsefulRecord = false
            findViewById<TextView>(R.id.tv_record).onClick {
                try {
                    startRecording()
                } catch (e: Exception) {
                }
            }
        }

        // With a keepable clip, cancel asks for confirmation in a separate popup. With no clip, or
        // one under 6 seconds, it closes at once.
        findViewById<TextView>(R.id.tv_cancel).onClick {
            if (mHasUsefulRecord){
                XPopup.Builder(MyApp.instance().application).isDestroyOnDismiss(true).dismissOnTouchOutside(false)
                    .asCustom(RadioRecordDeleteConfirmPop(context,1)).show()
            }else{
                dismiss()
            }
        }
        // Any DeleteTempVoiceEvent on the bus closes this popup. The subscription is tied to this
        // instance and removed in onDismiss.
        Bus.bus.ofType(DeleteTempVoiceEvent::class.java).subscribe { event -> dismiss() }.registerInBus(this)

        // Save posts StartUploadVoiceEvent, then uploads the recorded file under the object key
        // voice/<userId>/<random UUID>. The 11 passed here matches the type checked in the
        // UploadAvatarEvent subscription below, so both must change together. If the recorder has
        // no file path, nothing is uploaded.
        findViewById<TextView>(R.id.tv_save).onClick {
            Bus.send(StartUploadVoiceEvent())
            voiceRecorder?.getVoiceFilePath()?.let {
                val list = ArrayList<String>().apply { add(it) }
                val imgUrlLis = ArrayList<String>().apply { add("voice/"+PreferencesUtils.getString(context, "userId")+"/"+ UUID.randomUUID()) }
                OssHelper().getOos(list, imgUrlLis, 0, 11)
            }
        }

        // Completes a save. For events with type 11, the first URL is registered through
        // addUserSound; other types are ignored. On success the response data replaces mStudio, is
        // announced through NewVoiceEvent, and the popup closes; the !! throws if the response has
        // no data. onFinish posts FailHideLoading.
        Bus.bus.ofType(UploadAvatarEvent::class.java).subscribe { event ->
            Log.e("voice","updateUrlis"+event.avatarUrl)
            if (event.type == 11){
                HttpHelper.getInstance().addUserSound(event.avatarUrl[0],object : MyBaseHttpRequestCallback<SoundResponse>(){
                    override fun onLogicSuccess(t: SoundResponse?) {
                        super.onLogicSuccess(t)
                        mStudio = t?.data!!
                        ToastUtil.showToast(context,"保存成功")
                        Bus.send(NewVoiceEvent(mStudio))
                        dismiss()
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        ToastUtil.showToast(context,msg)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        Bus.send(FailHideLoading())
                    }
                })
            }
        }.registerInBus(this)

    }

    override fun onDismiss() {
        super.onDismiss()
        // A recording still in progress is discarded so the microphone is released.
        discardRecording()
        // Drops both Bus subscriptions made in onCreate, so a later UploadAvatarEvent cannot act
        // on a dismissed popup.
        Bus.unregister(this)
    }

    /**
     * Receives progress messages from EaseVoiceRecorder and reads arg1 as elapsed seconds. Below
     * 30 it shows a running label: arg1 = 7 gives m = 0, s = 7 and 正在录制 00:07, and arg1 = 25 gives
     * 正在录制 00:25. In this range m is always 0. At 30 or more it stops the recorder and sets up the
     * same recorded state as a manual stop, with a fixed 00:30 label.
     */
    protected var micImageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val what = msg.what
            val value = msg.arg1
            Log.e("voice",""+ value)
            if (value < 30) {
                val s = value%60
                val m = value/60
                if (s < 10){
                    findViewById<TextView>(R.id.tv_timing).setText("正在录制 0$m:0$s")
                }else{
                    findViewById<TextView>(R.id.tv_timing).setText("正在录制 0$m:$s")
                }
            } else {
                // time is too long, stop recording
                val time = stopRecoding()
                // A time of 0 or less means there is no usable clip, so the views stay as they
                // are.
                if (time > 0){
                    findViewById<TextView>(R.id.tv_timing).setText("已录制 00:30")
                    findViewById<LinearLayout>(R.id.ll_tv_temp).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_record).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.ll_recording).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_redo).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_save).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_has_record).setText("已录制 00:30")
                    val instance =
                        VoicePlayer.getInstance(context)
                    findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.btn_choose)
                    findViewById<TextView>(R.id.tv_save).setText("保存")
                    findViewById<TextView>(R.id.tv_save).setClickable(true)
                    mHasUsefulRecord = true
                    // Toggles playback on the shared VoicePlayer. A tap while playing stops it and
                    // restores the play icon; otherwise the button shows the stop icon and plays
                    // the recorded file, and the completion callback restores the play icon.
                    findViewById<ImageView>(R.id.btn_status).onClick {
                        if (instance.isPlaying()){
                            instance.stop()
                            findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.icon_radio_play)
                        }else{
                            findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.icon_radio_stop)
                            instance.play(voiceRecorder?.getVoiceFilePath()) {
                                findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.icon_radio_play)
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * XPopup inflates this layout into the popup, so every view id looked up in this class must
     * exist in it.
     */
    protected override fun getImplLayoutId(): Int {
        return R.layout.dialog_record_radio
    }

    /**
     * Turns tv_record into a stop button, then starts the recorder. It returns early with a toast
     * when EaseCommonUtils reports no SD card. The stop listener is installed before recording
     * begins.
     */
    fun startRecording() {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            findViewById<TextView>(R.id.tv_record).setText("停止录制")
            findViewById<TextView>(R.id.tv_record).setOnClickListener {
                val time = stopRecoding()
                // The time is treated as seconds. For example, time = 15 gives m = 0, s = 15, the
                // label 已录制 00:15, and an enabled save button. Time = 4 gives 已录制 00:04, a grey
                // unclickable 不足6秒 save button, and mHasUsefulRecord false.
                if (time > 0){
                    val s = time%60
                    val m = time/60
                    // The two branches differ only in padding seconds below 10 with a leading zero
                    // in the label.
                    if (s < 10){
                        findViewById<LinearLayout>(R.id.ll_tv_temp).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_record).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_recording).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_redo).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_save).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_has_record).setText("已录制 0$m:0$s")
                        val instance =
                            VoicePlayer.getInstance(context)
                        if (s < 6){
                            findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.btn_choose_grey)
                            findViewById<TextView>(R.id.tv_save).setText("不足6秒")
                            findViewById<TextView>(R.id.tv_save).setClickable(false)
                            mHasUsefulRecord = false
                        }else{
                            findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.btn_choose)
                            findViewById<TextView>(R.id.tv_save).setText("保存")
                            findViewById<TextView>(R.id.tv_save).setClickable(true)
                            mHasUsefulRecord = true
                        }
                        // This is the same playback toggle as in micImageHandler, bound to the
                        // file the recorder just wrote.
                        findViewById<ImageView>(R.id.btn_status).onClick {
                            if (instance.isPlaying()){
                                instance.stop()
                                findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.icon_radio_play)
                            }else{
                                findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.icon_radio_stop)
                                instance.play(voiceRecorder?.getVoiceFilePath()) {
                                    findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.icon_radio_play)
                                }
                            }

                        }
                    }else{
                        findViewById<LinearLayout>(R.id.ll_tv_temp).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_record).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_recording).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_redo).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_save).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_has_record).setText("已录制 0$m:$s")
                        val instance =
                            VoicePlayer.getInstance(context)
                        if (s < 6){
                            findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.btn_choose_grey)
                            findViewById<TextView>(R.id.tv_save).setText("不足6秒")
                            findViewById<TextView>(R.id.tv_save).setClickable(false)
                            mHasUsefulRecord = false
                        }else{
                            findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.btn_choose)
                            findViewById<TextView>(R.id.tv_save).setText("保存")
                            findViewById<TextView>(R.id.tv_save).setClickable(true)
                            mHasUsefulRecord = true
                        }
                        findViewById<ImageView>(R.id.btn_status).onClick {
                            if (instance.isPlaying()){
                                instance.stop()
                                findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.icon_radio_play)
                            }else{
                                findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.icon_radio_stop)
                                instance.play(voiceRecorder?.getVoiceFilePath()) {
                                    findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.icon_radio_play)
                                }
                            }

                        }
                    }


                }
            }
            wakeLock?.acquire()
            voiceRecorder?.startRecording(context)
        } catch (e: Exception) {
            // If starting fails, the wake lock is released and the partial recording discarded
            // before the failure toast.
            e.printStackTrace()
            if (wakeLock?.isHeld() == true) {
                wakeLock?.release()
            }
            if (voiceRecorder != null) {
                voiceRecorder?.discardRecording()
            }
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Releases the wake lock, then discards only when the recorder reports it is still recording.
     * A missing recorder or an exception from it is ignored, so calling this from onDismiss after
     * a finished recording leaves that file in place.
     */
    fun discardRecording() {
        if (wakeLock?.isHeld() == true) {
            wakeLock?.release()
        }
        try {
            val isRecording = voiceRecorder?.isRecording() ?: null
            if (isRecording != null && isRecording!!) {
                voiceRecorder?.discardRecording()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Releases the wake lock and returns the recorder's stop result. Callers read it as recorded
     * seconds and treat 0 or less as no clip. With no recorder it returns 0.
     */
    fun stopRecoding(): Int {
        if (wakeLock?.isHeld() == true) {
            wakeLock?.release()
        }
        return if (voiceRecorder == null) 0 else voiceRecorder?.stopRecoding()!!
    }

    /**
     * These accessors return an empty string or false when there is no recorder; the path and name
     * accessors also return an empty string when the recorder returns null.
     */
    fun getVoiceFilePath(): String {
        voiceRecorder ?: return ""
        return voiceRecorder?.getVoiceFilePath() ?: ""
    }

    fun getVoiceFileName(): String {
        voiceRecorder ?: return ""
        return voiceRecorder?.getVoiceFileName() ?: ""
    }

    fun isRecording(): Boolean {
        voiceRecorder ?: return false
        return voiceRecorder?.isRecording() ?: false
    }


    /**
     * Runs XPopup's base teardown only when popupInfo is set; otherwise destroying this popup does
     * nothing.
     */
    override fun onDestroy() {
        if (popupInfo != null){
            super.onDestroy()
        }
    }


}
