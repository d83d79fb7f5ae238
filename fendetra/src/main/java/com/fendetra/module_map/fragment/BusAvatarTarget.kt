/*
 * Glide target that turns one loaded avatar into a map marker and then drives the fragment's
 * chain, so markers for mBarList are built one index at a time. On success or failure it either
 * calls createSingleBus(index + 1) or, at the last index, moves the camera and hides the
 * activity's loading indicator; a failed load adds no marker.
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

class BusAvatarTarget(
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
        // fromView renders circleImage as it looks now, so the avatar must be set on eivAvatar
        // before this line.
        markerOption.icon(BitmapDescriptorFactory.fromView(circleImage))
        fragment.mBarMarkerList.add(fragment.mMap.addMarker(markerOption))
        // recycleBitmap runs only after fromView has already captured the view into the marker
        // icon.
        eivAvatar.recycleBitmap()

        // With three entries, index 2 gives 3 < 3, which is false, so that step ends the chain.
        if (index+1<fragment.mBarList.size) {
            fragment.createSingleBus(index+1)
        } else {
            fragment.changeCamera()
            if (null != fragment.activity) {
                (fragment.activity as BaseActivity).hideLoading()
            }
        }
    }

    /**
     * The chain advances from onResourceReady or onLoadFailed.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (index+1<fragment.mBarList.size) {
            fragment.createSingleBus(index+1)
        } else {
            fragment.changeCamera()
            if (null != fragment.activity) {
                (fragment.activity as BaseActivity).hideLoading()
            }
        }
    }

}
