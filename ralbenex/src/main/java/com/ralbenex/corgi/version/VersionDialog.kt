/*
 * Shows an update prompt as a dialog fragment, then reuses the same dialog as a download progress
 * display. The nested Builder collects the texts, the force flag and the click callbacks; build()
 * configures the window and attaches the builder, and show() adds the dialog through the builder's
 * activity. After that, callers drive it with setState; the error and finish states dismiss it.
 */
package com.ralbenex.corgi.version

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.ralbenex.corgi.version.databinding.CorgiVersionDialogVersionBinding
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

@SuppressLint("SetTextI18n")
class VersionDialog : BasicBindingDialogFragment<CorgiVersionDialogVersionBinding>() {

    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment that the system re-creates through its empty constructor has no builder, so
        // it closes itself instead of showing empty content.
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early in the same missing-builder case, because every line below reads from the
        // builder.
        if (!this::builder.isInitialized) return
        builder.title?.let { binding.textTitle.text = it }
        builder.describe?.let { binding.textDescribe.text = it }

        binding.btnConfirm.text = "更新"

        // A forced update hides the cancel button, which leaves confirm as the only button.
        binding.btnCancel.visibility = if (builder.isForce) View.GONE else View.VISIBLE
        binding.btnCancel.text = "暂不更新"
        binding.btnCancel.setOnClickListener {
            // invoke returns Unit, so the elvis branch runs only when no listener was set, which
            // makes dismissal the default action.
            builder.cancelListener?.invoke(this, view) ?: dismiss()
        }
        binding.btnConfirm.setOnClickListener {
            builder.confirmListener?.invoke(this, view) ?: dismiss()
        }
    }

    /**
     * Writes straight to the binding, so it must only be called after onViewCreated.
     */
    fun setState(state: State) {
        when (state) {
            State.DownloadError -> {
                dismiss()
            }
            State.DownloadFinish -> {
                dismiss()
            }
            State.DownloadStart -> {
                binding.textTitle.text = "准备更新"
                binding.textDescribe.visibility = View.GONE
                binding.layoutButtons.visibility = View.GONE
                binding.startDownloadProgress.visibility = View.VISIBLE
                binding.downloadingProgress.visibility = View.GONE
            }
            is State.Downloading -> {
                binding.textTitle.text = "更新"
                binding.textDescribe.visibility = View.VISIBLE
                binding.layoutButtons.visibility = View.GONE
                binding.startDownloadProgress.visibility = View.GONE
                binding.downloadingProgress.visibility = View.VISIBLE
                // An unknown total, or progress already at the total, switches to an indeterminate
                // bar with a plain label: max 0 shows only the label. With max 1000 and progress
                // 250, the bar becomes determinate and the caller's percent and speed are printed.
                if (state.max <= 0 || state.progress >= state.max) {
                    binding.downloadingProgress.isIndeterminate = true
                    binding.textDescribe.text = "下载中"
                } else {
                    binding.downloadingProgress.max = state.max
                    binding.downloadingProgress.progress = state.progress
                    binding.textDescribe.text = "下载中 ${state.percent}%" +
                            "\n下载速度 ${state.speed}KB/s"
                }
            }
        }
    }

    /**
     * Needs build() to have set the builder, whose activity supplies the fragment manager. It
     * returns this so the caller can keep the dialog for later setState calls.
     */
    fun show(): VersionDialog {
        super.show(builder.activity.supportFragmentManager, "VersionDialog")
        return this
    }

    class Builder(val activity: FragmentActivity) {
        var title: String? = null
            private set
        var describe: String? = null
            private set
        var isForce: Boolean = false
            private set
        var confirmListener: ((dialog: VersionDialog, view: View) -> Unit)? = null
            private set
        var cancelListener: ((dialog: VersionDialog, view: View) -> Unit)? = null
            private set

        fun setForce(isForce: Boolean): Builder {
            this.isForce = isForce
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setDescribe(describe: String): Builder {
            this.describe = describe
            return this
        }

        fun setCancelListener(listener: (dialog: VersionDialog, view: View) -> Unit): Builder {
            this.cancelListener = listener
            return this
        }

        fun setConfirmListener(listener: (dialog: VersionDialog, view: View) -> Unit): Builder {
            this.confirmListener = listener
            return this
        }

        fun build(): VersionDialog {
            val dialog = VersionDialog()
            // Sets a 0.8 width ratio, a 20 dp radius converted to pixels with the system display
            // metrics, no cancel on back or outside touch, a white background, centered gravity
            // and an animation.
            dialog.setWidthRatio(0.8f)
                    .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                    .setCanceledBack(false)
                    .setCanceledOnTouchOutside(false)
                    .setBackgroundColor(Color.parseColor("#ffffff"))
                    .setAnimations(android.R.style.Animation_InputMethod)
                    .setGravity(Gravity.CENTER)
            // Attached after configuration; without it, onCreate would dismiss the dialog at once.
            dialog.builder = this
            return dialog
        }
    }

    sealed class State {
        object DownloadStart : State()
        object DownloadError : State()
        object DownloadFinish : State()
        data class Downloading(val max: Int, val progress: Int, val percent: Int, val speed: Int) : State()
    }
}
