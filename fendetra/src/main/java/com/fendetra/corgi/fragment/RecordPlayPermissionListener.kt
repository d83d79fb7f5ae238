/*
 * Plays the fragment's voice recording when permission is granted, or shows a short toast when it
 * is denied. On grant it stores the VoicePlayer singleton in fragment.voicePlayer, plays the
 * soundUrl of mVoice, and drives the iv_plus icon and the wave view from the start of playback to
 * its completion.
 */
package com.fendetra.corgi.fragment

import android.os.Handler
import android.widget.ImageView
import android.widget.Toast
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.util.VoicePlayer
import com.fendetra.commonmodule.widget.VoiceWaveView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R

class RecordPlayPermissionListener : PermissionListener {

    private val fragment: MineFragment

    constructor(fragment: MineFragment) {
        this.fragment = fragment
    }

    override fun permissionGranted(permissions: Array<String>) {
        // Every view lookup here assumes the fragment's view exists; a null view throws.
        fragment.view?.findViewById<ImageView>(R.id.iv_plus)!!.setImageResource(R.mipmap.icon_radio_stop)
        fragment.voicePlayer = VoicePlayer.getInstance(MyApp.instance().context)
        // The completion lambda swaps the icon back to play and marks the wave finished.
        fragment.voicePlayer.play(fragment.mVoice?.soundUrl) {
            fragment.view?.findViewById<ImageView>(R.id.iv_plus)!!.setImageResource(R.mipmap.icon_radio_play)
            fragment.view?.findViewById<VoiceWaveView>(R.id.wave)!!.setFinish()
            // Let the wave animation settle before ending playback display
            Handler().postDelayed({
                fragment.view?.findViewById<VoiceWaveView>(R.id.wave)!!.finishVoicePlay()
            }, 200L)
        }
        fragment.view?.findViewById<VoiceWaveView>(R.id.wave)!!.setPlayer(fragment.voicePlayer.player)
        fragment.view?.findViewById<VoiceWaveView>(R.id.wave)!!.play()
    }

    override fun permissionDenied(permissions: Array<String>) {
        Toast.makeText(fragment.mContext, "很抱歉，缺乏录音权限", Toast.LENGTH_SHORT).show()
    }

}
