/*
 * Binds feed items as hot-topic cards in one of two looks chosen by from. INDEX gives position 0 a
 * first-place icon, shows "NO.n" text for positions 1 to 8 and uses square corners. SEARCH shows
 * ranked images for the first six positions and uses 5dp corners. Each card loads its first
 * picture at 400x400. Glide loads are cleared when a view is recycled, paused while the list
 * scrolls and resumed when scrolling stops.
 */
package com.ralbenex.corgi.adapter

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemTopicHotBinding
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import android.view.LayoutInflater

class TopicHotAdapter(val from: TopicHotAdapterForm = TopicHotAdapterForm.INDEX) : AdapterDelegate<ResFeedInfo, RecycleViewAdapter.ViewHolder<ItemTopicHotBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecycleViewAdapter.ViewHolder<ItemTopicHotBinding> {
        return RecycleViewAdapter.ViewHolder(ItemTopicHotBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onViewRecycled(holder: RecycleViewAdapter.ViewHolder<ItemTopicHotBinding>) {
        super.onViewRecycled(holder)
        // Clearing cancels any pending load, so a reused view does not show the old picture or
        // receive a late result.
        Glide.with(holder.binding.imageView).clear(holder.binding.imageView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Glide rejects a destroyed Activity, so scroll changes are ignored once the host
                // is gone or is not an Activity.
                if (recyclerView.context !is Activity || (recyclerView.context as Activity).isDestroyed) return
                // Loads resume only when idle, and dragging or settling pauses them so that
                // scrolling stays smooth.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView).resumeRequests()
                } else {
                    Glide.with(recyclerView).pauseRequests()
                }
            }
        })
    }

    override fun onBindViewHolder(holder: RecycleViewAdapter.ViewHolder<ItemTopicHotBinding>, position: Int, item: ResFeedInfo) {
        holder.binding.root.setOnClickListener {
            DynamicDetailActivity.start(item.id, TrackSource.Topic)
        }
        when (from) {
            TopicHotAdapterForm.INDEX -> {
                holder.binding.iconNo.visibility = View.GONE
                // Example: position 0 shows iconNo1, position 4 shows "NO.5", and position 9 or
                // later shows no rank badge.
                holder.binding.iconNo1.visibility = if (position == 0) View.VISIBLE else View.GONE
                holder.binding.textNo.visibility = if (position != 0 && position < 9) View.VISIBLE else View.GONE
                // INDEX sets the radius back to 0 because a holder may have been bound in SEARCH
                // style before.
                holder.binding.layoutCard.radius = 0f

                if (position != 0 && position < 9) holder.binding.textNo.text = "NO.${position + 1}"
            }
            TopicHotAdapterForm.SEARCH -> {
                // Positions 0 to 5 show a ranked image, matching the when below; later positions
                // hide the icon, so no image is needed.
                holder.binding.iconNo.visibility = if (position < 6) View.VISIBLE else View.GONE
                holder.binding.iconNo1.visibility = View.GONE
                holder.binding.textNo.visibility = View.GONE
                // 5dp is turned into pixels with the system display metrics, for example 15px at a
                // density of 3.
                holder.binding.layoutCard.radius =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics)
                when (position) {
                    0 -> holder.binding.iconNo.setImageResource(R.mipmap.ic_topic_no_1)
                    1 -> holder.binding.iconNo.setImageResource(R.mipmap.ic_topic_no_2)
                    2 -> holder.binding.iconNo.setImageResource(R.mipmap.ic_topic_no_3)
                    3 -> holder.binding.iconNo.setImageResource(R.mipmap.ic_topic_no_4)
                    4 -> holder.binding.iconNo.setImageResource(R.mipmap.ic_topic_no_5)
                    5 -> holder.binding.iconNo.setImageResource(R.mipmap.ic_topic_no_6)
                }
            }
        }

        // Only the first picture is used, and an item with no pictures loads nothing.
        if (item.pics.isNotEmpty()) holder.binding.imageView.load(item.pics[0].picUrl, 400, 400)
    }
}
