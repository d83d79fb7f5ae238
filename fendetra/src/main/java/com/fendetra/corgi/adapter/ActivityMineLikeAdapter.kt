/*
 * Binds ActivityBean items into the item_mine_publish card layout, showing cover image, category
 * badge, author avatar and nickname, title with mentions, like count and like toggle. Each view
 * holder chooses the cover URL and badge from the bean's category. It then sizes the cover's
 * height from the stored width and height, or from the loaded bitmap when either is zero. Item
 * clicks and like toggles go to the OnItemClickListener, which has to be set before any of them
 * fires.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.makeContent
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.welrenor.x.spedit.view.SpXTextView

import de.hdodenhof.circleimageview.CircleImageView

class ActivityMineLikeAdapter(tContext: Context) : RecyclerArrayAdapter<ActivityBean>(tContext) {
    /**
     * lateinit, so a click or like toggle before setOnItemClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemListener: OnItemClickListener
    var imageView: ImageView? = null
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = null
    var userNickname: String = ""
    var userAvatar: String = ""

    /**
     * Nickname and avatar are read from the application singleton once, at construction, so later
     * profile changes do not reach this adapter.
     */
    init {
        gsyVideoOptionBuilder = GSYVideoOptionBuilder()
        userNickname = MyApp.instance().userInfo.nickname
        userAvatar = MyApp.instance().userAvatar
    }

    fun setOnItemClickListener(litstener: OnItemClickListener) {
        this.itemListener = litstener;
    }

    /**
     * attachToRoot is false: the parent only supplies layout params, and the RecyclerView adds the
     * view itself.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_mine_publish, parent, false)
        return MyPublishViewHolder(view)
    }

    inner class MyPublishViewHolder(view: View) : BaseViewHolder<ActivityBean>(view) {
        var iv_cover = view.findViewById<ImageView>(R.id.iv_cover)
        val tv_content = view.findViewById<SpXTextView>(R.id.tv_content)
        val iv_avatar = view.findViewById<CircleImageView>(R.id.iv_avatar)
        val tv_nickname = view.findViewById<TextView>(R.id.tv_nickname)
        val tv_love_number = view.findViewById<TextView>(R.id.tv_love_number)
        val iv_like_like = view.findViewById<ShineButton>(R.id.iv_like_like)
        var iv_tag_type = view.findViewById<ImageView>(R.id.iv_tag_type)
        /**
         * Half the screen width less 10dp, in pixels with integer division; e.g. 1080px screen and
         * 10dp = 30px gives (1080 - 30) / 2 = 525.
         */
        val singleWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 10f)) / 2
        /**
         * Holds the pending bitmap request so a recycled holder can cancel it before binding a new
         * bean.
         */
        private var coverTarget: SimpleTarget<Bitmap>? = null

        override fun setData(bean: ActivityBean) {
            super.setData(bean)
            var cover = ""
            // Any unrecognised category leaves cover empty and hides the badge.
            when (bean.category) {
                "activity" -> {
                    cover = AppUtils.fetchActivityFirstPic(bean)
                    iv_tag_type.visibility = View.VISIBLE
                    iv_tag_type.setImageResource(R.mipmap.icon_small_activity)
                }
                "video" -> {
                    cover = bean.coverUrl ?: ""
                    iv_tag_type.visibility = View.VISIBLE
                    iv_tag_type.setImageResource(R.mipmap.icon_small_play)
                }
                "attendance" -> {
                    cover = AppUtils.fetchActivityFirstPic(bean)
                    // Photo posts show the multi-picture badge only when there is more than one
                    // picture; zero, one or null pictures hide it.
                    if (bean.pics != null && bean.pics!!.size > 1) {
                        iv_tag_type.visibility = View.VISIBLE
                        iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        iv_tag_type.visibility = View.GONE
                    }
                }
                "image" -> {
                    cover = AppUtils.fetchActivityFirstPic(bean)
                    if (bean.pics != null && bean.pics!!.size > 1) {
                        iv_tag_type.visibility = View.VISIBLE
                        iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        iv_tag_type.visibility = View.GONE
                    }
                }
                "business" -> {
                    // Business posts use the bar logo as cover, while the badge still depends on
                    // the picture count.
                    cover = bean.barDetail?.logo ?: ""
                    if (bean.pics != null && bean.pics!!.size > 1) {
                        iv_tag_type.visibility = View.VISIBLE
                        iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        iv_tag_type.visibility = View.GONE
                    }
                }
                else -> {
                    iv_tag_type.visibility = View.GONE
                }
            }
            Glide.with(context).load(bean.userDetail?.avatar + AppUtils.picthum).centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(iv_avatar)
            // An empty title hides the text view, so no blank row is left.
            if (AppUtils.getActivityTitle(bean).isEmpty()) {
                tv_content.visibility = View.GONE
            } else {
                tv_content.visibility = View.VISIBLE
                // Tapping a mention opens the user detail route, and only when the bean carries
                // user details.
                tv_content.makeContent(AppUtils.getActivityTitle(bean),
                        bean.mentionUserIds, 0) {
                    if (bean.userDetail != null)
                        ARouter.getInstance()
                                .build("/user/detail")
                                .withString("userId", bean.userDetail?.userId)
                                .navigation()
                }
            }
            tv_nickname.text = bean.userDetail?.nickname ?: ""
            tv_love_number.text = bean.likeCount.toString()


            // Clearing the earlier request, drawable and custom target first stops an image for a
            // previously bound bean from arriving late on this recycled row.
            Glide.with(context).clear(iv_cover)
            iv_cover.setImageDrawable(null)
            coverTarget?.let { Glide.with(context).clear(it) }
            coverTarget = null
            // A zero dimension means the size is unknown. Sending it to setImageWH would divide by
            // zero, so the bitmap is loaded first.
            if (bean.width == 0f || bean.height == 0f) {
                // Size unknown: load the bitmap first and size the cover from it
                coverTarget = Glide.with(context).asBitmap()
                        .load(cover)
                        .centerCrop()
                        .placeholder(R.mipmap.bg_empty_square)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // E.g. a 600x1200 bitmap gives 0.5, which is clamped to 0.75, so
                                // with singleWidth 525 the height becomes 700.
                                var wScale = resource.width.toFloat() / resource.height.toFloat()

                                if (wScale <= 0.75)
                                    wScale = 0.75f
                                iv_cover.layoutParams.height = (singleWidth / wScale).toInt()
                                iv_cover.setImageBitmap(resource)
                            }
                        })
            } else {
                setImageWH(bean.width, bean.height, iv_cover, singleWidth)
                Glide.with(context).load(cover).into(iv_cover)
            }

            // Only hasLike == 1 counts as liked; every other value shows the toggle unchecked.
            if (bean.hasLike == 1) {
                iv_like_like.setChecked(true)
            } else {
                iv_like_like.setChecked(false)
            }
            // The position is looked up from the bean when the toggle fires, not when the row was
            // bound, so it follows later changes to the list.
            iv_like_like.setOnCheckStateChangeListener { view, checked ->
                itemListener.clickLike(this@ActivityMineLikeAdapter.getPosition(bean), checked)
            }

            itemView.setOnClickListener {
                itemListener.clickItem(bean)
            }
        }
    }


    /**
     * The height is width-to-height-driven with a floor on the ratio: 1000x500 gives 2, so 525 / 2
     * = 262; any ratio at or below 0.75 caps the height at singleWidth / 0.75.
     */
    fun setImageWH(width: Float, height: Float, iv: ImageView, singleWidth: Int) {
        var wScale = width / height

        //设置长短图显示
        if (wScale <= 0.75)
            wScale = 0.75f
        iv.layoutParams.height = (singleWidth.toFloat() / wScale).toInt()
    }


    /**
     * Callbacks the host implements. clickItem receives the bound bean, and clickLike receives the
     * adapter position and the new checked state.
     */
    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
        fun clickPics(index: Int, view: ImageView, pics: List<PicBean>)
        fun clickLike(position: Int, isChecked: Boolean)
    }

}
