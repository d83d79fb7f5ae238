/*
 * Shows three notification switches (message detail, ring, vibrate) and loads their states from
 * shared preferences, defaulting to true. Whenever any switch changes, its field is updated and
 * request is called. request persists every flag and passes them all to
 * VoiceAndSoundHelper.setJpushSoundAndVibrate.
 */
package com.fendetra.corgi.activity

import android.os.Bundle

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.util.VoiceAndSoundHelper

import kotlinx.android.synthetic.main.activity_new_message.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class NewMessageActivity : BaseActivity() {
    var vibrate = true
    var tong = true
    var showAll = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_message)
        vibrate = PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.NOTIFY_SHOW_VIBRATE, true)
        tong = PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.NOTIFY_SHOW_RING, true)
        showAll = PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.NOTIFY_SHOW_MSG_DETAIL, true)
        title_bar.setLeftClickListener {
            finish()
        }
        // The checked states are set before the listeners are attached, so loading the saved
        // values does not trigger request.
        sb_showDetail.isChecked = showAll
        sb_rings.isChecked = tong
        sb_vib.isChecked = vibrate
        sb_showDetail.setOnCheckedChangeListener { _, isChecked ->
            showAll = isChecked
            request()
        }
        sb_rings.setOnCheckedChangeListener { _, isChecked ->
            tong = isChecked
            request()
        }
        sb_vib.setOnCheckedChangeListener { _, isChecked ->
            vibrate = isChecked
            request()
        }
        fl_bt_detail.onClick {
            startActivity<NewMessageSettingActivity>()
        }

    }

    /**
     * Writes all three flags, not just the changed one, so the stored values and the helper always
     * receive the full current set.
     */
    fun request(){
        PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.NOTIFY_SHOW_VIBRATE, vibrate)
        PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.NOTIFY_SHOW_RING, tong)
        PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.NOTIFY_SHOW_MSG_DETAIL, showAll)
        VoiceAndSoundHelper.setJpushSoundAndVibrate(mContext, tong, vibrate, showAll)
    }
}
