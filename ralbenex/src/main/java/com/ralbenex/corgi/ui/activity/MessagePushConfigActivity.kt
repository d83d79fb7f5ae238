/*
 * Shows push notification settings for four options. Each option is drawn as a close row and an
 * open row, and icons mark its current state. Clicks only swap which icon is visible; nothing is
 * read or stored, so every new instance starts with all four shown as open.
 */
package com.ralbenex.corgi.ui.activity

import android.os.Bundle
import android.view.View
import com.ralbenex.corgi.databinding.ActivityMessagePushConfigBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity

class MessagePushConfigActivity : BasicBindingActivity<ActivityMessagePushConfigBinding>() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setToolbar("推送通知设置")
		// Tapping an option's close row marks it closed, and tapping its open row marks it open.
		binding.layoutNewNearClose.setOnClickListener { setNear(true) }
		binding.layoutNewNearOpen.setOnClickListener { setNear(false) }
		binding.layoutSignUpClose.setOnClickListener { setSignUp(true) }
		binding.layoutSignUpOpen.setOnClickListener { setSignUp(false) }
		binding.layoutNewMessageClose.setOnClickListener { setNewMessage(true) }
		binding.layoutNewMessageOpen.setOnClickListener { setNewMessage(false) }
		binding.layoutFollowUserPublishClose.setOnClickListener { setFollowUserPublish(true) }
		binding.layoutFollowUserPublishOpen.setOnClickListener { setFollowUserPublish(false) }
		// Sets the starting state: all four options open.
		setNear(false)
		setSignUp(false)
		setNewMessage(false)
		setFollowUserPublish(false)
	}

	/**
	 * Exactly one of the two icons is visible: true shows the close icon and hides the open one,
	 * and false does the reverse. The three setters below follow the same pattern.
	 */
	private fun setNear(isClose: Boolean) {
		binding.iconNewNearClose.visibility = if (isClose) View.VISIBLE else View.GONE
		binding.iconNewNearOpen.visibility = if (isClose) View.GONE else View.VISIBLE
	}

	private fun setSignUp(isClose: Boolean) {
		binding.iconSignUpClose.visibility = if (isClose) View.VISIBLE else View.GONE
		binding.iconSignUpOpen.visibility = if (isClose) View.GONE else View.VISIBLE
	}

	private fun setNewMessage(isClose: Boolean) {
		binding.iconNewMessageClose.visibility = if (isClose) View.VISIBLE else View.GONE
		binding.iconNewMessageOpen.visibility = if (isClose) View.GONE else View.VISIBLE
	}

	private fun setFollowUserPublish(isClose: Boolean) {
		binding.iconFollowUserPublishClose.visibility = if (isClose) View.VISIBLE else View.GONE
		binding.iconFollowUserPublishOpen.visibility = if (isClose) View.GONE else View.VISIBLE
	}
}
