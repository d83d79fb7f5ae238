/*
 * Lays out a RecyclerView with a header at position 0, one tile per account at positions 1 to
 * mData.size, and a footer at position mData.size + 1. getItemViewType maps each position to 0, 1
 * or 2, and every other method keys off those codes. When the list uses a GridLayoutManager,
 * header and footer take the whole row while tiles take one span each. Tile sizes are worked out
 * from the screen width on every bind. showBottom switches on the footer's ll_btm area and rebinds
 * only the footer.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2

/**
 * The constructor arguments are copied into the m-prefixed fields in init. The list is kept as
 * passed, so the adapter reads that same list.
 */
class TianCaiHomePageAdapter(context: Context, data: ArrayList<AccountBean>, couldSb: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var mContext: Context
    lateinit var mData: ArrayList<AccountBean>
    /**
     * Decides whether the footer's ll_btm is visible. It is set from the constructor and later by
     * showBottom.
     */
    var mCouldSb = false
    init {
        mContext = context
        mData = data
        mCouldSb = couldSb
    }

    /**
     * With 6 accounts, position 0 is type 0, positions 1 to 6 are type 1, and position 7 is type
     * 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            return 0
        else if (position == mData.size + 1)
            return 2
        else return 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The RecyclerView must already have a layout manager when this adapter is attached,
        // otherwise the !! throws.
        val layoutManager = recyclerView.layoutManager!!
        // For any other layout manager the span lookup is left untouched.
        if (layoutManager is GridLayoutManager) {
            // Header and footer span the full row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == 0 || getItemViewType(position) == 2) {
                        layoutManager.spanCount
                    } else 1
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated with attachToRoot false because the RecyclerView adds the view
        // itself.
        val view = when (viewType) {
            0 -> LayoutInflater.from(mContext).inflate(R.layout.layout_tc_head, parent, false)
            1 -> LayoutInflater.from(mContext).inflate(R.layout.item_tian_cai, parent, false)
            else -> LayoutInflater.from(mContext).inflate(R.layout.layout_tc_bottom, parent, false)
        }
        return when (viewType) {
            0 -> {
                TianCaiTopHolder(view)
            }
            1 -> {
                TianCaiHomeViewHolder(view)
            }
            else -> {
                TianCaiBottomHolder(view)
            }
        }
    }

    /**
     * Adds two rows for the header and footer, so an empty list still shows both.
     */
    override fun getItemCount(): Int {
        return mData.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                holder as TianCaiTopHolder
            }
            1 -> {
                // Subtracts one to step past the header, so position 1 reads mData[0].
                val bean = mData[position - 1]
                holder as TianCaiHomeViewHolder
                Glide.with(MyApp.instance().application).load(bean.avatar).centerCrop().placeholder(R.mipmap.icon_default).into(holder.image)

                // Scale factor relative to a 330-unit wide background for three columns
                val scaleX1 = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10f)) / 3 - DensityUtil.dip2px(mContext, 6f)
                // Suppose the screen width is 1080 and dip2px returns 30 and 18. Then scaleX1 =
                // (1080 − 30) / 3 − 18 = 332, and scale1 = 332 / 330 ≈ 1.006.
                val scale1 = scaleX1 / 330f
                val layoutParams = holder.iv_bg.layoutParams
                // The background is designed at 330 × 326 units, so its width comes out close to
                // scaleX1. In the example it becomes 332 × 327, since toInt truncates 327.97.
                layoutParams.width = ((330 * scale1).toInt())
                layoutParams.height = ((326 * scale1).toInt())
                // requestLayout makes the changed params take effect, including on recycled
                // holders.
                holder.iv_bg.requestLayout()

                val layoutParams1 = holder.image.layoutParams
                // The avatar is a 300-unit square, giving 301 × 301 in the example.
                layoutParams1.width = ((300 * scale1).toInt())
                layoutParams1.height = ((300 * scale1).toInt())
                holder.image.requestLayout()

                val layoutParams2 = holder.tv_nick.layoutParams
                // The nickname box is 280 × 50 units, giving 281 × 50 in the example.
                layoutParams2.width = ((280 * scale1).toInt())
                layoutParams2.height = (50 * scale1).toInt()
                holder.tv_nick.requestLayout()
                holder.tv_nick.text = bean.nickname
                // A new listener is set on every bind and captures this row's bean. A tap opens
                // UserDetailActivtiyV2 with that account's userId under the "userId" extra.
                holder.itemView.setOnClickListener(object : NoMultiClickListener() {
                    override fun onNoMultiClick(v: View?) {
                        mContext.startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", bean.userId))
                    }
                })
            }
            2 -> {
                holder as TianCaiBottomHolder
                // The footer's visibility is decided on each bind from mCouldSb.
                if (mCouldSb)
                    holder.ll_btm.visibility = View.VISIBLE
                else holder.ll_btm.visibility = View.GONE
            }
        }
    }

    /**
     * Only the footer position is notified, so only the footer is rebound. The flag is never
     * cleared here.
     */
    fun showBottom() {
        mCouldSb = true
        notifyItemChanged(mData.size + 1)
    }

    inner class TianCaiHomeViewHolder(caiHomeView: View) : RecyclerView.ViewHolder(caiHomeView) {
        var image = caiHomeView.findViewById<ImageView>(R.id.iv_avatar)
        var iv_bg = caiHomeView.findViewById<ImageView>(R.id.iv_bg)
        var tv_nick = caiHomeView.findViewById<TextView>(R.id.tv_nick)
    }

    inner class TianCaiTopHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class TianCaiBottomHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ll_btm = view.findViewById<LinearLayout>(R.id.ll_btm)
    }
}
