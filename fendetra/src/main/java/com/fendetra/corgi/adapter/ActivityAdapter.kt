/*
 * Binds a list of ActivityBean records to a RecyclerView using two row layouts. One is a card with
 * a cover image, a type tag, distance, time and title, used for the "business" and "user"
 * categories and for any other category. The other, used for "image", is a row of text plus a
 * picture grid. getItemViewType turns the category into 0, 1 or 2; onCreateViewHolder inflates the
 * layout for that number, and onBindViewHolder switches on the same number to fill the matching
 * holder. Taps go out through OnItemClickListener, which must be set before any row is clicked.
 * setFocusType picks how distance text is built.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.NumberUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import org.jetbrains.anko.onClick
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The adapter keeps the list it is given by reference, so changes the caller makes to that list
 * show up here once the caller notifies the adapter.
 */
class ActivityAdapter(context: Context, data: ArrayList<ActivityBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The click handlers read this lateinit field, so setOnItemClickListener must run before the
     * first tap. Otherwise the tap throws UninitializedPropertyAccessException.
     */
    private lateinit var itemListener: OnItemClickListener

    /**
     * When this is 0, the distance is measured by DistanceUtil. Any other value measures a
     * straight line from mLat/mLng to the activity.
     */
    var mFocusType = 0
    var mLat: Double = 0.0
    var mLng: Double = 0.0

    private var dataList: ArrayList<ActivityBean> = data
    private var context: Context = context


    fun setOnItemClickListener(litstener: OnItemClickListener) {

        this.itemListener = litstener

    }


    /**
     * A null or unrecognised category falls through to 0, so it gets the same card layout as
     * "user".
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position].category) {
            "business" -> 1
            "user" -> 0
            "image" -> 2
            else -> 0
        }
    }


    /**
     * Only type 2 gets the picture-grid layout; types 0 and 1 share the card layout and the
     * ActivityViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == 2) {
            ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_for_adapter, parent, false))
        } else {
            ActivityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_activity_for_adapter, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            1,
            0 -> {

                holder as ActivityViewHolder

                val currentActivity = dataList[position]

                val layoutParams: ViewGroup.LayoutParams
                val maxPicSideLen: Int
                val riv0Height: Int
                // A row has pictures only when the list is non-null and non-empty. A null list and
                // an empty list are treated the same.
                val hasPics = dataList[position].pics != null && dataList[position].pics?.size!! > 0
                // This branch runs when there is no picture size to go by, so the cover gets a
                // fixed aspect ratio of 1.1 (height over width).
                if (!hasPics || currentActivity.width == 0f || currentActivity.height == 0f) {       // 没图片 或 宽高未知

                    layoutParams = holder.riv_head.layoutParams
                    // The cover is half of the screen width after dp_25 is taken off. For example,
                    // a 1080 px screen with a dp_25 of 75 px gives (1080 - 75) / 2 = 502 px wide,
                    // and 502 * 1.1 = 552 px high.
                    maxPicSideLen = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
                    layoutParams.width = maxPicSideLen
                    layoutParams.height = (maxPicSideLen * 1.1).toInt()
                    riv0Height = (maxPicSideLen * 1.1).toInt()
                    holder.riv_head.layoutParams = layoutParams

                    // When pictures exist but their size is unknown, the placeholder is shown and
                    // the Glide load further down replaces it. When there are none, any pending
                    // Glide request on this recycled view is cleared first, so a late load from an
                    // earlier row cannot land here.
                    if (hasPics) {
                        holder.riv_head.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bg_empty_square, null))
                    } else {
                        Glide.with(context).clear(holder.riv_head)
                        holder.riv_head.setImageDrawable(context.resources.getDrawable(R.mipmap.bg_empty_square))
                    }
                    // With no type text, the tag shows "未知".
                    holder.tip.text = currentActivity.activityType ?: "未知"

                } else {    // 有图片

                    layoutParams = holder.riv_head.layoutParams
                    maxPicSideLen = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
                    layoutParams.width = maxPicSideLen

                    // The ratio is height over width and is clamped to the range 0.8 to 1.25. A
                    // 1000x400 picture gives 0.4, which becomes 0.8, so the cover is 502 * 0.8 =
                    // 401 px high. A 600x900 picture gives 1.5, which becomes 1.25, so the cover
                    // is 627 px high.
                    val ratio = currentActivity.height / currentActivity.width

                    when {

                        ratio < 0.8 -> {


                            layoutParams.height = (maxPicSideLen * 0.8.toDouble()).toInt()
                            riv0Height = (maxPicSideLen * 0.8.toDouble()).toInt()

                        }
                        ratio > 1.25 -> {

                            layoutParams.height = (maxPicSideLen * 1.25.toDouble()).toInt()
                            riv0Height = (maxPicSideLen * 1.25.toDouble()).toInt()

                        }

                        else -> {

                            // Inside the range the real ratio is used; a square 800x800 picture
                            // gives 1.0, so the cover is 502 px high.
                            layoutParams.height = (maxPicSideLen * (currentActivity.height / currentActivity.width)).toInt()
                            riv0Height = (maxPicSideLen * (currentActivity.height / currentActivity.width)).toInt()

                        }
                    }

                    holder.riv_head.layoutParams = layoutParams
                    // If activityType is null here, TextView shows empty text; there is no "未知"
                    // fallback as in the branch above.
                    holder.tip.text = currentActivity.activityType
                }

                // 类型标签压在图片下边缘上，垂直居中
                holder.tip.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0))
                // The tag was just measured with spec 0 (UNSPECIFIED), so measuredHeight is known
                // before layout. The top margin then sets the tag's middle on the cover's bottom
                // edge: with a cover 552 px high and a tag 40 px high, the margin is 552 - 20 =
                // 532 px.
                val tipLayoutParams = holder.tip.layoutParams as ViewGroup.MarginLayoutParams
                tipLayoutParams.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
                tipLayoutParams.topMargin = riv0Height - holder.tip.measuredHeight / 2
                holder.tip.layoutParams = tipLayoutParams

                if (hasPics) {
                    // The disk cache is off, so each bind fetches the first picture again. It is
                    // chosen by AppUtils.fetchActivityFirstPic, not taken straight from pics[0].
                    Glide.with(context).load(AppUtils.fetchActivityFirstPic(currentActivity))
                            .placeholder(R.mipmap.bg_empty_square)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop().into(holder.riv_head)
                }


                // 本地
                if (mFocusType == 0) {
                    holder.tv_local.text = DistanceUtil.calculateDistance(context, currentActivity.lat, currentActivity.lng)
                } else {
                    // AMapUtils.calculateLineDistance returns meters as a Float. That value is cut
                    // to an Int before NumberUtil formats it after the "距站点" prefix.
                    holder.tv_local.text = "距站点${NumberUtil.formatNumber(AMapUtils.calculateLineDistance(LatLng(mLat, mLng), LatLng(currentActivity.lat, currentActivity.lng)).toInt())}"
                }

                // 时间
                var timeContent = ""
                // signUpTime must match "yyyy/MM/dd HH:mm". The relative text gets "前 " if the
                // time has passed and "后 " otherwise. If parsing fails, the exception is swallowed
                // and the time text stays empty.
                val simpleDateFormatInput = SimpleDateFormat("yyyy/MM/dd HH:mm")
                try {
                    if (currentActivity.signUpTime != null) {
                        timeContent = DateUtil.getTimeOnline(simpleDateFormatInput.parse(currentActivity.signUpTime!!).time)
                        timeContent += if (Date().time - simpleDateFormatInput.parse(currentActivity.signUpTime!!).time > 0) "前 " else "后 "
                    }
                } catch (e: Exception) {

                }
                holder.tv_time.text = timeContent

                // b标题
                holder.tv_title.text = currentActivity.title


                // 类型
                if (currentActivity.activityType != null) {
                    // AppUtils.generateActivityType receives the tag view after its text and
                    // margins have been set above.
                    AppUtils.generateActivityType(context, currentActivity.activityType!!, holder.tip)
                }
                // The listener is set again on every bind, replacing the one from the row this
                // holder showed before. It looks up dataList by the position captured at bind
                // time.
                holder.itemView.onClick {
                    itemListener.clickItem(dataList[position])
                }

                // The sign-up stamp shows only when status is "ended" and signUpStatus is not -1;
                // in all other cases it is hidden.
                if (currentActivity.signUpStatus!=-1&&currentActivity.status == "ended") {
                    holder.card_sign.visibility = View.VISIBLE
                } else {
                    holder.card_sign.visibility = View.GONE
                }
            }

            2 -> {
                holder as ImageViewHolder

                val currentActivity = dataList[position]

                holder.tv_content.text = dataList[position].content


                // b 时间 地点
                var timeContent = ""

                val simpleDateFormatInput = SimpleDateFormat("yyyy/MM/dd HH:mm")
                try {

                    if (dataList[position].signUpTime != null) {
                        timeContent = DateUtil.getTimeOnline(simpleDateFormatInput.parse(dataList[position].signUpTime!!).time)
                        timeContent += if (Date().time - simpleDateFormatInput.parse(dataList[position].signUpTime!!).time > 0) "前 " else "后 "
                    }

                } catch (e: Exception) {

                }


                timeContent += " · " + dataList[position].address

                // e 时间 地点

                if (dataList[position].pics == null || dataList[position].pics?.size == 0) {

                    // With no pictures, the single image and all three grid rows are hidden, so
                    // the row shows text only.
                    holder.ll_pics_0.visibility = View.GONE
                    holder.ll_pics_1.visibility = View.GONE
                    holder.ll_pics_2.visibility = View.GONE
                    holder.iv_pic_single.visibility = View.GONE

                } else {

                    val picCount = dataList[position].pics!!.size

                    // Row visibility follows the picture count: 1 shows the single image only; 4
                    // shows rows 0 and 1 for a 2 x 2 grid; 2 or 3 show row 0; 5 or 6 show rows 0
                    // and 1; 7 or more show all three rows.
                    when (picCount) {

                        1 -> {
                            holder.iv_pic_single.visibility = View.VISIBLE
                            holder.ll_pics_0.visibility = View.GONE
                            holder.ll_pics_1.visibility = View.GONE
                            holder.ll_pics_2.visibility = View.GONE
                        }
                        4 -> {
                            // 2 * 2
                            holder.iv_pic_single.visibility = View.GONE
                            holder.ll_pics_0.visibility = View.VISIBLE
                            holder.ll_pics_1.visibility = View.VISIBLE
                            holder.ll_pics_2.visibility = View.GONE
                        }
                        else -> {
                            when (picCount) {

                                2,
                                3 -> {

                                    holder.iv_pic_single.visibility = View.GONE
                                    holder.ll_pics_0.visibility = View.VISIBLE
                                    holder.ll_pics_1.visibility = View.GONE
                                    holder.ll_pics_2.visibility = View.GONE
                                }

                                4, 5, 6 -> {
                                    holder.iv_pic_single.visibility = View.GONE
                                    holder.ll_pics_0.visibility = View.VISIBLE
                                    holder.ll_pics_1.visibility = View.VISIBLE
                                    holder.ll_pics_2.visibility = View.GONE
                                }

                                else -> {
                                    holder.iv_pic_single.visibility = View.GONE
                                    holder.ll_pics_0.visibility = View.VISIBLE
                                    holder.ll_pics_1.visibility = View.VISIBLE
                                    holder.ll_pics_2.visibility = View.VISIBLE
                                }
                            }


                        }
                    }


                    val picArray = arrayListOf(
                            holder.riv_0,
                            holder.riv_1,
                            holder.riv_2,
                            holder.riv_3,
                            holder.riv_4,
                            holder.riv_5,
                            holder.riv_6,
                            holder.riv_7,
                            holder.riv_8
                    )
                    // All nine slots are reset first because holders are recycled: a row that had
                    // eight pictures must not leave slots visible for a row with two. INVISIBLE
                    // keeps each slot's space, so the rows keep their shape.
                    picArray.forEach { it.visibility = View.INVISIBLE }


                    when (picCount) {


                        // A single picture goes only to iv_pic_single; none of the nine grid slots
                        // is used.
                        1 -> {
                            holder.iv_pic_single.visibility = View.VISIBLE
                            Glide.with(context).load(dataList[position].pics!![0].picUrl).centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder( R.mipmap.bg_empty_square ).into(holder.iv_pic_single)
                        }

                        // Pictures 0 to 3 go into slots 0, 1, 3 and 4, and slot 2 stays invisible.
                        4 -> {
                            // 四张图占用 0、1、3、4 号位，排成 2 x 2
                            picArray[0].visibility = View.VISIBLE
                            picArray[1].visibility = View.VISIBLE
                            picArray[3].visibility = View.VISIBLE
                            picArray[4].visibility = View.VISIBLE

                            Glide.with(context).load(dataList[position].pics!![0].picUrl).centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder( R.mipmap.bg_empty_square ).into(holder.riv_0)
                            Glide.with(context).load(dataList[position].pics!![1].picUrl).centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder( R.mipmap.bg_empty_square ).into(holder.riv_1)
                            Glide.with(context).load(dataList[position].pics!![2].picUrl).centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder( R.mipmap.bg_empty_square ).into(holder.riv_3)
                            Glide.with(context).load(dataList[position].pics!![3].picUrl).centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder( R.mipmap.bg_empty_square ).into(holder.riv_4)


                        }

                        else -> {


                            // Other counts fill slots in order, up to nine. Two pictures use slots
                            // 0 and 1, and an eleventh or later picture is never shown.
                            for (i in 0..minOf(dataList[position].pics!!.size, picArray.size) - 1) {

                                picArray[i].visibility = View.VISIBLE

                                Glide.with(context).load(dataList[position].pics!![i].picUrl).centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .placeholder( R.mipmap.bg_empty_square ).into(picArray[i])
                            }
                        }
                    }


                    // For counts other than 1 and 4, the slot index is the picture index, so the
                    // tapped slot number is passed on unchanged. Only slots made visible by this
                    // bind get a new listener.
                    if (dataList[position].pics!!.size > 1 && dataList[position].pics!!.size != 4) {

                        for (i in 0..picArray.size - 1) {

                            if (picArray[i].visibility == View.VISIBLE) {
                                picArray[i].onClick {
                                    itemListener.clickPics(i, picArray[i], currentActivity.pics!!)
                                }
                            }
                        }

                    } else if (dataList[position].pics!!.size == 1) {

                        // The single image always reports picture index 0 and the whole picture
                        // list.
                        holder.iv_pic_single.onClick {

                            itemListener.clickPics(0, holder.iv_pic_single, currentActivity.pics!!)
                        }

                    } else {

                        // 2 x 2 布局跳过了 2 号位，之后的位置要减一才是图片下标
                        for (i in 0..picArray.size - 1) {

                            if (picArray[i].visibility == View.VISIBLE) {
                                picArray[i].onClick {
                                    // Slots 0 and 1 map straight to pictures 0 and 1, while slot 3
                                    // becomes picture 2 and slot 4 becomes picture 3.
                                    if (i < 2) {
                                        itemListener.clickPics(i, picArray[i], currentActivity.pics!!)

                                    } else {
                                        itemListener.clickPics(i - 1, picArray[i], currentActivity.pics!!)

                                    }
                                }
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * The parameters come in the order lng, lat and are stored by name into mLat and mLng. Nothing
     * here refreshes the list, so the new values only show on rows bound after this call.
     */
    fun setFocusType(focusType: Int, lng: Double, lat: Double) {
        mFocusType = focusType
        mLat = lat
        mLng = lng
    }

    /**
     * The card layout's cover view has the id riv_0 and is kept here as riv_head. The tag is tip,
     * and card_sign is the stamp image.
     */
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_local: TextView = view.findViewById(R.id.tv_local) // 本地
        val riv_head: EaseImageView = view.findViewById(R.id.riv_0)
        val tv_time: TextView = view.findViewById(R.id.tv_time)
        val tv_title: TextView = view.findViewById(R.id.tv_title)

        val tip: TextView = view.findViewById(R.id.tv_tip)
        val card_sign = view.findViewById<ImageView>(R.id.card_sign)
    }


    /**
     * The slot fields riv_0 to riv_8 are read by the bind code in slot order through picArray.
     * riv_0 is found by the id riv_00, while the rest use ids that match their names.
     */
    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_content: TextView = view.findViewById(R.id.tv_content)
        val iv_pic_single: EaseImageView = view.findViewById(R.id.iv_pic_single)

        val ll_pics_0: LinearLayout = view.findViewById(R.id.ll_pics_0)
        val ll_pics_1: LinearLayout = view.findViewById(R.id.ll_pics_1)
        val ll_pics_2: LinearLayout = view.findViewById(R.id.ll_pics_2)

        val riv_0: EaseImageView = view.findViewById(R.id.riv_00)
        val riv_1: EaseImageView = view.findViewById(R.id.riv_1)
        val riv_2: EaseImageView = view.findViewById(R.id.riv_2)
        val riv_3: EaseImageView = view.findViewById(R.id.riv_3)
        val riv_4: EaseImageView = view.findViewById(R.id.riv_4)
        val riv_5: EaseImageView = view.findViewById(R.id.riv_5)
        val riv_6: EaseImageView = view.findViewById(R.id.riv_6)
        val riv_7: EaseImageView = view.findViewById(R.id.riv_7)
        val riv_8: EaseImageView = view.findViewById(R.id.riv_8)

    }

    /**
     * clickItem hands over the bean of the tapped row. clickPics hands over the index of the
     * tapped picture within pics, the view that was tapped and the full picture list.
     */
    interface OnItemClickListener {

        fun clickItem(index: ActivityBean)

        fun clickPics(index: Int, view: View, pics: List<PicBean>)

    }
}
