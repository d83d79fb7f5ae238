/*
 * Receives the photos picked in the album and opens ClipImageActivity on the first one, so the
 * owner activity gets the cropped result back under the given request code.
 */
package com.fendetra.corgi.activity

import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import org.jetbrains.anko.internals.AnkoInternals

class CatchPicCallback(private val owner: UserDetailActivtiyV2, private val requestCode: Int) : SelectCallback() {
    override fun onResult(photos: java.util.ArrayList<Photo>, isOriginal: Boolean) {
        // Expects at least one photo; any photos after the first are ignored.
        val uri = photos[0].uri
        owner.mActivity!!.startActivityForResult(
            AnkoInternals.createIntent(
                owner,
                ClipImageActivity::class.java,
                arrayOf("path" to uri.toString())
            ), requestCode
        )
    }
}
