/*
 * Shows AccountBean entries as square avatar tiles from item_i_can, each with the liked user's
 * avatar and name and the mutual marker hidden. Tile size comes from the screen width minus 30dp,
 * split three ways. Tapping a tile opens UserDetailActivtiyV2 for that entry's likeUserId. The
 * list is assigned and not copied, so later changes to it need a notify call on the adapter.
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
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import org.jetbrains.anko.onClick

class BarInterestAdapter(context: Context, data: ArrayList<AccountBean>) :
        RecyclerView.Adapter<BarInterestAdapter.ICanViewHolder>() {

    lateinit var mContext: Context
    lateinit var mData: ArrayList<AccountBean>

    init {
        mContext = context
        mData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ICanViewHolder {
        // Inflates with the parent's context, while image loading and navigation use the context
        // passed to the constructor.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_i_can, parent, false)
        return ICanViewHolder(view)
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ICanViewHolder, position: Int) {
        val bean: AccountBean = mData[position]
        Glide.with(mContext).load(bean.likeUserAvatar).placeholder(R.mipmap.icon_default).centerCrop().into(holder.iv_head)
        val layoutParams = holder.iv_head.layoutParams
        // If getScreenWidth returns 1080 and dip2px returns 90, each side is (1080 - 90) / 3 =
        // 330. Integer division drops any remainder.
        layoutParams.width = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30f)) / 3
        // Uses the same formula as the width so the avatar stays square.
        layoutParams.height = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30f)) / 3
        // This adapter never shows the marker. Setting it on every bind keeps recycled views
        // consistent.
        holder.iv_each.visibility = View.INVISIBLE
        holder.tv_text.text = bean.likeUserName

        // The handler is replaced on each bind, so it captures the bean bound to this position.
        holder.itemView.onClick {
             val intent = Intent(mContext, UserDetailActivtiyV2::class.java)
             intent.putExtra("userId", bean.likeUserId)
            mContext.startActivity(intent)
        }

    }

    /**
     * Holds the same three view ids as BarAdapter's holder, since both adapters inflate the same
     * layout.
     */
    inner class ICanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_head = itemView!!.findViewById<EaseImageView>(R.id.iv_pic)
        var iv_each = itemView!!.findViewById<EaseImageView>(R.id.iv_each_other)
        var tv_text = itemView!!.findViewById<TextView>(R.id.tv_distance)
    }

}
