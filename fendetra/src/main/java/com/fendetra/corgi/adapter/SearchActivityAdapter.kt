/*
 * Binds a list of ActivityBean items to one card layout in a RecyclerView. Each card's image
 * height comes from the first picture's aspect ratio, and a tag label is placed so that it
 * straddles the image's bottom edge. Cards with pictures also show distance, a relative sign-up
 * time and a status badge. Cards without pictures get a fixed-ratio placeholder, and their
 * recycled fields are cleared. A click hands the bound bean to the listener registered with
 * setOnItemClickListener.
 */
package com.fendetra.corgi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R

import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.onClick

/**
 * The caller's list is stored as is, without a copy, so any later change to it needs the matching
 * notify call before the RecyclerView shows it.
 */
class SearchActivityAdapter(
    context: Context,
    data: ArrayList<ActivityBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: ArrayList<ActivityBean>
    private var context: Context

    init {
        dataList = data
        this.context = context
    }

    /**
     * If no listener is set, clicks on items do nothing.
     */
    private var itemListener: OnItemClickListener? = null

    fun setOnItemClickListener(litstener: OnItemClickListener) {
        itemListener = litstener
    }

    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_activity_for_adapter, parent,
                false
            )
        return ActivityViewHolder(view)
    }

    /**
     * "user" maps to 0, "business" to 1, and both "image" and "attendance" to 2. Any other
     * category, including null, falls back to 0. onCreateViewHolder ignores this value and builds
     * the same holder for every type.
     */
    override fun getItemViewType(position: Int): Int {
        when (dataList!![position].category) {
            "user" -> return 0
            "business" -> return 1
            "image" -> return 2
            "attendance" -> return 2
        }
        return 0
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean: ActivityBean = dataList!![position]
        val holder1 = holder as ActivityViewHolder
        var imageH = 0
        // A null or empty picture list takes the no-picture branch.
        if (bean.pics?.size ?: 0 > 0) {
            val layoutParams = holder1.riv_head.layoutParams
            // Each card is half of the screen width minus dp_25. For example, a 1080 px screen
            // with dp_25 at 75 px gives (1080 - 75) / 2 = 502 px.
            layoutParams.width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(
                R.dimen.dp_25
            )) / 2).toInt()
            //宽度为0时使用默认比例，h/w < 0.8 或 > 1.25 的时候限定在该范围内
            if (bean.width == 0f) {
                layoutParams.height =
                    (layoutParams.width * 1.25).toInt()
                imageH = (layoutParams.width * 1.25).toInt()
            } else if (bean.height / bean.width < 0.8) {
                layoutParams.height =
                    (layoutParams.width * 0.8).toInt()
                imageH = (layoutParams.width * 0.8).toInt()
            } else if (bean.height / bean.width > 1.25) {
                layoutParams.height =
                    (layoutParams.width * 1.25).toInt()
                imageH = (layoutParams.width * 1.25).toInt()
            } else {
                layoutParams.height =
                    (layoutParams.width * (bean.height / bean.width)).toInt()
                imageH = (layoutParams.width * (bean.height / bean.width)).toInt()
            }
            holder1.riv_head.layoutParams = layoutParams
            // The "business" category overrides the activity type text. generateActivityType below
            // also receives this label.
            holder1.tip.text = bean.activityType
            if (bean.category == "business") {
                holder1.tip.text = "商户"
            }
            // getMode(UNSPECIFIED) yields a spec of 0, which is an unspecified spec with size 0.
            // This measures the label before layout so that measuredHeight can be read.
            holder1.tip.measure(
                View.MeasureSpec.getMode(View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.getMode(View.MeasureSpec.UNSPECIFIED)
            )
            //标签垂直居中于图片底边
            val layoutParams1 = holder1.tip.layoutParams
            val params = layoutParams1 as ViewGroup.MarginLayoutParams
            params.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
            // The label is centred on the image's bottom edge. For example, an imageH of 502 and a
            // label height of 40 give a top margin of 482.
            params.topMargin = imageH - holder1.tip.measuredHeight / 2
            holder1.tip.layoutParams = params
            holder1.tv_local.text = DistanceUtil.calculateDistance(
                context,
                bean.lat,
                bean.lng
            )
            // signUpTime must match this pattern. If parsing or getTimeOnline throws, the text
            // stays "1个月前". The suffix depends on whether the time is before or after now.
            val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
            var time = ""
            if (bean.signUpTime != null) {
                time = "1个月前"
                try {
                    val timeOnline: String = DateUtil.getTimeOnline((format.parse(bean.signUpTime).time))
                    time =
                        timeOnline + if ((((Date().time) - (format.parse(
                                bean.signUpTime
                            ).time)) > 0)
                        ) "前 " else "后 "
                } catch (e: Exception) {
                }
            }
            holder1.tv_time.text = time
            // The sign-up badge takes priority over the ended badge. A signUpStatus of -1 lets the
            // status field decide.
            when {
                bean.signUpStatus != -1 -> {
                    holder1.signUp.visibility = View.VISIBLE
                    holder1.signUp.setImageResource(R.mipmap.icon_tag_have_sign)
                }
                bean.status == "ended" -> {
                    holder1.signUp.visibility = View.VISIBLE
                    holder1.signUp.setImageResource(R.mipmap.icon_tag_have_finish)
                }
                else -> {
                    holder1.signUp.visibility = View.GONE
                }
            }
            if (bean.activityType != null) {
                AppUtils.generateActivityType(
                    context,
                    bean.activityType!!,
                    holder1.tip
                )
            }
            // Only the first picture is loaded. With disk caching off, each bind fetches it again,
            // and the placeholder shows meanwhile.
            Glide.with(context)
                .load(bean.pics?.get(0)?.picUrl)
                .placeholder(R.mipmap.bg_empty_square)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(holder1.riv_head)
        } else {
            val layoutParams = holder1.riv_head.layoutParams
            layoutParams.width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(
                R.dimen.dp_25
            )) / 2).toInt()
            layoutParams.height =
                (layoutParams.width * 1.1).toInt()
            imageH = (layoutParams.width * 1.1).toInt()
            holder1.riv_head.layoutParams = layoutParams
            // This cancels any pending load on the recycled view, so an earlier request cannot
            // overwrite the placeholder.
            Glide.with(context).clear(holder1.riv_head)
            holder1.riv_head.setImageDrawable(context.resources.getDrawable(R.mipmap.bg_empty_square))
            // A null activity type shows "未知".
            holder1.tip.text = bean.activityType ?: "未知"
            if (bean.category == "business") {
                holder1.tip.text = "商户"
            }
            holder1.tip.measure(
                View.MeasureSpec.getMode(View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.getMode(View.MeasureSpec.UNSPECIFIED)
            )
            val layoutParams1 = holder1.tip.layoutParams
            val params = layoutParams1 as ViewGroup.MarginLayoutParams
            params.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
            params.topMargin = imageH - holder1.tip.measuredHeight / 2
            holder1.tip.layoutParams = params
            // Recycled holders would otherwise keep the previous item's distance, time and badge.
            holder1.tv_local.text = ""
            holder1.tv_time.text = ""
            holder1.signUp.visibility = View.GONE
        }
        holder1.tv_title.text = bean.title
        // The listener is read at click time, so a listener set after binding still receives the
        // click.
        holder.itemView.onClick {
            itemListener?.clickItem(bean)
        }
    }

    /**
     * Looks up the card's views once per holder. riv_head is bound to the riv_0 view, and signUp
     * is the badge image.
     */
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_local: TextView = view.findViewById(R.id.tv_local)
        val riv_head: EaseImageView = view.findViewById(R.id.riv_0)
        val tv_time: TextView = view.findViewById(R.id.tv_time)
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val tip: TextView = view.findViewById(R.id.tv_tip)
        val signUp = view.findViewById<ImageView>(R.id.card_sign)
    }
}
