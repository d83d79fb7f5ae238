/*
 * Feeds a staggered-grid RecyclerView for one business. Position 0 is a header built from a
 * BarBean and its related activities, and each later position shows one ActivityBean card from the
 * data list, offset by one. onCreateViewHolder picks the header or card layout by view type, and
 * onBindViewHolder fills either the header's hours, spend, address, description, banner and
 * buttons, or a card's cover, tag icon, text, author and like state. Cover heights come from
 * setImageWH, using the item's stored size or the loaded bitmap. Like toggles and double-taps
 * share adapter-level fields and write their results back onto the ActivityBean.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.adapter.PicBannerAdapter
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.event.ShowAnimEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.makeContent
import com.fendetra.library_widget.util.ShowPopUtil
import com.eightbitlab.rxbus.Bus
import com.welrenor.x.spedit.view.SpXTextView
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import org.jetbrains.anko.onClick

class BusinessMainRedAdapter(context: Context, data: ArrayList<ActivityBean>, bar: BarBean, barActivity: ArrayList<ActivityBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Card rows; the card at adapter position p is mData[p - 1], because position 0 is the header.
     */
    private var mData = data
    private var mBar = bar
    /**
     * Activities passed to the header's horizontal PicsAdapter along with the bar's video.
     */
    private var mBarActivity = barActivity
    var context: Context = context
    /**
     * Pixel width used to size each card's cover: half of the screen width after taking off 10dp.
     * For example, a 1080px screen at 3x density gives (1080 - 30) / 2 = 525.
     */
    val singleWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 10f)) / 2

    private var itemListener: BusActivityAdapter.OnItemClickListener? = null

    /**
     * Type 0 inflates the header layout and any other type inflates the card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        val mView = if (type == 0) mInflater.inflate(R.layout.layout_head_bus, parent, false) else mInflater.inflate(R.layout.item_mine_publish, parent, false)
        // The cast needs the RecyclerView to use a StaggeredGridLayoutManager, because the
        // inflated params come from the parent; any other layout manager throws here.
        val layoutParams = mView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Full span is set first for both types, and then cleared again for cards, so only the
        // header stretches across every column.
        layoutParams.isFullSpan = true
        return if (type == 0)
            BusinessMainHeadViewHolder(mView)
        else {
            layoutParams.isFullSpan = false
            BusinessMainItemViewHolder(mView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)){
            0->{
                holder as BusinessMainHeadViewHolder
                // A new horizontal LinearLayoutManager is set each time the header is bound.
                holder.rv_pics.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                if (mBar!=null){
                    if(mBar.startTime!=null&&mBar.startTime.length >4){
                        holder.tv_head_time.text = "营业时间 ${mBar.startTime}-${mBar.endTime} 人均${mBar.spend?:"69"}元"
                    }
                    // A missing video is passed as an empty string, not null.
                    var mAdapter = PicsAdapter(context, mBarActivity, mBar.video?:"")
                    holder.rv_pics.adapter = mAdapter
                    holder.tv_head_money.text = "人均${mBar.spend?:"69"}元"
                    // Opens the map guide through showGuidePop, which uses the bar's coordinates.
                    holder.fl_go.onClick {
                        showGuidePop()
                    }
                    // With no phone number the call button is hidden; otherwise tapping it opens
                    // the dialer with "tel:" plus the number, so the user must still place the
                    // call.
                    if(mBar.tel.isNullOrEmpty()){//没电话 隐藏电话位置
                        holder.fl_call.visibility = View.GONE
                    }else{
                        holder.fl_call.visibility = View.VISIBLE
                        holder.fl_call.onClick {
                            val intent = Intent(Intent.ACTION_DIAL)
                            val data = Uri.parse("tel:" + mBar.tel)
                            intent.data = data
                            context.startActivity(intent)
                        }
                    }
                    // When startTime and endTime both have four or more characters, they are taken
                    // to be "H:mm" or "HH:mm". Both times are split on ':' and parsed as integers,
                    // so any other format throws here.
                    if (mBar.startTime!=null&&mBar.startTime.length >=4&&mBar.endTime!=null&&mBar.endTime.length >=4){
                        val calendar = Calendar.getInstance()
                        val nowHour = calendar.get(Calendar.HOUR_OF_DAY)
                        val nowMinute = calendar.get(Calendar.MINUTE)
                        val beginCalendar = Calendar.getInstance()
                        beginCalendar.set(Calendar.HOUR_OF_DAY, mBar.startTime.split(":")[0].toInt())
                        beginCalendar.set(Calendar.MINUTE, mBar.startTime.split(":")[1].toInt())
                        val beginMinutes = beginCalendar.get(Calendar.HOUR_OF_DAY)*60+beginCalendar.get(Calendar.MINUTE)
                        val endCalendar = Calendar.getInstance()
                        endCalendar.set(Calendar.HOUR_OF_DAY, mBar.endTime.split(":")[0].toInt())
                        endCalendar.set(Calendar.MINUTE, mBar.endTime.split(":")[1].toInt())
                        val endMinutes = endCalendar.get(Calendar.HOUR_OF_DAY)*60+beginCalendar.get(Calendar.MINUTE)
                        if (!endCalendar.after(beginCalendar) && nowHour*60+nowMinute>=beginMinutes){
                            val nextDayEndMinutes = endMinutes + 1440
                        }
                        holder.tv_head_time.text = "营业信息 ${mBar.startTime}-${mBar.endTime}"
                    }else{//没数据隐藏营业时间
                        holder.ll_time.visibility = View.GONE
                    }
                    if(mBar.spend.isNullOrEmpty()){//没数据隐藏人均
                        holder.ll_money.visibility = View.GONE
                    }else {
                        holder.ll_money.visibility = View.VISIBLE
                        holder.tv_head_money.text = "人均消费 ¥${mBar.spend?:"69"}元"
                    }
                    if(mBar.address.isNullOrEmpty()){//没地址 隐藏地址
                        holder.ll_addr.visibility = View.GONE
                    }else {
                        holder.ll_addr.visibility = View.VISIBLE
                        holder.tv_head_address.text = "地理位置 ${mBar.address}"
                    }
                    if(mBar.desc.isNullOrEmpty()){//没简介 隐藏简介
                        holder.ll_desc.visibility = View.GONE
                    }else {
                        holder.ll_desc.visibility = View.VISIBLE
                        holder.tv_head_numbers.text = "商铺介绍 ${mBar.desc}"
                    }
                    // The banner's height is 0.3 of the screen width minus two dp_10 margins. For
                    // example, with a 1080px screen and dp_10 = 30px, (1080 - 60) * 0.3 = 306px.
                    if (mBar.barPics.isNullOrEmpty())holder.ll_banner.visibility = View.GONE else{//没banner 隐藏banner
                        holder.ll_banner.visibility = View.VISIBLE
                        var width = (DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_10)*2)*0.3
                        holder.banner.layoutParams.height = width.toInt()
                        holder.banner.requestLayout()
                        (holder.banner as Banner<PicBean, PicBannerAdapter>).setAdapter(PicBannerAdapter(mBar.barPics, context))
                        holder.banner.setIndicator(CircleIndicator(context))

                    }
                    // Only the exact string "0" hides the badge; any other value, including an
                    // empty one, is shown as it is.
                    if (mBar.relActivityCount=="0")holder.tv_recommend_num.visibility = View.GONE else{
                        holder.tv_recommend_num.visibility = View.VISIBLE
                        holder.tv_recommend_num.text = mBar.relActivityCount
                    }
                    holder.fl_near_activity.onClick {
                        // Opens the activity list route for this business, passing barId as "bId".
                        ARouter.getInstance().build("/bus/act/list").withString("bId",mBar.barId).navigation()
                    }
                }
                // The header's empty view appears only when there are no cards, which is why the
                // header is bound even when mData is empty.
                if (mData.size==0)holder.empty.visibility = View.VISIBLE else holder.empty.visibility = View.GONE
            }
            else->{
                holder as BusinessMainItemViewHolder
                // Position 0 is the header, so card positions are shifted down by one.
                var item = mData[position-1]
                var coverUrl = ""
                // The category chooses both the tag icon and where the cover URL comes from. For
                // "image", "business" and "attendance", the several-pictures icon appears only
                // when pics has more than one entry. "activity" and "video" always show their
                // icon. An unknown category hides the icon and leaves the cover URL empty.
                coverUrl = when (item.category) {
                    "image" -> {
                        if (item.pics != null) {
                            if (item.pics!!.size > 1) {
                                holder.iv_tag_type.visibility = View.VISIBLE
                                holder.iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                            } else {
                                holder.iv_tag_type.visibility = View.GONE
                            }
                        } else {
                            holder.iv_tag_type.visibility = View.GONE
                        }
                        AppUtils.fetchActivityFirstPic(item)
                    }
                    "activity" -> {
                        holder.iv_tag_type.visibility = View.VISIBLE
                        holder.iv_tag_type.setImageResource(R.mipmap.icon_small_activity)
                        AppUtils.fetchActivityFirstPic(item)
                    }
                    "video" -> {
                        holder.iv_tag_type.visibility = View.VISIBLE
                        holder.iv_tag_type.setImageResource(R.mipmap.icon_small_play)
                        item.coverUrl?:""
                    }
                    "business" -> {
                        if (item.pics != null) {
                            if (item.pics!!.size > 1) {
                                holder.iv_tag_type.visibility = View.VISIBLE
                                holder.iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                            } else {
                                holder.iv_tag_type.visibility = View.GONE
                            }
                        } else {
                            holder.iv_tag_type.visibility = View.GONE
                        }
                        // Business cards use the business logo as the cover, not a picture from
                        // the activity.
                        item.barDetail?.logo?:""
                    }
                    "attendance" -> {
                        if (item.pics != null) {
                            if (item.pics!!.size > 1) {
                                holder.iv_tag_type.visibility = View.VISIBLE
                                holder.iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                            } else {
                                holder.iv_tag_type.visibility = View.GONE
                            }
                        } else {
                            holder.iv_tag_type.visibility = View.GONE
                        }
                        AppUtils.fetchActivityFirstPic(item)
                    }
                    else -> {
                        holder.iv_tag_type.visibility = View.GONE
                        ""
                    }
                }
                Glide.with(context).load(item.userDetail?.avatar).into(holder.iv_avatar)
                // The text view is hidden only when both title and content are empty. A title
                // takes priority. Otherwise the content is rendered by makeContent with the
                // mentioned user ids, and tapping a mention opens that user's detail page with the
                // id it passes back.
                if (item.title.isNullOrEmpty()&&item.content.isNullOrEmpty()){
                    holder.tv_content.visibility = View.GONE
                }else{
                    holder.tv_content.visibility = View.VISIBLE
                    if (item.title.isNullOrEmpty()){
                        holder.tv_content.makeContent(item.content?:"",item.mentionUserIds,0){
                            ARouter.getInstance().build("/user/detail").withString("userId", it).navigation()
                        }
                    }else{
                        holder.tv_content.text  = item.title
                    }
                }
                holder.tv_nickname.text = item.userDetail?.nickname?:""
                holder.tv_love_number.text = item.likeCount.toString()
                // Tags the cover view with the item bound now. Async callbacks compare this tag to
                // see whether the recycled holder still shows their item.
                holder.iv_cover.setTag(R.id.iv_cover, item)
                // When the item carries its own size, the cover height is set before loading.
                // Otherwise the bitmap has to load first so its real size can be measured.
                if (item.width!=0F&&item.height!=0F){
                    val previewWidth = item.width
                    val previewHeight = item.height
                    setImageWH(previewWidth,previewHeight,holder.iv_cover,singleWidth)
                    Glide.with(context).load(coverUrl).into(holder.iv_cover)
                }else{
                    Glide.with(context).asBitmap().load(coverUrl).centerCrop()
                            .placeholder(R.mipmap.bg_empty_square).into(object : SimpleTarget<Bitmap>(){
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // Drops a bitmap that arrives after this holder has been
                                    // rebound to a different item, so it cannot resize or
                                    // overwrite another card's cover.
                                    if (holder.iv_cover.getTag(R.id.iv_cover) !== item) return
                                    var previewWidth = resource.width.toFloat()
                                    var previewHeight = resource.height.toFloat()
                                    setImageWH(previewWidth,previewHeight,holder.iv_cover,singleWidth)
                                    holder.iv_cover.setImageBitmap(resource)
                                }
                            })
                }
                // The like button's checked state mirrors hasLike, where 1 means liked and any
                // other value means not liked.
                if (item.hasLike==1){//判断是否点赞
                    holder.iv_like_like.isChecked = true
                }else{
                    holder.iv_like_like.isChecked = false
                }
                holder.itemView.onClick {
                    ARouter.getInstance().build("/corgi/activitydetail")
                            .withString("PassActivityItemID",item.id)
                            .navigation()
                }
                // Checking sends a like and unchecking sends an unlike. On success the count on
                // the ActivityBean is changed by one and shown again. A failed like resets hasLike
                // to 0 and unchecks the button, but only if the holder still shows this item.
                holder.iv_like_like.setOnCheckStateChangeListener { view, checked ->
                    if (checked) {
                        HttpHelper.getInstance().postZanSome(item.id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)
                                var likeC = item.likeCount
                                likeC += 1
                                item.likeCount = likeC
                                item.hasLike = 1
                                holder.tv_love_number.text = item.likeCount.toString()
                            }
                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                ToastUtil.showToast(context, msg)
                                item.hasLike = 0
                                if (holder.iv_cover.getTag(R.id.iv_cover) === item) holder.iv_like_like.isChecked = false
                            }
                        })
                    } else {
                        HttpHelper.getInstance().postDisZanSome(item.id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)
                                var likeC = item.likeCount
                                likeC -= 1
                                item.likeCount = likeC
                                item.hasLike = 0
                                holder.tv_love_number.text = item.likeCount.toString()
                            }
                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                ToastUtil.showToast(context, msg)
                            }
                        })
                    }
                }
                // 赞数点击事件
                holder.tv_love_number.setOnClickListener {
                    // Tapping the like count flips the like button's checked state, the same
                    // control the check-state listener above watches.
                    holder.iv_like_like.setChecked(!holder.iv_like_like.isChecked, true)
                }
                // 获取点击的位置
                holder.fl_content.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        var location = IntArray(2)
                        holder.fl_content.getLocationOnScreen(location)
                        touchPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                    }
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires.
                    false
                }
                // Tells single from double taps. Each tap shifts the two-slot history left and
                // stores the current uptime. A tap whose earlier slot is within 500ms counts as a
                // double tap. It likes the item if not yet liked and sets mHasDoubleClick. Each
                // tap also posts a 510ms check that opens the detail page only if no double tap
                // happened.
                holder.fl_content.setOnClickListener {
                    // A tap on a different item clears the history, so taps on two separate cards
                    // never make a double tap.
                    if (mLastHitItem !== item) mHits = LongArray(2)
                    mLastHitItem = item
                    System.arraycopy(mHits, 1, mHits, 0, mHits.size-1)
                    //左移后在最后一位记录距离开机的时间，首尾两次点击间隔不超过500毫秒即为双击
                    mHits[mHits.size-1] = SystemClock.uptimeMillis()
                    // Example: taps at 1000ms and 1300ms. The second tap sees mHits[0] = 1000 ≥
                    // 800 and flags a double tap. The runnables at 1510 and 1810 both skip
                    // navigation, and the second one brings mHasDoubleTime to 2, clearing the flag
                    // and counter.
                    Handler().postDelayed({
                        mHasDoubleTime++
                        if (!mHasDoubleClick) {
                            ARouter.getInstance().build("/corgi/activitydetail")
                                    .withString("PassActivityItemID",item.id)
                                    .navigation()
                            mHasDoubleTime = 0
                        }
                        if (mHasDoubleTime == 2) {
                            mHasDoubleClick = false
                            mHasDoubleTime = 0
                        }
                        // Clearing the history after every delayed check means a third tap later
                        // on starts a fresh pair.
                        mHits = LongArray(2)
                    }, 510)
                    if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                        // A double tap only likes the item and never unlikes it. hasLike is set
                        // here before the request sent by the like listener returns.
                        if (item.hasLike == 0) {
                            holder.iv_like_like.setChecked(true, true)
                            item.hasLike = 1
                        }
                        mHasDoubleClick = true
                        // Sends the last recorded touch-down point on the bus so the heart
                        // animation can be drawn where the finger landed.
                        Bus.send(ShowAnimEvent(touchPoint))
                    }
                }
            }
        }

    }

    /**
     * Double-tap state lives on the adapter, not the holder, so it is shared by every row. The tap
     * history starts again when a tap lands on another row.
     */
    private var mHits = LongArray(2)
    /**
     * Item that received the last card tap, compared by identity to reset mHits when taps move to
     * another card.
     */
    private var mLastHitItem: ActivityBean? = null
    /**
     * Set by a detected double tap, and stops the pending 510ms checks from opening the detail
     * page.
     */
    private var mHasDoubleClick = false
    /**
     * Counts the delayed checks that have run. It is reset to 0 after a navigation, or once it
     * reaches 2, which also clears mHasDoubleClick.
     */
    private var mHasDoubleTime = 0

    /**
     * Raw screen point of the latest touch-down on any card, shared by all rows.
     */
    var touchPoint: Point? = null

    //按宽高比重新设置图片高度
    fun setImageWH(width: Float,height: Float,iv: ImageView,singleWidth: Int){
        var previewWidth = width
        var previewHeight = height
        var realRatio = previewWidth/previewHeight
        if (realRatio<=0.75F){
            realRatio = 0.75F
        }
        iv.layoutParams.height = (singleWidth/realRatio).toInt()
    }

    /**
     * One extra row for the header, so the count is never below 1, even with no cards.
     */
    override fun getItemCount(): Int {
        return mData.size+1
    }
    /**
     * Logs an analytics event, then shows the guide popup at the bar's latitude and longitude,
     * with fixed fallback values when either is null.
     */
    private fun showGuidePop() {
        MobclickAgent.onEvent(context,"ACT_bar_navigation")
        ShowPopUtil.showGuideView(context, mBar?.lat?:31.0, mBar?.lng?:121.0)
    }
    /**
     * Only position 0 is the header (type 0), and every other position is a card (type 1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (position==0) 0 else  1
    }
    /**
     * Holds the header's views. Each ll_* container is hidden or shown as a whole when its field
     * in the BarBean is empty or set.
     */
    inner class BusinessMainHeadViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tv_head_time: TextView = itemView.findViewById(R.id.tv_head_time)
        var tv_head_money: TextView = itemView.findViewById(R.id.tv_head_money)
        var tv_head_address: TextView = itemView.findViewById(R.id.tv_head_address)
        var tv_head_numbers: TextView = itemView.findViewById(R.id.tv_head_numbers)
        var fl_go: FrameLayout = itemView.findViewById(R.id.fl_go)
        var fl_call: FrameLayout = itemView.findViewById(R.id.fl_call)
        var fl_near_activity: FrameLayout = itemView.findViewById(R.id.fl_near_activity)
        var rv_pics: RecyclerView = itemView.findViewById(R.id.rv_pics)
        var tv_recommend_num: TextView = itemView.findViewById(R.id.tv_recommend_num)
        var banner: Banner<*,*> = itemView.findViewById(R.id.banner)
        var ll_banner: LinearLayout = itemView.findViewById(R.id.ll_banner)
        var ll_time: LinearLayout = itemView.findViewById(R.id.ll_time)
        var ll_money: LinearLayout = itemView.findViewById(R.id.ll_money)
        var ll_desc: LinearLayout = itemView.findViewById(R.id.ll_desc)
        var ll_addr: LinearLayout = itemView.findViewById(R.id.ll_addr)
        var empty: LinearLayout = itemView.findViewById(R.id.empty)
    }

    /**
     * Holds one card's views. iv_cover's tag holds the bound item, which the async image and like
     * callbacks check before touching the views.
     */
    inner class BusinessMainItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var iv_cover: ImageView = view.findViewById(R.id.iv_cover)
        val tv_content: SpXTextView = view.findViewById(R.id.tv_content)
        val iv_avatar: CircleImageView = view.findViewById(R.id.iv_avatar)
        val tv_nickname: TextView = view.findViewById(R.id.tv_nickname)
        val tv_love_number: TextView = view.findViewById(R.id.tv_love_number)
        val iv_like_like: ShineButton = view.findViewById(R.id.iv_like_like)
        var iv_tag_type: ImageView = view.findViewById(R.id.iv_tag_type)
        var fl_content: FrameLayout = view.findViewById(R.id.fl_content)
    }
}
