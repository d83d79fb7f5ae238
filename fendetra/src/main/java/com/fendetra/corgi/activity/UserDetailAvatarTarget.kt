/*
 * Glide target that gets the decoded avatar bitmap, keeps it on UserDetailActivity.avatar and
 * shows it in the toolbar avatar view.
 */
package com.fendetra.corgi.activity

import android.graphics.Bitmap

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import de.hdodenhof.circleimageview.CircleImageView

class UserDetailAvatarTarget(private val activity: UserDetailActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Kept here so the share listeners use it as the share image instead of the bundled icon.
        activity.avatar = resource
        activity.findViewById<CircleImageView>(com.fendetra.corgi.R.id.toolbar_avatar).setImageBitmap(resource)
    }
}
