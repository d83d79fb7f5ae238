/*
 * Shows a bottom sheet for choosing one of four location modes, stored in LocationRepo as the ints
 * 0 to 3 for the open, close, lock and virtual rows. Each tap goes through setChecked, which
 * redraws the single check mark. Only when the mode differs from the stored one does it also save
 * the mode and call the optional listener kept on the Builder. The lock and virtual modes need
 * VIP; for other users the tap opens the VIP activation screen and leaves the mode unchanged.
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
import com.ralbenex.corgi.databinding.DialogLocationModeBinding
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

class LocationModeDialog : BasicBindingDialogFragment<DialogLocationModeBinding>() {

    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.iconDismiss.setOnClickListener {
            dismiss()
        }
        binding.layoutLocationOpen.setOnClickListener {
            setChecked(0)
        }
        binding.layoutLocationClose.setOnClickListener {
            setChecked(1)
        }
        binding.layoutLocationLock.setOnClickListener {
            if (UserRepo.isVip()) {
                setChecked(2)
            } else {
                // Nothing is saved here, so the check mark stays on the current mode.
                VipActivateActivity.start(TrackSource.Map)
            }
        }
        binding.layoutLocationVirtual.setOnClickListener {
            if (UserRepo.isVip()) {
                setChecked(3)
            } else {
                VipActivateActivity.start(TrackSource.Map)
            }
        }

        // Restores the check mark from the stored mode. Because the type equals the stored value,
        // this call neither saves nor fires the listener.
        setChecked(LocationRepo.locationType)
    }

    private fun setChecked(type: Int) {
        // Clearing all four marks first keeps at most one visible. A type outside 0 to 3 leaves
        // none shown.
        resetCheck()
        when (type) {
            0 -> {
                binding.iconOpenChecked.visibility = View.VISIBLE
            }
            1 -> {
                binding.iconCloseChecked.visibility = View.VISIBLE
            }
            2 -> {
                binding.iconLockChecked.visibility = View.VISIBLE
            }
            3 -> {
                binding.iconVirtualChecked.visibility = View.VISIBLE
            }
        }
        // Example: the stored mode is 1 and the user taps the open row, so type 0 differs, mode 0
        // is saved and the listener receives this dialog. Tapping the row that is already checked
        // only redraws the mark.
        if (type != LocationRepo.locationType) {
            LocationRepo.updateLocationType(type)
            builder.getChangedListener()?.invoke(this)
        }
    }

    private fun resetCheck() {
        binding.iconOpenChecked.visibility = View.GONE
        binding.iconCloseChecked.visibility = View.GONE
        binding.iconLockChecked.visibility = View.GONE
        binding.iconVirtualChecked.visibility = View.GONE
    }

    fun show() = apply {
        super.show(builder.activity.supportFragmentManager, "LocationModeDialog")
    }

    class Builder(val activity: FragmentActivity) {

        /**
         * Optional; if it is never set, mode changes are saved without any callback.
         */
        private var changedListener: ((dialog: LocationModeDialog) -> Unit)? = null

        fun getChangedListener() = changedListener

        fun setChangedListener(setChangedListener: ((dialog: LocationModeDialog) -> Unit)): Builder {
            changedListener = setChangedListener
            return this
        }

        fun build(): LocationModeDialog {
            val dialog = LocationModeDialog()
            dialog
                .setCanceledBack(true) //是否按返回自动取消
                .setCanceledOnTouchOutside(true) //是否按屏幕边缘自动取消
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setAnimations(android.R.style.Animation_InputMethod)
                .setGravity(Gravity.BOTTOM)
                .setWidthRatio(1.0f)
                .setLeftTopRadius(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
                )
                .setRightTopRadius(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
                )
            dialog.builder = this
            return dialog
        }
    }
}
