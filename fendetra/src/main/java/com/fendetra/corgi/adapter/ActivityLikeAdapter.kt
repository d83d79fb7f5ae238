/*
 * RecyclerView adapter that binds each ActivitySimpleBean to a Glide-loaded picture and a small
 * activity badge. onBindViewHolder chooses the click behaviour from the item's category. Some
 * categories open NewActivityDetailActivity directly. The others report to an OnItemClickListener,
 * which must be set through setOnItemClickListener before such a click happens. setFocusType only
 * stores a focus type and coordinates in public fields.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.bean.ActivitySimpleBean
import kotlinx.android.synthetic.main.item_zan_for_mine_adapter.view.*
import org.jetbrains.anko.onClick

class ActivityLikeAdapter (
    private var context: Context, data: ArrayList<ActivitySimpleBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: ArrayList<ActivitySimpleBean> = data

    /**
     * lateinit, so tapping a business row or an image/attendance picture before
     * setOnItemClickListener is called throws UninitializedPropertyAccessException.
     */
    private lateinit var itemListener: OnItemClickListener
    fun setOnItemClickListener(litstener: OnItemClickListener) {
        this.itemListener = litstener
    }
    var mFocusType = 0
    var mLat = 0.0
    var mLng = 0.0


    override fun onCreateViewHolder(
        parent: ViewGroup,viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_zan_for_mine_adapter, parent, false)
        return ActivityViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val riv_head: EaseImageView = view.eiv
        val tv = view.tv
        val fl =  view.fl
    }
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val bean = dataList[position]

        (holder as ActivityViewHolder).run {
            Glide.with(context)
                .load(bean.picUrl)
                .placeholder(R.mipmap.bg_empty_square)
                .centerCrop()
                .into(riv_head)


            // The category picks the badge and the click target; any category not listed behaves
            // like "activity" and opens the detail screen with the activity id under the key
            // PassActivityItemID.
            when(bean.category ){
                "activity" ->{
                    tv.visibility = View.VISIBLE
                    tv.setImageResource(R.mipmap.icon_small_activity)
                    holder.itemView.onClick {
                        context.startActivity(Intent(context, NewActivityDetailActivity::class.java)
                                .putExtra("PassActivityItemID",bean.activityId))
                    }
                }
                "business" ->{
                    tv.visibility = View.VISIBLE
                    tv.setImageResource(R.mipmap.icon_small_activity)
                    // Business rows hand the id to the host listener instead of starting a screen
                    // here.
                    holder.itemView.onClick { itemListener.clickItem(bean.activityId) }
                }
                "image","attendance" ->{
                    tv.visibility = View.GONE
                    holder.itemView.setOnClickListener(null)
                    riv_head.onClick {
                        // The clicked view is riv_head itself, so the cast to EaseImageView holds.
                        it?.run { itemListener.clickPic(bean.picUrl,it as EaseImageView) } }
                }
                else ->{
                    tv.visibility = View.VISIBLE
                    tv.setImageResource(R.mipmap.icon_small_activity)
                    holder.itemView.onClick {
                        context.startActivity(Intent(context, NewActivityDetailActivity::class.java)
                                .putExtra("PassActivityItemID",bean.activityId))
                    }
                }
            }
        }
    }
    
    interface OnItemClickListener {
        fun clickPic(url: String, view: EaseImageView)
        fun clickItem(activityId: String)
    }
    
    /**
     * Takes longitude before latitude; each value is stored in its matching field.
     */
    fun setFocusType(i: Int, lng: Double, lat: Double) {
        mFocusType = i
        mLat = lat
        mLng = lng
    }

}
