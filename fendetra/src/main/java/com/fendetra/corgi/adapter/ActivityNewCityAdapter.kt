/*
 * Feeds a RecyclerView that uses a StaggeredGridLayoutManager: position 0 is a full-width header
 * holding a horizontal row of recommended accounts, and each later position shows the ActivityBean
 * at that position minus one. getItemViewType turns position 0 into type 3 and a bean's category
 * into 0, 1 or 2. onCreateViewHolder uses that type to pick the layout and the holder, and
 * onBindViewHolder fills either the header or a card. A card sizes its cover to half the screen
 * width minus a margin and clamps its aspect ratio, then places the tip label and avatar against
 * the cover's bottom edge. setOnItemClickListener has to run before any card is tapped, because
 * itemListener is lateinit and reading it unset throws.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.FindFriendActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Date
import org.jetbrains.anko.onClick

/**
 * data backs the cards, mlist goes to the header's recommendation row, and type controls the
 * header extras: only 1 shows the logo, city tip and interest label.
 */
class ActivityNewCityAdapter(context: Context, data: ArrayList<ActivityBean>, mlist: ArrayList<AccountBean>, type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var itemListener: OnItemClickListener
    var touchPoint: Point? = null
    var mUnRead: Int = 0
    private var mHasDoubleClick: Boolean = false
    private var mHasDoubleTime: Int = 0
    private var dataList: ArrayList<ActivityBean> = data
    private var context: Context = context
    private var topList: ArrayList<AccountBean> = mlist
    private var mType: Int = type
    var mUnReadAvatar: String
    fun setOnItemClickListener(litstener: OnItemClickListener) {
        itemListener = litstener
    }


    /**
     * Position 0 always maps to 3. Position 4, for example, reads dataList[3]. "attendance" and
     * "image" share type 2, and any category not listed falls back to 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return 3
        } else {
            var type: String = dataList[position - 1].category.toString()
            return when (type) {
                "user" -> 0
                "business" -> 1
                "attendance" -> 2
                "image" -> 2
                else -> 0
            }

        }
    }

    /**
     * Type 3 gets the header layout and every other type gets the card layout, so types 0, 1 and 2
     * share one holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View
        if (viewType == 3) {
            view = inflater.inflate(R.layout.layout_top_focus, parent, false)
        } else {
            view = inflater.inflate(R.layout.item_activity_for_adapter, parent, false)
        }
        // Inflating with parent makes the root's params come from the layout manager, so this cast
        // only holds while the list uses StaggeredGridLayoutManager.
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        layoutParams.isFullSpan = true
        if (viewType == 3) {
            return FocusTopViewHolder(view)
        } else {
            // Cards take a single column; only the header spans the full width.
            layoutParams.isFullSpan = false
            return ActivityViewHolder(view)
        }
    }


    init {
        mUnReadAvatar = ""
    }

    /**
     * 顶部推荐栏加上活动列表的item数量
     */
    override fun getItemCount(): Int {
        // Even an empty dataList returns 1, so the header is always shown.
        return dataList.size + 1
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, realPos: Int) {
        if (realPos == 0) {
            var topViewHolder: FocusTopViewHolder = holder as FocusTopViewHolder
            // The click listener is replaced on each header bind, so rebinding never stacks
            // listeners.
            topViewHolder.tv_look_more.setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    MobclickAgent.onEvent(context, "PIC_may_like_new")
                    context?.startActivity(Intent(context, FindFriendActivity::class.java))

                }
            })
            if (mType == 1) {
                topViewHolder.iv_logo.visibility = View.VISIBLE
                topViewHolder.tv_tip_logo.visibility = View.VISIBLE
                topViewHolder.tv_interest_activity.visibility = View.VISIBLE
                // The city comes from preferences and defaults to empty, then is formatted into
                // the new_city_strategy string.
                var currentCity = PreferencesUtils.getString(context, SharePrefrenceConstants.NOW_CITY, "")
                topViewHolder.tv_tip_logo.setText(String.format(context.resources.getString(R.string.new_city_strategy), currentCity))
            } else {
                topViewHolder.iv_logo.visibility = View.GONE
                topViewHolder.tv_tip_logo.visibility = View.GONE
                topViewHolder.tv_interest_activity.visibility = View.GONE
            }
            // Each header bind builds a fresh UserRecommendAdapter over the same topList, so
            // changes to topList show up on the next bind of position 0.
            var adapter = UserRecommendAdapter(context, topList)

            topViewHolder.rv_fetch.adapter = adapter
            var layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL

            // 重新绑定时不重复添加间距
            if (topViewHolder.rv_fetch.itemDecorationCount == 0) {
                topViewHolder.rv_fetch.addItemDecoration(RecyclerViewSpacing(context, 5))
            }
            topViewHolder.rv_fetch.layoutManager = layoutManager
            adapter.notifyDataSetChanged()

        } else {
            // Shifts by one because position 0 belongs to the header.
            val bean = dataList[realPos - 1]
            val holder = holder as ActivityViewHolder
            // The avatar source is chosen in order: the official nickname gets the bundled icon,
            // then any user detail, then a bar logo, then the default.
            if (bean.userDetail != null && bean.userDetail!!.nickname == "Corgi官方账号") {
                Glide.with(context!!)
                        .load(R.mipmap.icon_corgi_round)
                        .placeholder(R.mipmap.icon_default)
                        .into(holder.avatar)

            } else if (bean.userDetail != null) {
                Glide.with(context!!)
                        .load(AppUtils.fetchUserAvatar(context, bean.userDetail))
                        .placeholder(R.mipmap.icon_default)
                        .into(holder.avatar)
            } else if (bean.barDetail != null) {
                Glide.with(MyApp.instance().application)
                        .load(bean.barDetail?.logo)
                        .placeholder(R.mipmap.icon_default)
                        .into(holder.avatar)
            } else {
                // Clearing cancels any earlier request on this recycled view, so a late image from
                // a previous bean cannot land here.
                Glide.with(context).clear(holder.avatar)
                holder.avatar.setImageResource(R.mipmap.icon_default)
            }
            if (bean.pics != null && bean.pics!!.size > 0) {
                val layoutParams = holder.riv_head.layoutParams as ViewGroup.LayoutParams

                // Half the screen width after removing dp_25. For example, a 1080 px screen with
                // dp_25 at 75 px gives (1080 - 75) / 2 = 502.
                layoutParams.width = ((DensityUtil.getScreenWidth(context!!) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
                var picResource = bean.width
                val picHeight: Int
                // 图片高宽比限制在0.8到1.25之间，无宽度时按1.25
                if (bean.width == 0f) {
                    picHeight = (layoutParams.width * 1.25).toInt()
                    layoutParams.height = (layoutParams.width * 1.25).toInt()

                } else if (bean.height / bean.width < 0.8) {
                    picHeight = (layoutParams.width * 0.8).toInt()
                    layoutParams.height = (layoutParams.width * 0.8).toInt()

                } else if (bean.height / bean.width > 1.25) {
                    picHeight = (layoutParams.width * 1.25).toInt()
                    layoutParams.height = (layoutParams.width * 1.25).toInt()
                } else {
                    // An in-range picture keeps its own ratio: 400x480 gives 1.2, and 502 * 1.2 =
                    // 602.
                    picHeight = (layoutParams.width * (bean.height / bean.width)).toInt()
                    layoutParams.height = (layoutParams.width * (bean.height / bean.width)).toInt()

                }
                Log.e("picHeight", "is " + picHeight + "")
                holder.riv_head.layoutParams = layoutParams
                holder.tip.text = bean.activityType
                if (bean.category == "business") {
                    holder.tip.text = "商户"
                }
                // getMode(0) yields 0, which is UNSPECIFIED for both dimensions, so measuredHeight
                // is the label's natural height.
                holder.tip.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0))
                val layoutParams1 = holder.tip.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams1.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
                // Centres the label on the cover's bottom edge: with a 602 px cover and a 40 px
                // label, the top margin is 582.
                layoutParams1.topMargin = picHeight - holder.tip.measuredHeight / 2
                holder.tip.layoutParams = layoutParams1
                val layoutParams2 = holder.avatar.layoutParams as ViewGroup.MarginLayoutParams
                // Lifts the avatar by dp_32 so it overlaps the bottom of the cover.
                layoutParams2.topMargin = (picHeight - context.resources.getDimension(R.dimen.dp_32)).toInt()
                holder.avatar.layoutParams = layoutParams2

                holder.tv_local.text = DistanceUtil.calculateDistance(context, bean.lat, bean.lng)
                var sfCities = SimpleDateFormat("yyyy/MM/dd HH:mm")
                // Non-null signUpTime starts from a fixed fallback, which survives only if parsing
                // below throws; null leaves the text empty.
                var time: String = if (bean.signUpTime != null) "1个月前" else ""
                try {
                    if (bean.signUpTime != null) {
                        time = DateUtil.getTimeOnline(sfCities.parse(bean.signUpTime).time)
                        // A past time gets the "前" suffix and a future or equal time gets "后".
                        if (Date().time - sfCities.parse(bean.signUpTime).time > 0) {
                            time += "前 "
                        } else {
                            time += "后 "
                        }
                    }
                } catch (e: Exception) {
                }
                holder.tv_time.text = time
                // Any status other than -1 shows the signed tag, which takes precedence over the
                // ended tag.
                if (bean.signUpStatus != -1) {
                    holder.signUp.visibility = View.VISIBLE
                    holder.signUp.setImageResource(R.mipmap.icon_tag_have_sign)

                } else if (bean.status == "ended") {
                    holder.signUp.visibility = View.VISIBLE
                    holder.signUp.setImageResource(R.mipmap.icon_tag_have_finish)
                } else {
                    holder.signUp.visibility = View.GONE
                }
                val rtl = bean.activityType
                if (rtl != null) {
                    AppUtils.generateActivityType(context, bean.activityType!!, holder.tip)
                }
                // Loads only the first picture, requested at the computed cover size so Glide
                // decodes to what is displayed.
                Glide.with(context).load(bean.pics?.get(0)?.picUrl)
                        .override(layoutParams.width, layoutParams.height).placeholder(R.mipmap.bg_empty_square)
                        .centerCrop()
                        .into(holder.riv_head)


            } else {

                // Without pictures the cover uses a fixed 1.1 ratio, so a 502 px width gives 552.
                val picHeight: Int
                val layoutParams = holder.riv_head.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = ((DensityUtil.getScreenWidth(context!!) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
                layoutParams.height = (layoutParams.width * 1.1).toInt()
                picHeight = (layoutParams.width * 1.1).toInt()

                holder.riv_head.layoutParams = layoutParams
                // Clears any pending load before setting the placeholder so a recycled holder
                // cannot show an older bean's picture.
                Glide.with(context).clear(holder.riv_head)
                holder.riv_head.setImageDrawable(context.resources.getDrawable(R.mipmap.bg_empty_square))
                holder.tip.text = bean.activityType ?: "未知"
                if (bean.category == "business") {
                    holder.tip.text = "商户"
                }
                holder.tip.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0))
                val layoutParams1 = holder.tip.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams1.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
                layoutParams1.topMargin = picHeight - holder.tip.measuredHeight / 2
                holder.tip.layoutParams = layoutParams1
                val layoutParams2 = holder.avatar.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams2.topMargin = (picHeight - context.resources.getDimension(R.dimen.dp_32)).toInt()
                holder.avatar.layoutParams = layoutParams2
                // Resets the fields that the picture branch fills, so a recycled holder does not
                // keep another bean's distance, time or tag.
                holder.tv_local.text = ""
                holder.tv_time.text = ""
                holder.signUp.visibility = View.GONE
            }
            holder.tv_title.text = bean.title

            // Replaced on every bind, and the lambda captures this bean, so a tap reports the item
            // currently shown.
            holder.itemView.onClick {
                itemListener.clickItem(bean)
            }
        }

    }

    /**
     * Looks up each view once per holder; the cover view comes from riv_0 and the tip from tv_tip.
     */
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_local: TextView
        val riv_head: EaseImageView
        val tv_time: TextView
        val tv_title: TextView
        val tip: TextView
        val signUp: ImageView
        val avatar: EaseImageView
        val fake_view: View

        init {
            tv_local = view.findViewById(R.id.tv_local)
            riv_head = view.findViewById(R.id.riv_0)
            tv_time = view.findViewById(R.id.tv_time)
            tv_title = view.findViewById(R.id.tv_title)
            tip = view.findViewById(R.id.tv_tip)
            signUp = view.findViewById(R.id.card_sign)
            avatar = view.findViewById(R.id.avatar)
            fake_view = view.findViewById(R.id.fake_view)
        }
    }

    /**
     * Receives the bound ActivityBean itself, not a position.
     */
    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
    }

    /**
     * Holds the header's views, and onBindViewHolder toggles their visibility by mType.
     */
    inner class FocusTopViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tv_look_more: TextView
        var rv_fetch: RecyclerView
        var iv_logo: EaseImageView
        var tv_tip_logo: TextView
        var tv_interest_activity: TextView

        init {
            tv_look_more = view.findViewById(R.id.tv_look_more)
            rv_fetch = view.findViewById(R.id.rv_fetch)
            iv_logo = view.findViewById(R.id.iv_logo)
            tv_tip_logo = view.findViewById(R.id.tv_tip_logo)
            tv_interest_activity = view.findViewById(R.id.tv_interest_activity)
        }
    }

    private var mHits = LongArray(2)
}
