/*
 * Binds a list of account records to RecyclerView cards, each showing one large picture, up to
 * three bordered thumbnails, a name-and-age line, and a line with height, weight and distance. A
 * CardAdapterHelper is passed every view the adapter creates and binds. Each account's nowPicPos
 * holds which picture is selected. Tapping the main image or a thumbnail updates nowPicPos and
 * moves the highlighted border, so the selection is kept on the record and restored when the card
 * is bound again.
 */
package com.fendetra.corgi.widget.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.RadiusImageView
import com.fendetra.corgi.R

import org.jetbrains.anko.onClick

class CardAdapter(val mContext: Context,private val mList:ArrayList<AccountBean>) : RecyclerView.Adapter<CardAdapter.ViewHolder>() {
    private val mCardAdapterHelper = CardAdapterHelper()
    /**
     * Square pixel size that Glide decodes the main picture to: the screen width minus 90dp. For
     * example, a 1080px screen at density 3 gives 1080 - 270 = 810. It is computed once, when the
     * adapter is built.
     */
    var picHeght = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 90f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.view_card_item, parent, false)
        mCardAdapterHelper.onCreateViewHolder(parent, v)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: CardAdapter.ViewHolder, position: Int) {
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, itemCount)
        // The first main image comes from an AppUtils helper given the whole account, not from
        // pics[nowPicPos].
        Glide.with(mContext).load(AppUtils.fetchUserOnlyPicsAvatarMoreDetail(mContext,mList[position])).centerCrop().override(picHeght, picHeght).placeholder(R.mipmap.icon_default).into(holder.mImageView)
        val mLayoutParams = holder.mImageView.layoutParams
        // Copies the layout width into the height so the main image is square.
        mLayoutParams.height = mLayoutParams.width
        holder.mImageView.layoutParams = mLayoutParams

        val pickBenObj = mList[position]
        val picslen = pickBenObj.pics as MutableList<PicBean>
        val mutableListOf = mutableListOf(holder.scale_0,holder.scale_1,holder.scale_2)
        // Recycled holders may still carry borders and visibility from another account, so all
        // three thumbnails are reset to a white border and hidden before binding.
        mutableListOf.forEach {
            it.setBorderColor(mContext.resources.getColor(R.color.white))
            it.visibility = View.GONE
        }
        // getOrNull leaves no thumbnail highlighted when nowPicPos is 3 or more, because only
        // three thumbnails exist.
        if (pickBenObj.nowPicPos < picslen.size) mutableListOf.getOrNull(pickBenObj.nowPicPos)?.setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
        // Tapping the main image cycles to the next picture and moves the highlight
        holder.mImageView.setOnClickListener {
            // With no pictures there is nothing to cycle to, so the tap is ignored.
            if (picslen.isEmpty()) return@setOnClickListener
            mutableListOf.getOrNull(pickBenObj.nowPicPos)?.setBorderColor(mContext.resources.getColor(R.color.white))
            // Advances and wraps around. With four pictures, nowPicPos goes 3 -> 4 -> 0, and while
            // it is 3 no thumbnail is highlighted.
            pickBenObj.nowPicPos++
            if (pickBenObj.nowPicPos>=picslen.size)pickBenObj.nowPicPos = 0
            mutableListOf.getOrNull(pickBenObj.nowPicPos)?.setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
            Glide.with(mContext).load(picslen.get(pickBenObj.nowPicPos).picUrl+AppUtils.pic400).centerCrop().override(picHeght, picHeght).placeholder(R.mipmap.icon_default).into(holder.mImageView)
        }
        // At most three thumbnails are shown
        for (i in 0..picslen.size-1){
            if (i>=3)break
            mutableListOf[i].visibility = View.VISIBLE
            Glide.with(mContext).load(picslen.get(i).picUrl+AppUtils.picthum).centerCrop().placeholder(R.mipmap.icon_default).into(mutableListOf[i])
            // Each listener captures its own index i and selects that picture directly, instead of
            // stepping through the list.
            mutableListOf[i].onClick {
                mutableListOf.getOrNull(pickBenObj.nowPicPos)?.setBorderColor(mContext.resources.getColor(R.color.white))
                pickBenObj.nowPicPos = i
                mutableListOf[pickBenObj.nowPicPos].setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
                Glide.with(mContext).load(picslen.get(i).picUrl+AppUtils.pic400).centerCrop().override(picHeght, picHeght).placeholder(R.mipmap.icon_default).into(holder.mImageView)

            }
        }

        // Distance is worked out from the account's stored latitude and longitude.
        val distance = DistanceUtil.calculateDistance(mContext,pickBenObj.lat, pickBenObj.lng)
        holder.nick.text = pickBenObj.nickname+","+DateUtil.getAge(pickBenObj.birthday)
        holder.nick.paint.isFakeBoldText = true
        holder.sub.text = "${pickBenObj.height}cm,${pickBenObj.weight}kg,"+distance
        holder.sub.paint.isFakeBoldText = true
        holder.more.setOnClickListener {  }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Looks up the card's views once per holder. The main image id comes from the easeui R class,
     * not this module's.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImageView: ImageView = itemView.findViewById(com.hyphenate.easeui.R.id.iv_avatar)
        val scale_0: RadiusImageView = itemView.findViewById(R.id.scale_0)
        val scale_1: RadiusImageView  = itemView.findViewById(R.id.scale_1)
        val scale_2: RadiusImageView  = itemView.findViewById(R.id.scale_2)
        val nick: TextView = itemView.findViewById(R.id.nick)
        val more : LinearLayout = itemView.findViewById(R.id.more)
        val sub: TextView = itemView.findViewById(R.id.sub)
        val fl_kick_him: FrameLayout  = itemView.findViewById(R.id.fl_kick_him)
        val iv_kick: ImageView = itemView.findViewById(R.id.iv_kick)
    }
}
