/*
 * Shows a centered card with a version's title and description, a cancel text and a confirm
 * button. The Builder holds the ResVersion, and build() configures the window and hands itself to
 * the dialog. In onViewCreated the dialog fills its views from that version and decides whether
 * cancel is offered. A dialog recreated without a Builder dismisses itself.
 */
package com.ralbenex.corgi.ui.dialog

import android.Manifest
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogVersionUpdateBinding
import com.ralbenex.corgi.http.entity.ResVersion
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.extensions.requestPermissions

/**
 * 版本更新弹窗
 */
class VersionUpdateDialog : BasicBindingDialogFragment<DialogVersionUpdateBinding>() {

    class Builder(val activity: FragmentActivity) {

        /**
         * This may stay null, and onViewCreated reads it through safe calls, so the views then get
         * null text.
         */
        var versionInfo: ResVersion? = null
            private set

        fun setVersionInfo(setVersionInfo: ResVersion): Builder {
            versionInfo = setVersionInfo
            return this
        }

        fun build(): VersionUpdateDialog {
            val dialog = VersionUpdateDialog()
            // Width is 80% of the screen, and the 20dp radius is converted with the system
            // density, for example 60 px at density 3.0.
            dialog.setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setAnimations(android.R.style.Animation_InputMethod)
                .setGravity(Gravity.CENTER)
                .setWidthRatio(0.8F)
                .setRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20F, Resources.getSystem().displayMetrics
                    ).toInt()
                )
            // The dialog keeps this Builder by reference, and onViewCreated later reads the
            // version from it.
            dialog.builder = this
            return dialog
        }
    }

    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading an unset lateinit property throws, so the views are left untouched when no
        // Builder was given.
        if (!this::builder.isInitialized) {
            return
        }
        binding.textTitle.setText(builder.versionInfo?.title)
        binding.textContent.setText(builder.versionInfo?.desc)
        // Cancel is hidden only when force equals the string "1". Any other value, or a null
        // version, keeps it visible.
        binding.textCancel.isVisible = builder.versionInfo?.force != "1"
        binding.textCancel.setOnClickListener { dismiss() }
        // Confirm asks for the three listed permissions through the shared extension, using the
        // Builder's activity and an empty result callback, and it does not dismiss the dialog.
        binding.btnConfirm.setOnClickListener {
            requestPermissions(
                builder.activity, "", arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            ) {}
        }
    }

    /**
     * This must follow build(), because the Builder supplies the activity's fragment manager.
     */
    fun show(): VersionUpdateDialog {
        super.show(builder.activity.supportFragmentManager, "VersionUpdateDialog")
        return this
    }
}
