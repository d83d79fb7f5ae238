/*
 * Runs the welcome screen: a bundled video loops behind a login panel, and the panel's button
 * decides which screen comes next. The panel appears at once when the intent carries a nonzero
 * "GUIDER_LOG_OUT"; otherwise it fades in three seconds after creation. onPause also makes the
 * panel visible, so returning to this screen shows it without the delay. The lifecycle methods
 * pause, resume and stop the video in step with the activity.
 */
package com.fendetra.corgi.activity

import android.graphics.Paint
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AlphaAnimation
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import kotlinx.android.synthetic.main.fragment_guider.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick

class GuiderActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_guider)

        initImmerseAll(true)

        // Builds an android.resource URI pointing to the raw video inside this app's own package,
        // so it plays straight from the app's resources.
        var videoPath = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_login)
                .toString() //视频地址
        videoView.setVideoPath(videoPath)
        videoView.start()
        // Once prepared, the player is started and set to loop; the completion listener also
        // reloads the same path.
        videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                mp?.let {
                    it.start()
                }
                mp?.let {
                    it.isLooping = true
                }
            }
        })
        videoView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: MediaPlayer?) {
                videoView.let {
                    videoView?.setVideoPath(videoPath)
                }
            }
        })
        if (intent.getIntExtra("GUIDER_LOG_OUT", 0) != 0) {
            rl_login.visibility = View.VISIBLE
        } else {
            // After 3000 ms, rl_login fades from transparent to opaque over 800 ms, and fillAfter
            // keeps it opaque once the animation ends.
            Handler().postDelayed({
                val alphaAni = AlphaAnimation(0f, 1f)
                alphaAni.duration = 800
                alphaAni.fillAfter = true
                rl_login.visibility = View.VISIBLE
                rl_login.startAnimation(alphaAni)
            }, 3000)
        }
        btn_login.onClick {
            // Without the agreement checkbox ticked, the button only shows a toast. When it is
            // ticked, a stored non-empty userId with a user status other than "0" leads to
            // MainActivity, and status "0" leads to EntryInformationActivity. With no stored
            // userId, the button leads to LoginActivity.
            if (cb_check.isChecked) {
                if (PreferencesUtils.getString(this@GuiderActivity, "userId") != null &&
                        PreferencesUtils.getString(this@GuiderActivity, "userId") != "")
                    if (mApplication.getUserInfo().status != "0")
                        startActivity(intentFor<MainActivity>())
                    else
                        startActivity(intentFor<EntryInformationActivity>())
                else
                    startActivity(intentFor<LoginActivity>())
                // Every path through the checked branch stores the guider-seen flag and finishes
                // this screen.
                PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.HAS_SEE_GUIDER, true)
                finish()
            } else {
                ToastUtil.showToast(mContext, "请确认同意相关协议")
            }
        }

        // Both protocol labels are underlined to mark them as links; each opens
        // SingleWebPageActivity with a title and a page URL.
        tv_user_protocol.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_user_protocol.paint.isAntiAlias = true
        tv_user_protocol.onClick {
            startActivity(
                intentFor<SingleWebPageActivity>(
                    Pair<String, String>("title", "用户协议"),
                    Pair<String, String>("url", "https://www.app.example/agreement")
                )
            )
        }
        tv_self_protocol.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_self_protocol.paint.isAntiAlias = true
        tv_self_protocol.onClick {
            startActivity(
                intentFor<SingleWebPageActivity>(
                    Pair<String, String>("title", "隐私政策"),
                    Pair<String, String>("url", "https://www.app.example/privacy")
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.let { videoView.stopPlayback() }
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
        rl_login.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        videoView?.let {
            videoView.resume()
        }
    }
}
