/*
 * Welcome screen that loops a bundled video behind a terms checkbox and an entry button. Entry
 * leads to login only once the terms are accepted, either through the checkbox or by agreeing in a
 * dialog. The video is paused and resumed with the activity's lifecycle and stopped when the
 * activity is destroyed.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityGuiderBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.clause.clauseByGuider
import com.ralbenex.corgi.ui.activity.login.LoginActivity
import com.ralbenex.corgi.ui.dialog.UserNeedKnowDialog

class GuiderActivity : BasicBindingActivity<ActivityGuiderBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatusBar()

        val uri = Uri.parse("android.resource://$packageName/${R.raw.guider}")
        binding.videoBackground.setVideoURI(uri)
        // Looping is turned on only after the player is prepared, and the same callback starts
        // playback.
        binding.videoBackground.setOnPreparedListener {
            it?.isLooping = true
            it?.start()
        }
        // If playback still completes, the URI is set again so the view prepares and the listener
        // above restarts it.
        binding.videoBackground.setOnCompletionListener {
            binding.videoBackground.setVideoURI(uri)
        }
        binding.videoBackground.start()

        binding.checkClause.setOnCheckedChangeListener { _, isChecked ->

        }
        binding.textClauseDesc.clauseByGuider()
        binding.btnEntry.setOnClickListener {
            if (binding.checkClause.isChecked) {
                startLogin()
            } else {
                UserNeedKnowDialog.Builder(this)
                    .setAgreeListener { dialog, _, isChecked ->
                        if (isChecked) {
                            binding.checkClause.isChecked = true
                            startLogin()
                        }
                        dialog.dismiss()
                    }
                    .build()
                    .show()
            }
        }
    }

    private fun startLogin() {
        startActivity(Intent(this, LoginActivity::class.java).putExtras(bundleOf()))
        // Finishing removes this screen from the back stack, so pressing back from login does not
        // return to it.
        finish()
    }

    override fun onResume() {
        super.onResume()
        binding.videoBackground.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.videoBackground.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback when the activity is destroyed.
        binding.videoBackground.stopPlayback()
    }
}
