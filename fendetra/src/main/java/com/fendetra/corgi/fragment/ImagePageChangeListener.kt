/*
 * Banner page listener that keeps an image counter in step with the shown page; only page
 * selection does anything.
 */
package com.fendetra.corgi.fragment

import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.viewholder.AllImageDetailViewHolder
import com.youth.banner.listener.OnPageChangeListener
import kotlin.jvm.internal.Ref

open class ImagePageChangeListener(
    private val holder: RecyclerView.ViewHolder,
    private val pics: Ref.ObjectRef<List<PicBean>>
) : OnPageChangeListener {
    /**
     * Wraps a plain list in a new ref so callers need not build one.
     */
    constructor(holder: RecyclerView.ViewHolder, pics: List<PicBean>) : this(holder, Ref.ObjectRef<List<PicBean>>().apply { element = pics })

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Positions are zero-based, so page 0 of 3 images shows "1/3"; the holder must be an
        // AllImageDetailViewHolder or the cast throws.
        val temp = position + 1
        (holder as AllImageDetailViewHolder).indicator.text="$temp/${pics.element!!.size}"
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
