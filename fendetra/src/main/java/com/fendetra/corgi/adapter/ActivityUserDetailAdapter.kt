/*
 * Shows ActivityBean items as square-ish grid tiles. Each tile height is one third of the screen
 * width minus 10 dp. The tile's image comes from the video cover or the first picture, depending
 * on category. A small overlay icon marks multi-picture, video or other activity items. Tapping a
 * tile opens NewActivityDetailActivity with the bean id.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import org.jetbrains.anko.onClick

class ActivityUserDetailAdapter(context: Context, data: ArrayList<ActivityBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemListener: ActivityUserDetailAdapter.OnItemClickListener? = null
    var mFocusType: Int = 0
    var mLng: Double = 0.0
    var mLat: Double = 0.0
    private var dataList: ArrayList<ActivityBean> = data
    private var context: Context = context

    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
        fun clickPic(url: String, view: View)
    }

    fun setOnItemClickListener(litstener: ActivityUserDetailAdapter.OnItemClickListener) {
        this.itemListener = litstener
    }


    /**
     * Holds the tile image and the overlay icon view, which are looked up once per inflated item.
     */
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val riv_head: EaseImageView = view.findViewById(R.id.eiv)
        val tv = view.findViewById<ImageView>(R.id.tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_zan_for_adapter, parent, false)
        return ActivityViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataList[position]
        val activityViewHolder = holder as ActivityViewHolder

        // A 1080 px screen at 3x density gives 1080 / 3 - 30 = 330 px.
        activityViewHolder.riv_head.layoutParams.height = DensityUtil.getScreenWidth(context) / 3 - DensityUtil.dip2px(context, 10f)
        // The height was changed on the existing params object without assigning it back, so a
        // layout pass has to be requested explicitly.
        activityViewHolder.riv_head.requestLayout()

        // Video beans show coverUrl. All other categories use the picture chosen by
        // AppUtils.fetchActivityFirstPic.
        if (bean.category == "video") {
            Glide.with(context).load(bean.coverUrl).placeholder(R.mipmap.bg_empty_square).centerCrop()
                .into(activityViewHolder.riv_head)
        } else {
            Glide.with(context).load(AppUtils.fetchActivityFirstPic(bean)).placeholder(R.mipmap.bg_empty_square)
                .centerCrop().into(activityViewHolder.riv_head)
        }

        // Visibility is restored on every bind because a single-picture bean may have hidden this
        // recycled view.
        activityViewHolder.tv.visibility = View.VISIBLE
        // For image and attendance beans, one picture hides the icon and several pictures show the
        // more-pictures icon. If pics is null, no icon is set.
        if (bean.category != null && (bean.category == "image" || bean.category == "attendance")) {
            if (bean.pics != null) {
                if (bean.pics!!.size == 1) {
                    activityViewHolder.tv.visibility = View.INVISIBLE
                } else {
                    activityViewHolder.tv.setImageResource(R.mipmap.icon_more_pics)
                }
            }
        } else if (bean.category == "video") {
            // Video beans show the play icon, and any other category shows the activity icon.
            activityViewHolder.tv.setImageResource(R.mipmap.aliyun_svideo_play)
        } else {
            activityViewHolder.tv.setImageResource(R.mipmap.icon_small_activity)
        }

        holder.itemView.onClick {
            // The detail screen receives the bean id under the "PassActivityItemID" extra. The
            // registered item listener is not called here.
            context.startActivity(Intent(context,NewActivityDetailActivity::class.java).putExtra("PassActivityItemID",bean.id))
        }
    }

    /**
     * Stores the focus type and coordinates in the public fields; lng is passed before lat.
     */
    fun setFocusType(focusType: Int, lng: Double, lat: Double) {
        mFocusType = focusType
        mLat = lat
        mLng = lng
    }
}
