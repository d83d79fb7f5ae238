package com.ralbenex.corgi.adapter.dynamic

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf

import com.amap.api.maps.AMap
import com.amap.api.maps.AMap.OnMapScreenShotListener
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ralbenex.corgi.R
import com.ralbenex.corgi.adapter.dynamic.entity.DynamicNearUser
import com.ralbenex.corgi.databinding.ItemDynamicNearUserBinding
import com.ralbenex.corgi.module.basic.extensions.image.getBitmap
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.ui.activity.MapFindUserActivity
import com.ralbenex.corgi.widget.view.CorgiImageView
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter.ViewHolder
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.util.getTopActivity
import com.ralbenex.service.amap.LocationService

/**
 * Draws a small non-interactive map with one avatar marker per nearby user, then swaps the live
 * MapView for a screenshot in iconMap.
 */
class DynamicNearUserAdapter(val context: Context) : AdapterDelegate<DynamicNearUser, ViewHolder<ItemDynamicNearUserBinding>>() {

    /**
     * Always true, so this delegate takes every DynamicNearUser item at any position.
     */
    override fun isForViewType(item: DynamicNearUser, position: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ItemDynamicNearUserBinding> {
        val binding = ItemDynamicNearUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder<ItemDynamicNearUserBinding>, position: Int, item: DynamicNearUser) {

        // Go to the near user
        holder.binding.root.setOnClickListener {
            val topActivity = getTopActivity()
            topActivity.startActivity(Intent(topActivity, MapFindUserActivity::class.java).putExtras(bundleOf()))
        }

        // Map object
        holder.binding.mapView.onCreate(null)
        // onCreate(null) runs before the map is read because a row has no saved map state to
        // restore.
        val aMap = holder.binding.mapView.map

        initMap(aMap)
        initMapStyle(aMap)
        LocationService.setMapStyle(context, aMap)

        // Set map markers
        if (item.nearUserList.isEmpty()) {
            // With no users there are no avatar loads to wait for, so the screenshot is taken at
            // once.
            setScreenShot(aMap, holder)
        } else {
            var loadedCount = 0
            item.nearUserList.forEachIndexed { index, resUserInfo ->
                val mMarkerOption = MarkerOptions()
                mMarkerOption.position(
                    LatLng(
                        resUserInfo.lat, resUserInfo.lng
                    )
                )
                mMarkerOption.draggable(false)

                // Each user gets a separate view, so each marker renders its own avatar.
                val markerView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_avater, null)

                // glide asynchronously loads images
                context.getBitmap(resUserInfo.avatar, 300, 300, R.mipmap.image_placeholder_avatar_circle, arrayOf(CircleCrop())) {
                    // A null bitmap means no marker for that user, but the code still reaches the
                    // load count check below, so the screenshot is still taken.
                    it?.apply {
                        markerView.findViewById<CorgiImageView>(R.id.icon_avatar).setImageBitmap(this)
                        mMarkerOption.icon(BitmapDescriptorFactory.fromView(markerView))
                        aMap.addMarker(mMarkerOption)
                    }

                    // Not until the last tag is loaded
                    if (++loadedCount == item.nearUserList.size) {
                        // This fires once every avatar load has finished, in whatever order they
                        // complete.
                        setScreenShot(aMap, holder)
                    }
                }
            }
        }
    }

    /**
     * Turns off every gesture and the zoom controls. Max zoom and camera zoom are both 14, and the
     * camera is centred on the stored user location.
     */
    private fun initMap(aMap: AMap) {
        // map control
        aMap.uiSettings.setZoomControlsEnabled(false)

        // map is not allowed to be scaled
        aMap.uiSettings.setZoomGesturesEnabled(false)
        aMap.uiSettings.setScrollGesturesEnabled(false)
        aMap.uiSettings.setRotateGesturesEnabled(false)
        aMap.uiSettings.setTiltGesturesEnabled(false)
        aMap.uiSettings.setGestureScaleByMapCenter(false)
        aMap.uiSettings.setAllGesturesEnabled(false)

        // set the maximum zoom level
        aMap.maxZoomLevel = 14f
        // set traffic map to be off
        aMap.isTrafficEnabled = false
        // Set the map layer to the normal map
        aMap.mapType = AMap.MAP_TYPE_NORMAL
        // Move the maps to your position
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(LocationRepo.userLatitude, LocationRepo.userLongitude), 14f))

    }

    /**
     * The accuracy circle is hidden by a fully transparent stroke and fill, and the location dot
     * is replaced by a 20dp drawable.
     */
    private fun initMapStyle(aMap: AMap) {
        val style = MyLocationStyle()
        // Set the interval for locating and updating the position
        style.interval(60000)
        // Set the style of locating continuously
        style.myLocationType(5)
        // Adjust stroke width and color
        style.strokeColor(Color.argb(0, 0, 0, 0))
        // Adjust the color of the circle radius and fill color
        style.radiusFillColor(Color.argb(0, 0, 0, 0))

        // 20dp is converted with the system display metrics, e.g. 60px at density 3.0.
        val view = ImageView(context)
        view.layoutParams =
            ViewGroup.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
        view.setImageResource(R.drawable.shape_c10_soffb436_st4white_si18)
        style.myLocationIcon(BitmapDescriptorFactory.fromView(view))
        aMap.myLocationStyle = style
        aMap.isMyLocationEnabled = true
    }

    /**
     * Both callback overloads do the same work. A null bitmap clears the cover, and the MapView is
     * always destroyed afterwards, so a rebind must call onCreate again.
     */
    internal fun setScreenShot(aMap: AMap, holder: ViewHolder<ItemDynamicNearUserBinding>) {
        aMap.getMapScreenShot(object : OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap?) {
                // set cover
                holder.binding.iconMap.setImageBitmap(bitmap)
                holder.binding.mapView.onDestroy()
            }

            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                // set cover
                holder.binding.iconMap.setImageBitmap(bitmap)
                holder.binding.mapView.onDestroy()
            }
        })
    }
}
