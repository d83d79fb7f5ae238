/*
 * Binds liked ActivityBean items into cards: category picks the cover source and a small type
 * badge, then avatar, nickname, content and like count are filled. The cover is loaded as a bitmap
 * so its height can follow the image's aspect ratio at a fixed half-screen width. Toggling the
 * like button reports back through the OnItemClickListener, so setOnItemClickListener must be
 * called before any user can toggle a like.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.welrenor.x.spedit.view.SpXTextView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.List

class ActivityMineLikedAdapter(tContext: Context) : RecyclerArrayAdapter<ActivityBean>(tContext) {

    /**
     * Being lateinit, a like toggle before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemListener: OnItemClickListener
    var imageView: ImageView? = null
    var touchPoint: Point? = null
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()
    /**
     * Read once from MyApp when the adapter is built, so later changes to the user's info are not
     * picked up here.
     */
    var userNickname: String = MyApp.instance().userInfo.nickname
    var userAvatar = MyApp.instance().userAvatar

    fun setOnItemClickListener(litstener: OnItemClickListener) {
        itemListener = litstener
    }

    /**
     * Every viewType inflates the same item_mine_publish layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return MyPublishViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_mine_publish, parent, false))
    }


    inner class MyPublishViewHolder(view: View) : BaseViewHolder<ActivityBean>(view) {
        var iv_cover = view.findViewById<ImageView>(R.id.iv_cover)!!
        val tv_content = view.findViewById<SpXTextView>(R.id.tv_content)!!
        val iv_avatar = view.findViewById<CircleImageView>(R.id.iv_avatar)!!
        val tv_nickname = view.findViewById<TextView>(R.id.tv_nickname)!!
        val tv_love_number = view.findViewById<TextView>(R.id.tv_love_number)!!
        val iv_like_like = view.findViewById<ShineButton>(R.id.iv_like_like)!!
        var iv_tag_type = view.findViewById<ImageView>(R.id.iv_tag_type)!!
        /**
         * Width of one column: screen width less a 10dp gap, halved; for example, a 1080px screen
         * where 10dp is 30px gives (1080 - 30) / 2 = 525.
         */
        val singleWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 10f)) / 2

        override fun setData(bean: ActivityBean) {
            super.setData(bean)
            var pic = ""

            //封面图展示
            when (bean.category) {
                "video" -> {
                    // Video uses its own cover and always shows the play badge; a null coverUrl
                    // becomes an empty string.
                    pic = bean.coverUrl ?: ""
                    iv_tag_type.visibility = View.VISIBLE
                    iv_tag_type.setImageResource(R.mipmap.icon_small_play)
                }
                "image" -> {
                    pic = AppUtils.fetchActivityFirstPic(bean)
                    // The several-pics badge appears only for more than one picture; null or a
                    // single picture hides it, so a recycled view never keeps an old badge.
                    if (bean.pics != null && bean.pics!!.size > 1) {
                        iv_tag_type.visibility = View.VISIBLE
                        iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        iv_tag_type.visibility = View.GONE
                    }
                }
                "activity" -> {
                    pic = AppUtils.fetchActivityFirstPic(bean)
                    iv_tag_type.visibility = View.VISIBLE
                    iv_tag_type.setImageResource(R.mipmap.icon_small_activity)
                }
                "attendance" -> {
                    pic = AppUtils.fetchActivityFirstPic(bean)
                    if (bean.pics != null && bean.pics!!.size > 1) {
                        iv_tag_type.visibility = View.VISIBLE
                        iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        iv_tag_type.visibility = View.GONE
                    }
                }
                "business" -> {
                    // Business items take the cover from barDetail's logo, yet the badge still
                    // depends on the item's pics count.
                    pic = bean.barDetail?.logo ?: ""
                    if (bean.pics != null && bean.pics!!.size > 1) {
                        iv_tag_type.visibility = View.VISIBLE
                        iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        iv_tag_type.visibility = View.GONE
                    }
                }
                else -> {
                    // Unknown categories hide the badge and keep pic at its initial value.
                    iv_tag_type.visibility = View.GONE
                }
            }


            //设置头像
            Glide.with(context).load(bean.userDetail?.avatar).into(iv_avatar)


            tv_content.text = bean.content
            tv_nickname.text = bean.userDetail?.nickname ?: ""
            // Appending "" turns the numeric like count into text.
            tv_love_number.text = bean.likeCount.toString() + ""

            //计算图片宽度
            Glide.with(context).asBitmap().load(pic).centerCrop().placeholder(R.mipmap.bg_empty_square)
                    .override(Target.SIZE_ORIGINAL)
                    .into(object : BitmapImageViewTarget(iv_cover) {

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Width divided by height as a float; the 0.75 floor caps height at
                            // about 1.33 times the column width, so tall images are cropped rather
                            // than stretched.
                            var scale = resource.width.toFloat() / resource.height
                            if (scale <= 0.75f) {
                                scale = 0.75f
                            }
                            val iwidth = singleWidth
                            // Example with singleWidth 525: a 600x1200 image gives 0.5, raised to
                            // 0.75, so height is 700; a 1200x600 image gives 2.0, so height is 262
                            // after truncation.
                            val iheight = (iwidth / scale).toInt()

                            iv_cover.layoutParams.height=iheight
                            iv_cover.setImageBitmap(resource)
                        }
                    })

            // Only the value 1 counts as liked; any other value shows the button unchecked.
            if (bean.hasLike == 1) {
                iv_like_like.setChecked(true)
            } else {
                iv_like_like.setChecked(false)
            }


            // The listener is attached after the checked state is restored, and getPosition(bean)
            // looks up the index when the user toggles, not when the view was bound, so it follows
            // the bean if the list has shifted.
            iv_like_like.setOnCheckStateChangeListener { view, checked ->
                itemListener.clickLike(getPosition(bean), checked)
            }

        }
    }

    private var mHits = LongArray(2)
    private var mHasDoubleClick = false
    private var mHasDoubleTime = 0


    /**
     * In this adapter only clickLike is invoked; the other callbacks are declared for implementers
     * but not triggered here.
     */
    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
        fun showMore(bean: ActivityBean)
        fun clickAvatar(userId: String)

        fun clickLike(position: Int, isChecked: Boolean)
        fun clickComment(position: Int)
        fun clickShare(position: Int)
        fun clickZanList(position: Int)
        fun clickPics(index: Int, view: ImageView, pics: List<PicBean>)
        fun clickImageDetail(imageId: String)
    }
}
