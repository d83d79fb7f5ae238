/*
 * Binds ActivityBean items into two-column cards. Each card has an image sized to half the screen
 * width, a type label placed against the image height, and distance, start-time and badge fields.
 * onBindViewHolder takes one of two paths, depending on whether the bean has pictures, and each
 * path computes the image height into temp before positioning the label. The no-picture path
 * resets every field a recycled holder might still show. Card taps go to the OnItemClickListener
 * set through setOnItemClickListener, if there is one.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import java.text.SimpleDateFormat
import org.jetbrains.anko.onClick

class BusActivityAdapter(
    context: Context,
    data: ArrayList<ActivityBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context
    private var dataList: ArrayList<ActivityBean>
    private var itemListener: OnItemClickListener? = null
    open var mFocusType: Int = 0
    open var mLat: Double = 0.00
    open var mLng: Double = 0.00


    init {
        this.context = context
        this.dataList = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ActivityViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_activity_for_adapter,
                parent,
                false
            )
        )
    }

    fun setOnItemClickListener(litstener: OnItemClickListener) {
        this.itemListener = litstener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var temp: Int

        val bean = dataList[position]
        val activityHolder = holder as ActivityViewHolder
        val pics = bean.pics
        // Beans with at least one picture load the first picture; an empty list takes the
        // fixed-ratio placeholder path below.
        if (pics!!.size > 0) {
            var layoutParams = activityHolder.riv_head.layoutParams
            // The card width is half of the screen width minus dp_25, and the height is derived
            // from it.
            layoutParams.width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
            // Keep the image aspect ratio between 0.8 and 1.25
            if (bean.width == 0f) {
                // A zero width would make the ratio below a division by zero, so it takes the tall
                // 1.25 ratio instead.
                layoutParams.height = (layoutParams.width * 1.25).toInt()
                temp = (layoutParams.width * 1.25).toInt()
            } else {
                // The ratio height/width is clamped to 0.8..1.25. With a width of 500: a 0.5 ratio
                // gives 400, a 2.0 ratio gives 625, and a 1.0 ratio gives 500. temp keeps the same
                // height for the label margin.
                if (bean.height / bean.width < 0.8) {
                    layoutParams.height = (layoutParams.width * 0.8).toInt()
                    temp = (layoutParams.width * 0.8).toInt()
                } else {
                    if (bean.height / bean.width > 1.25) {
                        layoutParams.height = (layoutParams.width * 1.25).toInt()
                        temp = (layoutParams.width * 1.25).toInt()
                    } else {
                        layoutParams.height = (layoutParams.width * (bean.height / bean.width)).toInt()
                        temp = (layoutParams.width * (bean.height / bean.width)).toInt()
                    }
                }
            }
            activityHolder.riv_head.layoutParams = layoutParams
            activityHolder.tip.text = bean.activityType
            // The business category replaces the type text with a fixed label.
            if (bean.category == "business") {
                activityHolder.tip.text = "商户"
            }
            var widthSpec = View.MeasureSpec.getMode(0)
            var heightSpec = View.MeasureSpec.getMode(0)
            var tipLayoutParams = activityHolder.tip.layoutParams
            // The label is measured here so measuredHeight can be read before layout. This happens
            // before generateActivityType runs further down.
            activityHolder.tip.measure(widthSpec, heightSpec)
            (tipLayoutParams as ViewGroup.MarginLayoutParams).setMarginStart(
                (context.resources.getDimension(R.dimen.dp_16)).toInt()
            )

            // Places the label's middle at the image height; for example, temp 400 and a measured
            // height of 40 give a top margin of 380.
            tipLayoutParams.topMargin = (temp - activityHolder.tip.measuredHeight / 2)
            activityHolder.tip.layoutParams = tipLayoutParams
            activityHolder.tv_local.text = DistanceUtil.calculateDistance(context, bean.lat, bean.lng)
            // startTime must match "yyyy-MM-dd HH:mm". If parsing throws, a fixed fallback text is
            // shown, and a null startTime shows nothing.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val time =
                if (bean.startTime != null) {
                    try {
                        DateUtil.getTimeOnline(sdf.parse(bean.startTime).time) + "后"
                    } catch (e: Exception) {
                        "1个月后"
                    }
                } else {
                    ""
                }
            activityHolder.tv_time.text = time

            // Any signUpStatus other than -1 shows the signed badge, even for an ended activity.
            // Otherwise the ended badge appears only when status is "ended", and the badge is
            // hidden in all other cases.
            if (bean.signUpStatus != -1) {
                activityHolder.signUp.visibility = View.VISIBLE
                activityHolder.signUp.setImageResource(R.mipmap.icon_tag_have_sign)
            } else {
                if (bean.status == "ended") {
                    activityHolder.signUp.visibility = View.VISIBLE
                    activityHolder.signUp.setImageResource(R.mipmap.icon_tag_have_finish)
                } else {
                    activityHolder.signUp.visibility = View.GONE
                }
            }

            if (bean.activityType != null) {
                AppUtils.generateActivityType(context, bean.activityType!!, activityHolder.tip)
            }
            // Requests the image at the computed layout size so the decoded bitmap matches the
            // view.
            Glide.with(context)
                .load(bean.pics?.get(0)?.picUrl)
                .override(layoutParams.width, layoutParams.height)
                .placeholder(R.mipmap.bg_empty_square)
                .centerCrop()
                .into(activityHolder.riv_head)
        } else {
            var layoutParams = activityHolder.riv_head.layoutParams
            layoutParams.width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
            // Cards without pictures use a fixed 1.1 height ratio.
            layoutParams.height = (layoutParams.width * 1.1).toInt()
            temp = (layoutParams.width * 1.1).toInt()
            activityHolder.riv_head.layoutParams = layoutParams
            // Cancels any earlier Glide request on this recycled view so it cannot replace the
            // placeholder set next.
            Glide.with(context).clear(activityHolder.riv_head)
            activityHolder.riv_head.setImageDrawable(context.resources.getDrawable(R.mipmap.bg_empty_square))
            // Resets the badge, time and distance so values from a previously bound item do not
            // remain.
            activityHolder.signUp.visibility = View.GONE
            activityHolder.tv_time.text = ""
            activityHolder.tv_local.text = ""
            // Falls back to a fixed label when activityType is null.
            activityHolder.tip.text = bean.activityType?:"未知"
            if (bean.category == "business") {
                activityHolder.tip.text = "商户"
            }
            var widthSpec = View.MeasureSpec.getMode(0)
            var heightSpec = View.MeasureSpec.getMode(0)
            var tipLayoutParams = activityHolder.tip.layoutParams
            activityHolder.tip.measure(widthSpec, heightSpec)
            (tipLayoutParams as ViewGroup.MarginLayoutParams).setMarginStart(
                (context.resources.getDimension(R.dimen.dp_16)).toInt()
            )
            tipLayoutParams.topMargin = (temp - activityHolder.tip.measuredHeight / 2)
            activityHolder.tip.layoutParams = tipLayoutParams
        }

        activityHolder.tv_title.text = bean.title
        // itemListener is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.onClick {
            if (itemListener != null) {
                itemListener!!.clickItem(bean)
            }
        }
    }

    interface OnItemClickListener {

        fun clickItem(index: ActivityBean)

        fun clickMore()


    }

    /**
     * Looks up the card's views once per holder, so binding does not repeat findViewById.
     */
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_local = view.findViewById(R.id.tv_local) as TextView
        val riv_head = view.findViewById(R.id.riv_0) as EaseImageView
        val tv_time = view.findViewById(R.id.tv_time) as TextView
        val tv_title = view.findViewById(R.id.tv_title) as TextView
        val tip = view.findViewById(R.id.tv_tip) as TextView
        val signUp = view.findViewById<ImageView>(R.id.card_sign)
        val fake_view = view.findViewById<View>(R.id.fake_view)

    }
}
