/*
 * Glide target that places one avatar marker on the map, then either requests the marker for the
 * next mBarList index or, after the last one, moves the camera and hides the loading indicator.
 * Unlike BusAvatarTarget, it does not call recycleBitmap afterwards.
 */
package com.fendetra.module_map.fragment

import android.graphics.drawable.Drawable
import android.view.View
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.widget.RadiusImageView

class BusMarkerTarget(
    private val eivAvatar: RadiusImageView,
    private val markerOption: MarkerOptions,
    private val circleImage: View,
    private val fragment: GidarMapFragment,
    private val index: Int
) : CustomTarget<Drawable>() {
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        //把头像设置到imageview里
        eivAvatar.setImageDrawable(resource)
        // The icon is captured from circleImage after the drawable is applied, so the marker shows
        // this avatar.
        markerOption.icon(BitmapDescriptorFactory.fromView(circleImage))
        fragment.mBarMarkerList.add(fragment.mMap.addMarker(markerOption))


        if (index + 1 < fragment.mBarList.size) {
            fragment.createSingleBus(index + 1)
        } else {
            fragment.changeCamera()
            if (null != fragment.activity) {
                (fragment.activity as BaseActivity).hideLoading()
            }
        }
    }

    /**
     * The chain advances from onResourceReady and onLoadFailed.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    /**
     * A failed load adds no marker but still advances, so one bad image does not stall the
     * remaining entries.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (index + 1 < fragment.mBarList.size) {
            fragment.createSingleBus(index + 1)
        } else {
            fragment.changeCamera()
            if (null != fragment.activity) {
                (fragment.activity as BaseActivity).hideLoading()
            }
        }
    }

}
