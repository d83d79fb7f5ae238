/*
 * Turns two lists of ActivityBean into one RecyclerView sequence with a title row before each
 * non-empty section: mHotData entries come first, then mData entries. getItemCount,
 * getItemViewType and onBindViewHolder repeat the same header offset arithmetic, so all three read
 * the lists' current sizes and must stay in step. Item rows show the first picture as a thumbnail
 * and open NewActivityDetailActivity with the bean's id on tap.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity

import java.util.ArrayList

import org.jetbrains.anko.onClick

/**
 * 报名/可以适配器
 */
class SignUpNeedAdapter(var mContext: Context, var mData: ArrayList<ActivityBean>,var mHotData: ArrayList<ActivityBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holder for item rows: iv_head receives the thumbnail, while iv_each is only toggled between
     * visible and gone.
     */
    inner class ICanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_head = itemView.findViewById<EaseImageView>(R.id.iv_pic)
        var iv_each: EaseImageView = itemView.findViewById(R.id.iv_each_other)

    }

    /**
     * Holder shared by both header types; only the text set in onBindViewHolder differs between
     * them.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_text = itemView.findViewById<TextView>(R.id.item_text)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 0 and 2 are headers sharing one layout; every other type, in practice 1, gets the
        // item layout.
        if (viewType == 0 || viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_text_sign, parent, false)
            return TitleViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sign_up, parent, false)
            return ICanViewHolder(view)

        }
    }

    override fun getItemCount(): Int {
        // Each non-empty list adds its own size plus one header row, and an empty list adds
        // nothing, so two empty lists give zero rows. Example: 3 hot and 2 recent entries give 4 +
        // 3 = 7 rows.
        return if (mData.size == 0) {
            0
        } else {
            mData.size + 1
        }+
                if (mHotData.size == 0) {
                    0
                } else {
                    mHotData.size + 1
                }
    }

    override fun getItemViewType(position: Int): Int {
        // With hot entries, position 0 is the hot header (type 0) and position mHotData.size+1 is
        // the second header (type 2); without them, position 0 is the only header and takes type
        // 2. Example: 3 hot entries put headers at 0 and 4 and items at 1–3 and 5–6.
        return if(mHotData.size>0){
            when (position) {
                0 -> {
                    0
                }
                mHotData.size+1 -> {
                    2
                }
                else -> {
                    1
                }
            }
        }else{
            when (position) {
                0 -> {
                    2
                }
                else -> {
                    1
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val holder = holder as TitleViewHolder
                holder.iv_text.text="热门打卡"
                holder.iv_text.paint.isFakeBoldText=true



            }
            1 -> {
                val holder = holder as ICanViewHolder
                val bean: ActivityBean
                if(mHotData.size>0){
                    // Positions before the second header index mHotData after skipping one header;
                    // later positions skip both headers and every hot row. Example with 3 hot
                    // entries: position 2 gives mHotData[1], position 6 gives mData[6-3-2], which
                    // is mData[1].
                    bean=if(position<(mHotData.size+1)){
                        mHotData[position - 1]
                    }else{
                        mData[position-mHotData.size-2]
                    }
                }else{
                    bean=mData[position - 1]
                }
                var pic: PicBean? = null
                // Stays empty when the bean has no pictures or the first picture has a null
                // picUrl, and the load below then uses only the suffix.
                var newPicUrl: String = ""
                if (bean.pics!=null&&bean.pics!!.size > 0) {
                    pic = bean.pics?.get(0)
                    if (pic?.picUrl != null) newPicUrl = pic.picUrl!!
                    // Shown only for more than one picture; rows without pictures hide it in the
                    // else branch below.
                    if (bean.pics!!.size > 1) {
                        holder.iv_each.visibility = View.VISIBLE
                    } else {
                        holder.iv_each.visibility = View.GONE
                    }

                } else {
                    holder.iv_each.visibility = View.GONE
                }

                // The style suffix is appended to the first picture's URL, and disk caching is
                // turned off for these thumbnails.
                Glide.with(mContext).load(newPicUrl + "?x-oss-process=style/thumbnail")
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iv_head)


                // The listener captures this bind's bean, so the id passed under
                // PassActivityItemID belongs to the row as last bound.
                holder.itemView.onClick {
                    val intent = Intent(mContext, NewActivityDetailActivity::class.java)
                    intent.putExtra("PassActivityItemID", bean.id)
                    mContext.startActivity(intent)


                }

            }
            2 -> {
                val holder = holder as TitleViewHolder
                holder.iv_text.text="近期打卡"
                holder.iv_text.paint.isFakeBoldText=true



            }

        }

    }
}
