/*
 * Binds a list of ActivityBean items into cards, each sized to half the screen width less dp_25,
 * for a RecyclerView. onBindViewHolder first sizes the cover image. It then uses that image height
 * ("aim") to place the avatar and the tip label over the image's lower edge. Beans with pictures
 * also get a distance, a relative sign-up time and a status badge. Beans without pictures get a
 * fixed-ratio placeholder with those fields cleared. Clicks go to an optional listener registered
 * through setOnItemClickListener.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import org.jetbrains.anko.onClick
import java.text.SimpleDateFormat
import java.util.Date

class ActivitySimpleActivityAdapter(context: Context, data: ArrayList<ActivityBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private var itemListener: ActivitySimpleActivityAdapter.OnItemClickListener? = null
    var mFocusType: Int = 0
    var mLng: Double = 0.0
    var mLat: Double = 0.0
    private var dataList: ArrayList<ActivityBean> = data
    private var context: Context = context
    enum class ChooseType { Distance, Category, Order, Filter }

    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
    }

    fun setOnItemClickListener(litstener: ActivitySimpleActivityAdapter.OnItemClickListener) {
        this.itemListener = litstener
    }


    /**
     * Looks up each child view once per inflated item layout, so rebinding a recycled holder does
     * not search the view tree again.
     */
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_local: TextView = view.findViewById(R.id.tv_local)
        val riv_head: EaseImageView = view.findViewById(R.id.riv_0)
        val tv_time: TextView = view.findViewById(R.id.tv_time)
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val tip: TextView = view.findViewById(R.id.tv_tip)
        var avatar = view.findViewById<EaseImageView>(R.id.avatar)
        val signUp = view.findViewById<ImageView>(R.id.card_sign)
        val fake_view = view.findViewById<View>(R.id.fake_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_for_adapter, parent, false)
        return ActivityViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataList[position]
        val activityViewHolder = holder as ActivityViewHolder
        // The avatar is loaded for every bean, whether or not it has pictures.
        Glide.with(MyApp.instance().application).load(AppUtils.fetchUserAvatar(context, bean.userDetail)).placeholder(R.mipmap.icon_default).into(activityViewHolder.avatar)
        // Elvis binds tighter than the comparison, so a null pics list counts as size 0 and takes
        // the no-picture branch.
        if (bean.pics?.size ?: 0 > 0) {
            val layoutParams = activityViewHolder.riv_head.layoutParams
            // Two cards share the screen width: a 1080 px screen with dp_25 resolving to 75 px
            // gives (1080 - 75) / 2 = 502 px.
            layoutParams.width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
            // 宽度为0视为没有尺寸字段，宽高比限制在0.8到1.25之间
            val aim = if (bean.width == 0f) {
                layoutParams.height = (layoutParams.width * 1.25).toInt()
                (layoutParams.width * 1.25).toInt()
            } else if ((bean.height / bean.width < 0.8)) {
                layoutParams.height = (layoutParams.width * 0.8).toInt()
                (layoutParams.width * 0.8).toInt()
            } else if ((bean.height / bean.width > 1.25)) {
                layoutParams.height = (layoutParams.width * 1.25).toInt()
                (layoutParams.width * 1.25).toInt()
            } else {
                // Only ratios from 0.8 to 1.25 reach this branch. Height 1000 and width 900 give
                // about 1.11, so a 500 px card is 555 px tall. A 600/800 image (0.75) takes the
                // 0.8 branch instead, and a 900/600 image (1.5) is capped at 1.25.
                layoutParams.height = (layoutParams.width * (bean.height / bean.width)).toInt()
                (layoutParams.width * (bean.height / bean.width)).toInt()
            }
            // The params object is assigned back so the view lays itself out again with the new
            // size.
            activityViewHolder.riv_head.layoutParams = layoutParams
            activityViewHolder.tip.text = bean.activityType ?: "晒图"
            val lp = activityViewHolder.avatar.layoutParams as ViewGroup.MarginLayoutParams
            // aim equals the image height, so the avatar's top sits dp_34 above the image's bottom
            // edge.
            lp.topMargin = (aim - context.resources.getDimension(R.dimen.dp_34)).toInt()
            activityViewHolder.avatar.layoutParams = lp
            if (bean.category == "business") {
                activityViewHolder.tip.text = "商户"
            } else if (bean.activityType == null) {
                activityViewHolder.tv_title.text = bean.content
            }
            // The tip is measured here so that measuredHeight has a value before the margin below
            // is computed, ahead of the normal layout pass.
            activityViewHolder.tip.measure(
                View.MeasureSpec.getMode(0),
                View.MeasureSpec.getMode(0)
            )
            val lp1 = activityViewHolder.tip.layoutParams as ViewGroup.MarginLayoutParams
            lp1.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
            // With aim 555 and a tip 40 px tall, the top margin is 535, which puts the tip's
            // middle at 555.
            lp1.topMargin = aim - activityViewHolder.tip.measuredHeight / 2
            activityViewHolder.tip.layoutParams = lp1
            activityViewHolder.tv_local.text = DistanceUtil.calculateDistance(
                context,
                bean.lat,
                bean.lng
            )
            val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
            var time = ""
            // If signUpTime cannot be parsed, the exception is swallowed and the text stays at
            // this fallback.
            if (bean.signUpTime != null) {
                time = "1个月前"
                try {
                    // A time already in the past gets the "前 " suffix and a future time gets "后 ".
                    // The label must match the yyyy/MM/dd HH:mm pattern to parse.
                    time =
                        DateUtil.getTimeOnline(format.parse(bean.signUpTime).time) + ((if (Date().time - format.parse(
                                bean.signUpTime
                            ).time > 0
                        ) "前 " else "后 "))
                } catch (e: Exception) {
                }
            }
            activityViewHolder.tv_time.text = time
            // A sign-up status other than -1 takes priority over the ended status. Otherwise the
            // badge is hidden, which also resets recycled rows.
            if (bean.signUpStatus != -1) {
                activityViewHolder.signUp.visibility = View.VISIBLE
                activityViewHolder.signUp.setImageResource(R.mipmap.icon_tag_have_sign)
            } else if (bean.status == "ended") { // 如果结束了，那么用签到完成
                activityViewHolder.signUp.visibility = View.VISIBLE
                activityViewHolder.signUp.setImageResource(R.mipmap.icon_tag_have_finish)
            } else {
                activityViewHolder.signUp.visibility = View.GONE
            }
            // This runs after every tip text assignment above, so whatever it applies to the tip
            // comes last.
            if (bean.activityType != null) {
                AppUtils.generateActivityType(context, bean.activityType!!, activityViewHolder.tip)
            }
            // pics is non-empty on this branch, so index 0 exists. The override decodes the image
            // at the computed card size.
            Glide.with(context).load(bean.pics?.get(0)?.picUrl).override(layoutParams.width, layoutParams.height).placeholder(R.mipmap.bg_empty_square).centerCrop().into(activityViewHolder.riv_head)
        } else { // 没有图片
            val layoutParams = activityViewHolder.riv_head.layoutParams
            layoutParams.width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
            // Cards without pictures use a fixed 1.1 ratio, so a 500 px width gives 550 px.
            layoutParams.height = (layoutParams.width * 1.1).toInt()
            val aim = (layoutParams.width * 1.1).toInt();
            activityViewHolder.riv_head.layoutParams = layoutParams
            // Cancels any load still pending from this recycled view's previous bean, so it cannot
            // replace the placeholder.
            Glide.with(context).clear(activityViewHolder.riv_head)
            activityViewHolder.riv_head.setImageDrawable(context.resources.getDrawable(R.mipmap.bg_empty_square))
            activityViewHolder.tip.text = bean.activityType ?: "未知"
            if (bean.category == "business") {
                activityViewHolder.tip.text = "商户"
            }
            val lp = activityViewHolder.avatar.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = (aim - context.resources.getDimension(R.dimen.dp_34)).toInt()
            activityViewHolder.avatar.layoutParams = lp
            activityViewHolder.tip.measure(
                View.MeasureSpec.getMode(0),
                View.MeasureSpec.getMode(0)
            )
            val lp1 = activityViewHolder.tip.layoutParams as ViewGroup.MarginLayoutParams
            lp1.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
            lp1.topMargin = aim - activityViewHolder.tip.measuredHeight / 2
            activityViewHolder.tip.layoutParams = lp1
            // Distance, time and badge are blanked because the holder may still show values from
            // an earlier picture bean.
            activityViewHolder.tv_local.text = ""
            activityViewHolder.tv_time.text = ""
            activityViewHolder.signUp.visibility = View.GONE
        }

        activityViewHolder.tv_title.text = bean.title

        // A new listener is attached on each bind and captures the current bean, so a recycled row
        // reports the item it now shows.
        holder.itemView.onClick {
            itemListener?.clickItem(bean)
        }
    }

    /**
     * Note the argument order: lng comes before lat.
     */
    fun setFocusType(focusType: Int, lng: Double, lat: Double) {
        mFocusType = focusType
        mLat = lat
        mLng = lng
    }
}
