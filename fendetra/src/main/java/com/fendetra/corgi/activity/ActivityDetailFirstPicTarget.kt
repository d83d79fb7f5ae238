/*
 * Receives the first picture's bitmap from the Glide load that ActivityDetailLoadCallback starts,
 * and stores it in the activity's firstPic.
 */
package com.fendetra.corgi.activity

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class ActivityDetailFirstPicTarget(private val parent: ActivityDetailLoadCallback) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        parent.activity.firstPic = resource
    }

}
