/*
 * Shows a bottom sheet holding an AMap map view with one fixed, non-draggable marker at preset
 * coordinates, using the launcher icon as the marker image. The map view is created in
 * onViewCreated. After that it is driven by the dialog's resume, pause and view-destroy callbacks,
 * which the map SDK needs to start and release its rendering. As with the other dialogs,
 * Builder.build must be used so that the builder, and with it the host activity for show, is set.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogFindUserOnMapBinding
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

class FindUserOnMapDialog : BasicBindingDialogFragment<DialogFindUserOnMapBinding>() {

    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closes a dialog re-created without Builder.build, since it has no builder for show to
        // use.
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both privacy calls come before the map view's onCreate, because the map SDK checks
        // privacy consent before it builds a map.
        MapsInitializer.updatePrivacyShow(context, true, true)
        MapsInitializer.updatePrivacyAgree(context, true);

        // The saved state is passed to the map view so it can restore its own state.
        binding.viewMap.onCreate(savedInstanceState)
        val map: AMap = binding.viewMap.getMap()
        val latLng = LatLng(34.341568, 108.940174)
        val markerOptions: MarkerOptions = MarkerOptions()
        markerOptions.position(latLng).title("西安市").snippet("西安市：34.341568, 108.940174").draggable(false)
            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))).setFlat(true)
        map.addMarker(markerOptions);
    }

    override fun onResume() {
        super.onResume()
        binding.viewMap.onResume()
    }

    override fun onPause() {
        // The map is paused before the fragment itself, the reverse of the order in onResume.
        binding.viewMap.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Pairs with the onCreate in onViewCreated. A new map view is built each time the view is
        // recreated, so each one must be destroyed here.
        binding.viewMap.onDestroy()
        super.onDestroyView()
    }

    fun show() = apply {
        super.show(builder.activity.supportFragmentManager, "FindUserOnMapDialog")
    }

    class Builder(val activity: FragmentActivity) {
        fun build(): FindUserOnMapDialog {
            val dialog = FindUserOnMapDialog()
            // Bottom gravity, a width ratio of 1.0 and only the top corners rounded make the
            // dialog sit against the bottom edge of the screen.
            dialog
                .setCanceledBack(true) //是否按返回自动取消
                .setCanceledOnTouchOutside(true) //是否按屏幕边缘自动取消
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setGravity(Gravity.BOTTOM)
                .setWidthRatio(1.0f)
                .setHeightRatio(0.8f)
                .setLeftTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setRightTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setAnimations(android.R.style.Animation_InputMethod)
            dialog.builder = this
            return dialog
        }
    }
}
