/*
 * Glide target that puts a loaded avatar into a marker's custom view and then turns that view into
 * the marker's icon.
 */
package com.fendetra.corgi.fragment

import android.graphics.drawable.Drawable
import android.view.View
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.corgi.R
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref

class SingleMakerAvatarTarget(
        private val circleImage: Ref.ObjectRef<*>,
        private val marker: Marker
): SimpleTarget<Drawable>(){
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val _circleImage = circleImage.element as View
        // The avatar is set before fromView renders the view, so the icon bitmap includes the new
        // image.
        _circleImage.findViewById<CircleImageView>(R.id.civ_avatar).setImageDrawable(resource)
        marker.setIcon(BitmapDescriptorFactory.fromView(circleImage.element as View))
    }
}
