/*
 * Shows a full-width bottom dialog where the user picks one of five match states. Each option's
 * label is also the key used to look up its MatchState in matchStates, and that entry supplies the
 * text colour. A tap passes the found state to the listener held by the Builder, then closes the
 * dialog. The do-not-disturb option first closes this dialog and opens a TipsDialog, and it
 * reports the state only when that tip is confirmed. An instance must come from Builder.build
 * before show is called.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogMatchStateBinding
import com.ralbenex.corgi.module.basic.extensions.match.MatchState
import com.ralbenex.corgi.module.basic.extensions.match.matchStates
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

class MatchStateDialog : BasicBindingDialogFragment<DialogMatchStateBinding>() {

    /**
     * Assigned only in Builder.build. It supplies the activity used by show and the listener used
     * by checked.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a builder (e.g. after recreation) the dialog cannot work, so close it
        if (!::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textWantRelease.setText(getString(R.string.match_state_release))
        // The colour comes from the matchStates entry keyed by the same localized label. If no
        // entry matches, the text falls back to color_primary.
        binding.textWantRelease.setTextColor(ContextCompat.getColor(requireContext(), matchStates[getString(R.string.match_state_release)]?.colorResId ?: R.color.color_primary))

        binding.textWantLove.setText(getString(R.string.match_state_love))
        binding.textWantLove.setTextColor(ContextCompat.getColor(requireContext(), matchStates[getString(R.string.match_state_love)]?.colorResId ?: R.color.color_primary))

        binding.textWantDating.setText(getString(R.string.match_state_dating))
        binding.textWantDating.setTextColor(ContextCompat.getColor(requireContext(), matchStates[getString(R.string.match_state_dating)]?.colorResId ?: R.color.color_primary))

        binding.textWantChat.setText(getString(R.string.match_state_chat))
        binding.textWantChat.setTextColor(ContextCompat.getColor(requireContext(), matchStates[getString(R.string.match_state_chat)]?.colorResId ?: R.color.color_primary))

        binding.textDoNotDisturb.setText(getString(R.string.match_state_do_not_disturb))
        binding.textDoNotDisturb.setTextColor(ContextCompat.getColor(requireContext(), matchStates[getString(R.string.match_state_do_not_disturb)]?.colorResId ?: R.color.color_primary))

        // Each tap passes the looked-up state. That state is null when the label has no entry in
        // matchStates, and the listener then receives null.
        binding.textWantRelease.setOnClickListener { checked(matchStates[getString(R.string.match_state_release)]) }
        binding.textWantLove.setOnClickListener { checked(matchStates[getString(R.string.match_state_love)]) }
        binding.textWantDating.setOnClickListener { checked(matchStates[getString(R.string.match_state_dating)]) }
        binding.textWantChat.setOnClickListener { checked(matchStates[getString(R.string.match_state_chat)]) }
        binding.textDoNotDisturb.setOnClickListener {
            // Only the TipsDialog confirm listener reports this state, so closing the tip any
            // other way leaves the state unreported.
            dismiss()
            TipsDialog.Builder(requireActivity())
                .setTitle(getString(R.string.match_state_do_not_disturb))
                .setContent("你可以主动匹配其他用户，\n但是其他用户不能匹配到你。")
                .setButtonConfirmText("知道啦")
                .setConfirmListener { dialog, _ ->
                    checked(matchStates[dialog.context?.getString(R.string.match_state_do_not_disturb)])
                    dialog.dismiss()
                }
                .build()
                .show()
        }
        binding.textCancel.setOnClickListener { dismiss() }
    }

    /**
     * Calls the listener if one was set, then dismisses only if still showing. On the
     * do-not-disturb path this dialog is already dismissed before the tip's confirm reaches here.
     */
    private fun checked(state: MatchState?) {
        builder.checkedListener?.let {
            it(this, state)
        }
        if (isShowing()) {
            dismiss()
        }
    }

    /**
     * Uses the builder's activity and a fixed tag, and returns this so calls can be chained.
     */
    fun show(): MatchStateDialog {
        super.show(builder.activity.supportFragmentManager, "MatchStateDialog")
        return this
    }

    /**
     * Holds the optional listener and the host activity. build links both to a new dialog.
     */
    class Builder(val activity: FragmentActivity) {

        var checkedListener: ((dialog: MatchStateDialog, state: MatchState?) -> Unit)? = null
            private set

        fun setCheckedListener(setCheckedListener: ((dialog: MatchStateDialog, state: MatchState?) -> Unit)): Builder {
            this.checkedListener = setCheckedListener
            return this
        }

        fun build(): MatchStateDialog {
            val dialog = MatchStateDialog()
            // Sets up a bottom sheet that back or an outside touch can close, with a white
            // background, full width, rounded top corners and the input-method animation.
            dialog.setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setGravity(Gravity.BOTTOM)
                .setWidthRatio(1f)
                .setLeftTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setRightTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setAnimations(android.R.style.Animation_InputMethod)

            // Linked after styling. show reads builder.activity, so a dialog created without build
            // cannot be shown.
            dialog.builder = this
            return dialog
        }
    }
}
