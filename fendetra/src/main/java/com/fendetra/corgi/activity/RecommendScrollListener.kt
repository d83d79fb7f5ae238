package com.fendetra.corgi.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * With gap handling off, a staggered grid can leave a hole in a column when scrolled back to the
 * top; the spans are reassigned once the list comes to rest.
 */
internal class RecommendScrollListener(private val manager: StaggeredGridLayoutManager) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            manager.invalidateSpanAssignments()
        }
    }
}
