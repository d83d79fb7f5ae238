/*
 * Shows the new-message notification settings. All three switches are set on each time the screen
 * is created, and no stored value is read or saved. The remind row opens MessagePushConfigActivity
 * with empty extras.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.ralbenex.corgi.databinding.ActivityMessageNotificationConfigBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity

class MessageNotificationConfigActivity : BasicBindingActivity<ActivityMessageNotificationConfigBinding>() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setToolbar("新消息通知")
		binding.switchDetail.isChecked = true
		binding.switchRingtone.isChecked = true
		binding.switchVibration.isChecked = true
		binding.layoutRemind.setOnClickListener {
			startActivity(Intent(this, MessagePushConfigActivity::class.java).putExtras(bundleOf()))
		}
	}
}
