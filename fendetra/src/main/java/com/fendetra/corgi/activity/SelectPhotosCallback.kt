/*
 * Receives the photos chosen in the EasyPhotos picker and opens PublishImageActivity with their
 * file paths.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo

/**
 * 选择照片回调
 */
internal class SelectPhotosCallback(private val activity: MainActivity) : SelectCallback() {
    override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
        // The paths keep the picker's order and travel as the ArrayList extra "localPath". An
        // empty selection still opens the screen, with an empty list.
        val localPaths = arrayListOf<String>()
        photos.forEach {
            localPaths.add(it.path)
        }
        activity.startActivity(
            Intent(activity.mContext, PublishImageActivity::class.java).putExtra(
                "localPath",
                localPaths
            )
        )
    }
}
