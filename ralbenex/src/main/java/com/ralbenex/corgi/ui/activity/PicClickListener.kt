/*
 * Handles clicks on one picture of the dynamic. A single tap opens a preview of all the dynamic's
 * picture URLs, starting at this picture's position. A double tap triggers the like button.
 */
package com.ralbenex.corgi.ui.activity

import android.view.View
import com.ralbenex.corgi.module.basic.extensions.image.previewPictures
import com.ralbenex.libs.widget.OnMultipleClickListener

private class PicClickListener(
    private val activity: DynamicDetailActivity,
    private val position: Int,
    isSingleClick: Boolean,
) : OnMultipleClickListener(isSingleClick) {
    override fun onSingleClick(v: View) {
        activity.previewPictures(position, activity.info.pics.map { it.picUrl }, v)
    }

    override fun onDoubleClick(v: View) {
        activity.binding.btnLike.toLike()
    }
}
