/*
 * Drives a RecyclerView for an activity detail screen: position 0 is a full-width header that
 * shows the single activityBean, and every later position shows one related activity from the list
 * in a staggered grid cell. The header's Kotlin-side state is nowLatlng, read once from
 * preferences at construction, which each grid cell uses to show its distance from that point.
 * Clicks go out through the OnItemClickListener set by the host, and the header chat button opens
 * ChatMainActivity in both callback paths. Adapter positions are shifted by one, so grid item n
 * reads dataList[n - 1].
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.GuideEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.LiaoCallBack
import com.fendetra.commonmodule.util.LiaoHelper
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.NumberUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ChatMainActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.util.DemoHelper
import com.eightbitlab.rxbus.Bus

import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.onClick

/**
 * data is kept by reference as dataList rather than copied, so later changes to that list show
 * after the host notifies the adapter.
 */
class ActivityDetailAdapter(private val context: Context, data: ArrayList<ActivityBean>,var activityBean: ActivityBean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var nowLatlng: LatLng? = null
    init {//只获取一次
        val parseDouble = PreferencesUtils.getString(context, SharePrefrenceConstants.REALLAT, "39.91757038")
                .toDouble()
        val parseDouble1 = PreferencesUtils.getString(context, SharePrefrenceConstants.REALLNG, "116.39705658")
                .toDouble()
        nowLatlng = LatLng(parseDouble, parseDouble1)
    }
     var TYPE_HEADER = 0
         private set
     val TYPE_NORMAL = 1

    private var dataList: ArrayList<ActivityBean>
    private var itemListener: OnItemClickListener? = null

    /**
     * Host callbacks: clickItem for a grid cell, clickLoud for the header boost button, and
     * clickManage for the owner-only manage button.
     */
    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
        fun clickLoud()
        fun clickManage()
    }

    fun setOnItemClickListener(litstener: OnItemClickListener) {
        itemListener = litstener

    }
    init {
        dataList = data
    }

    /**
     * Header and grid cells share one StaggeredGridLayoutManager, so the layout params cast needs
     * that manager on the parent; the header stays full span and normal cells drop back to a
     * single column.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var view: View
                view = if (viewType == TYPE_HEADER) {
            inflater.inflate(R.layout.layout_head_activity_detail, parent, false)
        }else{
            inflater.inflate(R.layout.item_activity_for_adapter, parent, false)
        }
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        layoutParams.isFullSpan = true

        return when (viewType) {
            TYPE_HEADER -> {
                TopViewHolder(view)
            }
            TYPE_NORMAL -> {
                layoutParams.isFullSpan = false
                OneViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_for_adapter, parent, false)
                OneViewHolder(view)
            }
        }

    }

    /**
     * One extra slot for the header, so an empty list still shows the header alone.
     */
    override fun getItemCount(): Int {
        return dataList.size + 1

    }

     override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopViewHolder) {
            val h: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // The viewer owns the activity when its userId matches the signed-in user; the owner
            // gets the manage controls, and everyone else gets the chat row.
            if (activityBean.userDetail?.userId == MyApp.instance().userInfo.userId) {
                holder.tv_chat.visibility = View.GONE
                holder.tv_manage.visibility = View.VISIBLE
                holder.rl_loadly.visibility = View.VISIBLE
                holder.tv_manage.onClick { itemListener?.clickManage() }
            }else{
                holder.tv_chat.visibility = View.VISIBLE
                holder.tv_manage.visibility = View.GONE
                holder.rl_loadly.visibility = View.GONE
                if (activityBean.userDetail!=null)
                {
                    // A follow state of "3" picks the direct chat label "和他私聊"; any other value
                    // shows "撩一下".
                    if(activityBean.userDetail!!.isFollowed=="3"){
                        holder.tv_chatTo.text = "和他私聊"
                    }
                    else{
                        holder.tv_chatTo.text = "撩一下"
                    }
}
            }
            // Registers the user under the "corgi"-prefixed id, then calls liaoSbEvent. On failure
            // or on success it shows a toast and opens ChatMainActivity with the same prefixed id,
            // nickname and avatar, so the chat opens either way. The !! calls make this click
            // throw if userDetail is null.
            holder.tv_chatTo.onClick {

                DemoHelper.getInstance().saveUser("corgi"+activityBean.userDetail?.userId, activityBean.userDetail!!.nickname, AppUtils.fetchUserAvatar(context, activityBean.userDetail))
                val mUserId = activityBean.userDetail!!.userId
                val mUserBean = activityBean.userDetail
                LiaoHelper.getInstance().liaoSbEvent(activityBean.userDetail!!, object : LiaoCallBack() {
                    override fun fail(msg: String) {
                        ToastUtil.showToast(context, msg)
                        context?.startActivity(
                                Intent(context, ChatMainActivity::class.java).putExtra("userId", "corgi" + mUserId)
                                        .putExtra("userNickname", mUserBean?.nickname.orEmpty())
                                        .putExtra("extra_user_avatar", AppUtils.fetchUserAvatar(context, mUserBean)))
                    }

                    override fun success() {
                        ToastUtil.showToast(context, "已撩")
                        context?.startActivity(
                                Intent(context, ChatMainActivity::class.java).putExtra("userId", "corgi" + mUserId)
                                        .putExtra("userNickname", mUserBean?.nickname.orEmpty())
                                        .putExtra("extra_user_avatar", AppUtils.fetchUserAvatar(context, mUserBean)))
                    }
                })
            }

            // NoMultiClickListener is used here and on the avatar to filter rapid repeat taps;
            // this one posts a GuideEvent on the RxBus for whoever subscribes.
            holder.fl_go.setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    Bus.send(GuideEvent())
                }
            })
            holder.iv_avatar.setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    context.startActivity(Intent(context, UserDetailActivtiyV2::class.java).putExtra("userId", activityBean.userDetail?.userId))
                }
            })
            holder.tv_title.text = activityBean.title
            holder.tv_time.text = activityBean.signUpTime
            holder.tv_address.text = activityBean.address
            holder.tv_money.text = "${activityBean.payType} ${activityBean.budget}"
            holder.tv_numbers.text = "${activityBean.peopleCount}人"
            holder.tv_content.text = activityBean.content
            // canCallCity true means the boost is still available, so the button is shown and the
            // label reads as not yet enabled; false hides the button and says it is on. The !!
            // throws if the field is null.
            if (activityBean.canCallCity!!) {
                holder.btn_load.visibility = View.VISIBLE
                holder.tv_speak_loud.text = "未开启一呼百应 (每周限3次高曝光)"
                holder.btn_load.onClick { itemListener?.clickLoud() }
            }else{
                holder.btn_load.visibility = View.GONE
                holder.tv_speak_loud.text = "已开启一呼百应 (每周限3次高曝光)"

            }

            // Only the first topic is shown, and only when the list is non-null and non-empty.
            if (activityBean.topics != null) {
                if (activityBean.topics!!.size > 0) {
                    holder.tv_tip.text = activityBean.topics!!.get(0)
                }
            }

            holder.tv_name.text = activityBean.userDetail?.nickname
            // The first user picture becomes the avatar with disk caching turned off; with no
            // pictures the default icon is loaded instead.
            if (activityBean.userDetail?.userPics != null && activityBean.userDetail?.userPics?.size!! > 0) {
                Glide.with(context)
                        .load(activityBean.userDetail?.userPics?.get(0)?.picUrl)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.icon_default)
                        .into(holder.iv_avatar)
            }else{
                Glide.with(context)
                        .load(R.mipmap.icon_default)
                        .into(holder.iv_avatar)

            }
        } else if (holder is OneViewHolder) {
            // Header occupies position 0, so grid position 1 maps to dataList[0].
            val bean = dataList[position - 1]
            if (bean.pics?.size ?: 0 > 0) {
                val layoutParams = holder.riv_head.layoutParams
                // Each cell is half of the screen width minus the dp_25 gutter. For example, on a
                // 1080 px screen where dp_25 is 60 px, the width is (1080 - 60) / 2 = 510.
                layoutParams.width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
                // 高宽比限制在 0.8 ~ 1.25 之间，宽度未知时按 1.25
                if (bean.width == 0f) {
                    layoutParams.height = (layoutParams.width * 1.25).toInt()
                } else if (bean.height / bean.width < 0.8) {
                    layoutParams.height = (layoutParams.width * 0.8).toInt()
                } else if (bean.height / bean.width > 1.25) {
                    layoutParams.height = (layoutParams.width * 1.25).toInt()
                } else {
                    layoutParams.height = (layoutParams.width * (bean.height / bean.width)).toInt()
                }
                holder.riv_head.layoutParams = layoutParams
                holder.tip.text = bean.activityType
                // MeasureSpec.getMode(0) yields 0, which is an UNSPECIFIED spec, so the tag is
                // measured at its natural size to get measuredHeight.
                holder.tip.measure(View.MeasureSpec.getMode(0),
                        View.MeasureSpec.getMode(0))
                val layoutParams1 = holder.tip.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams1.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
                // Division binds first, so the top margin is the image height minus half the tag
                // height. For an image height of 408 and a tag 40 px tall, the margin is 388.
                layoutParams1.topMargin = (layoutParams.height - holder.tip.measuredHeight / 2)
                holder.tip.layoutParams = layoutParams1
                // Both coordinates are forced non-null here, so a cell with pictures but no lat or
                // lng throws. The AMap call gives the straight-line distance from nowLatlng.
                val endLatlng = LatLng(bean.lat!!, bean.lng!!)
                val distance = AMapUtils.calculateLineDistance(nowLatlng, endLatlng)

                holder.tv_local.text = NumberUtil.formatNumber(distance.toInt())
                // When signUpTime parses, DateUtil.getTime's text gets "前 " if that time is
                // already past and "后 " if it is now or later. Any exception, including a format
                // mismatch, falls back to "1个月前". A null time shows nothing.
                var sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
                val date = if (bean.signUpTime != null) {
                    try {
                        DateUtil.getTime(sdf.parse(bean.signUpTime).time) + if (Date().time - sdf.parse(bean.signUpTime).time > 0) {
                            "前 "
                        } else {
                            "后 "
                        }
                    } catch (exception: Exception) {
                        "1个月前"
                    }
                } else {
                    ""
                }
                holder.tv_time.text = date
                // Any signUpStatus other than -1 wins over the ended check, so a signed-up
                // activity that has ended still shows the signed badge.
                if (bean.signUpStatus != -1) {
                    holder.signUp.visibility = View.VISIBLE
                    holder.signUp.setImageResource(R.mipmap.icon_tag_have_sign)
                } else if (bean.status == "ended") {
                    holder.signUp.visibility = View.VISIBLE
                    holder.signUp.setImageResource(R.mipmap.icon_tag_have_finish)
                } else {
                    holder.signUp.visibility = View.GONE

                }
                // Runs after tip.text was set above, so generateActivityType gets the last say
                // over the tag's appearance.
                if (bean.activityType != null) {
                    AppUtils.generateActivityType(context, bean.activityType!!, holder.tip)
                }
                Glide.with(context)
                        .load(bean.pics?.get(0)?.picUrl)
                        .placeholder(R.mipmap.bg_empty_square)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(holder.riv_head)
            } else {
                // Cells without pictures use a fixed 1.1 height ratio. With a 510 px width, the
                // height is 561.
                val layoutParams = holder.riv_head.layoutParams
                layoutParams.width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
                layoutParams.height = (layoutParams.width * 1.1).toInt()

                holder.riv_head.layoutParams = layoutParams
                // Clearing the Glide request keeps an image from an earlier binding of this
                // recycled view from landing after the placeholder is set.
                Glide.with(context).clear(holder.riv_head)
                holder.riv_head.setImageDrawable(context.resources.getDrawable(R.mipmap.bg_empty_square))
                holder.tip.text = bean.activityType ?: "未知"
                holder.tip.measure(View.MeasureSpec.getMode(0),
                        View.MeasureSpec.getMode(0))
                val layoutParams1 = holder.tip.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams1.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
                layoutParams1.topMargin = (layoutParams.height - holder.tip.measuredHeight / 2)
                holder.tip.layoutParams = layoutParams1
                // Distance, time and badge are blanked so that values from a previously bound item
                // do not remain on the recycled view.
                holder.tv_local.text = ""
                holder.tv_time.text = ""
                holder.signUp.visibility = View.GONE
            }
            holder.tv_title.text = bean.title

            // Listeners are reassigned on every bind, so a recycled view always reports the bean
            // it currently shows.
            holder.itemView.onClick { itemListener?.clickItem(bean) }
        }

    }

    /**
     * Only position 0 is the header; every other position is a normal grid cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * Holds the views of one grid cell; riv_head is bound to the riv_0 view in the item layout.
     */
    inner class OneViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_local: TextView = view.findViewById(R.id.tv_local) as TextView
        val riv_head: EaseImageView = view.findViewById(R.id.riv_0) as EaseImageView
        val tv_time: TextView = view.findViewById(R.id.tv_time) as TextView
        val tv_title: TextView = view.findViewById(R.id.tv_title) as TextView
        val tip: TextView = view.findViewById(R.id.tv_tip) as TextView
        val signUp = view.findViewById<ImageView>(R.id.card_sign)
    }

    /**
     * Holds every header view. tv_chat is the chat row container, hidden for the owner, while
     * tv_chatTo is the label inside it that takes the chat click.
     */
    inner class TopViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val layout_head: LinearLayout = view.findViewById(R.id.layout_head) as LinearLayout
        val tv_title: TextView = view.findViewById(R.id.tv_head_title) as TextView
        val tv_address: TextView = view.findViewById(R.id.tv_head_address) as TextView
        val tv_content: TextView = view.findViewById(R.id.tv_head_content) as TextView
        val tv_money: TextView = view.findViewById(R.id.tv_head_money) as TextView
        val tv_name: TextView = view.findViewById(R.id.tv_head_name) as TextView
        val tv_numbers: TextView = view.findViewById(R.id.tv_head_numbers) as TextView
        val tv_time: TextView = view.findViewById(R.id.tv_head_time) as TextView
        val tv_tip: TextView = view.findViewById(R.id.tv_head_tip) as TextView
        /**
         * The view is cast to EaseImageView but stored as a plain ImageView, so only ImageView
         * members are used on it.
         */
        val iv_avatar: ImageView = view.findViewById(R.id.riv_head_avatar) as EaseImageView
        val tv_chat: LinearLayout = view.findViewById(R.id.ll_head_chat) as LinearLayout
        val tv_chatTo = view.findViewById<TextView>(R.id.tv_chat_to)
        val fl_go: FrameLayout = view.findViewById(R.id.fl_go) as FrameLayout
        val tv_speak_loud = view.findViewById<TextView>(R.id.tv_speak_loud)
        val btn_load = view.findViewById<TextView>(R.id.btn_load)
        val tv_manage = view.findViewById<TextView>(R.id.tv_manage)
        /**
         * rl_loadly is the boost area shown only to the owner, together with tv_manage.
         */
        val rl_loadly = view.findViewById<RelativeLayout>(R.id.rl_loadly)
    }
}
