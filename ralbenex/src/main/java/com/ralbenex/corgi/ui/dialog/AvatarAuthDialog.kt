/*
 * Shows a full-width, bottom-anchored dialog with the current user's avatar drawn as a circle, a
 * close button and a start-auth button. The Builder sets cancelling by back press and outside
 * touch, the gravity and the animation, then attaches itself to the new dialog. show() and the
 * start-auth button both read that builder, so dialogs must come from build().
 */
package com.ralbenex.corgi.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.databinding.DialogAvatarAuthBinding
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

class AvatarAuthDialog : BasicBindingDialogFragment<DialogAvatarAuthBinding>() {

    /**
     * Assigned only in Builder.build, and reading it before then throws.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated without a builder (e.g. after process death): nothing to show
        if (!::builder.isInitialized) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.iconAvatar.loadAvatarByCircle(UserRepo.getAvatarUrl())
        binding.btnClose.setOnClickListener { dismiss() }
        // The listener receives this dialog and decides whether to dismiss it, and with no
        // listener set the tap does nothing.
        binding.btnStartAuth.setOnClickListener { builder.authListener?.invoke(this) }
    }

    fun show(): AvatarAuthDialog {
        show(builder.activity.supportFragmentManager, "AvatarAuthDialog")
        return this
    }

    class Builder(
        val activity: FragmentActivity,
        val gravity: Int = Gravity.BOTTOM,
    ) {
        var authListener: ((dialog: AvatarAuthDialog) -> Unit)? = null
            private set

        /**
         * A later call replaces the earlier listener.
         */
        fun set2AuthListener(set2AuthListener: (dialog: AvatarAuthDialog) -> Unit): Builder = apply {
            authListener = set2AuthListener
        }

        /**
         * The builder is attached after configuration and before any show() call can read it.
         */
        fun build(): AvatarAuthDialog = AvatarAuthDialog().apply {
            setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(this@Builder.gravity)
                .setWidthRatio(1f)
                .setAnimations(android.R.style.Animation_InputMethod)
        }.also { it.builder = this }
    }

}
