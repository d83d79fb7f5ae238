/*
 * Shows one location on an AMap map with its name and address, and drops a bouncing pin on it.
 * onCreate reads the four public fields, centres the camera at zoom 14 and styles the map through
 * initMap. It adds the marker only after the map-loaded callback, because the pin's jump target is
 * worked out through the map projection. The remaining overrides pass each activity lifecycle
 * event on to the MapView.
 */
package com.ralbenex.corgi.module.map

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.map.databinding.ModuleMapActivityDisplayMapBinding
import com.ralbenex.libs.util.dp2Px
import kotlin.math.sqrt

class DisplayMapActivity : BasicBindingActivity<ModuleMapActivityDisplayMapBinding>() {

    /**
     * The four public fields are read once in onCreate, so they must be set before it runs; left
     * at 0.0, the camera centres on latitude 0, longitude 0.
     */
    @JvmField
    var latitude = 0.0
    @JvmField
    var longitude = 0.0
    @JvmField
    var name: String = ""
    @JvmField
    var address: String = ""

    private lateinit var map: AMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultStatusBar()

        map = binding.mapView.map
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 14F))
        initMap()
        // The marker waits for this callback because addMarkerInLatLng converts between screen
        // pixels and coordinates.
        map.setOnMapLoadedListener { addMarkerInLatLng() }
        binding.mapView.onCreate(savedInstanceState)

        binding.iconBack.setOnClickListener { finish() }
        binding.textName.text = name
        binding.textAddress.text = address
    }

    private fun initMap() {
        map.isTrafficEnabled = false
        map.mapType = AMap.MAP_TYPE_NORMAL //地图类型
        map.isMyLocationEnabled = true
        map.myLocationStyle = MyLocationStyle().apply {
            myLocationType(5)
            myLocationIcon(BitmapDescriptorFactory.fromView(ImageView(this@DisplayMapActivity).apply {
                // 30dp is converted to pixels with the system display metrics, giving a square
                // location icon.
                layoutParams = ViewGroup.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        30f,
                        Resources.getSystem().displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        30f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                setImageDrawable(
                    ContextCompat.getDrawable(
                        this@DisplayMapActivity,
                        R.drawable.module_map_shape_c60_soffb436_st4white
                    )
                )
            }))

        }
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isZoomControlsEnabled = false //缩放按钮
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isScaleControlsEnabled = false// 控制比例尺控件是否显示
        map.uiSettings.setLogoBottomMargin(-200) //隐藏logo
    }

    /**
     * 在经纬度位置显示图标
     */
    private fun addMarkerInLatLng() {
        val lng = LatLng(latitude, longitude)
        val marker = map.addMarker(
            MarkerOptions().anchor(0.5f, 0.5f)
                .position(lng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.module_map_ic_purple_pin))
        )
        marker?.setZIndex(1f)
        marker?.setDraggable(false)

        // The target lies 125dp above the pin on screen, converted back to a LatLng, so the jump
        // height stays the same at any zoom.
        val point = map.projection.toScreenLocation(lng)
        point.y -= dp2Px(125)
        val target = map.projection.fromScreenLocation(point)
        val animation = TranslateAnimation(target)
        // 先向上跳起，再落回原位
        animation.setInterpolator { v ->
            if (v <= 0.5) {
                (0.5 - 2 * (0.5 - v) * (0.5 - v)).toFloat()
            } else {
                (0.5 - sqrt(((v - 0.5f) * (1.5f - v)).toDouble())).toFloat()
            }
        }
        animation.setDuration(1000L)
        marker.setAnimation(animation)
        marker.startAnimation()
    }

    /**
     * Each lifecycle override forwards to the MapView after calling super.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onDestroy() {
        // Here the MapView is destroyed before super.onDestroy, the reverse of the other
        // overrides.
        binding.mapView.onDestroy()
        super.onDestroy()
    }
}
