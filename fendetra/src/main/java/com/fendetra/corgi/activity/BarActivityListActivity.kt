/*
 * Shows a two-column staggered grid of activities fetched for the id in the intent extra "bId",
 * paged by page and pageSize. onCreate computes the column width, builds the adapter over mData,
 * wires item clicks to the detail route and the title bar's back action, and makes the first
 * request. Pull-to-refresh resets page to 1 and requests again, and getBarsByCity's callback
 * either replaces mData or appends to it. Each cell's image height comes from the item's stored
 * width and height when both are set, otherwise from the loaded bitmap, and the aspect ratio is
 * clamped so a cell is at most 4/3 as tall as it is wide.
 */
package com.fendetra.corgi.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.R
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.lxj.easyadapter.EasyAdapter
import com.lxj.easyadapter.MultiItemTypeAdapter
import com.lxj.easyadapter.ViewHolder
import kotlinx.android.synthetic.main.activity_bus_list.*

@Route(path = "/bus/act/list")
class BarActivityListActivity : BaseActivity() {


    // Pages start at 1, and page 1 makes the response callback replace the list instead of
    // appending to it.
    var page = 1
    var pageSize = 20
    var mCity = ""

    lateinit var mAdapter: EasyAdapter<ActivityBean>
    lateinit var mData: ArrayList<ActivityBean>
    // Pixel width of one column: screen width minus 10dp, halved. For example, a 1080 px screen
    // with 10dp equal to 30 px gives (1080 - 30) / 2 = 525.
    var singleWidth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_list)
        singleWidth =
            (DensityUtil.getScreenWidth(applicationContext) - DensityUtil.dip2px(
                applicationContext,
                10.0f
            )) / 2
        title_bar.setTitle("近期活动")
        mData = ArrayList<ActivityBean>()
        // Two vertical columns, matching the halved width held in singleWidth.
        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.addItemDecoration(RecyclerViewSpacing(mContext, 5, 5))
        mAdapter = object : EasyAdapter<ActivityBean>(mData, R.layout.item_mine_publish) {

            override fun bind(holder: ViewHolder, t: ActivityBean, position: Int) {
                // The item is captured here so the asynchronous bitmap callback below can check
                // whether the holder still shows it.
                val bean = mData[position]
                holder.setText(R.id.tv_content, mData[position].title ?: "")
                holder.setText(R.id.tv_nickname, mData[position].barDetail?.barName ?: "")
                (holder.getView<View>(R.id.iv_like_like) as ShineButton).visibility = View.GONE
                (holder.getView<View>(R.id.tv_like_num) as TextView).visibility = View.GONE
                (holder.getView<View>(R.id.iv_delete) as ImageView).visibility = View.GONE
                val distance = DistanceUtil.calculateDistance(mContext, t.lat, t.lng)
                holder.setText(R.id.tv_like_num, distance)

                Glide.with(this@BarActivityListActivity)
                    .load(mData[position].barDetail?.logo)
                    .placeholder(R.mipmap.icon_default)
                    .into((holder.getView<View>(R.id.iv_avatar)) as ImageView)
                Glide.with(this@BarActivityListActivity)
                    .load(AppUtils.fetchActivityFirstPic(mData[position]))
                    .placeholder(R.mipmap.icon_default)
                    .into((holder.getView<View>(R.id.iv_content)) as ImageView)

                //适应高度
                if (bean.width != 0.0f && bean.height != 0.0f) {
                    // With known dimensions the height is set before loading, so the cell does not
                    // resize when the image arrives. For example, 600x900 gives a ratio of 0.667,
                    // which is clamped to 0.75, so 525 / 0.75 = 700 px.
                    setImageWH(
                        bean.width,
                        bean.height,
                        (holder.getView<View>(R.id.iv_content)) as ImageView,
                        singleWidth
                    )
                    Glide.with(this@BarActivityListActivity)
                        .load(AppUtils.fetchActivityFirstPic(mData[position]))
                        .into((holder.getView<View>(R.id.iv_content)) as ImageView)
                } else {
                    // Without stored dimensions, the image is loaded as a bitmap so its real pixel
                    // size can set the cell height.
                    Glide.with(this@BarActivityListActivity)
                        .asBitmap()
                        .load(AppUtils.fetchActivityFirstPic(mData[position]))
                        .centerCrop()
                        .placeholder(R.mipmap.bg_empty_square)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Holders are recycled, so a late bitmap is dropped if the holder
                                // now shows another item. NO_POSITION (-1) makes getOrNull return
                                // null, which also fails the check.
                                if (mData.getOrNull(holder.adapterPosition) !== bean) return
                                val width = resource.getWidth()
                                val height = resource.getHeight()
                                // The ratio is width over height, with a floor of 0.75. For
                                // example, a 400x1000 bitmap gives 0.4, which becomes 0.75, so a
                                // 525 px column gets a 700 px tall image.
                                var radio = width.toFloat() / height.toFloat()
                                radio = if (radio <= 0.75f) 0.75f else radio
                                (holder.getView<View>(R.id.iv_content) as ImageView)
                                    .layoutParams
                                    .height = (singleWidth / radio).toInt()
                                (holder.getView<View>(R.id.iv_content) as ImageView)
                                    .setImageBitmap(resource)
                            }
                        })
                }
            }
        }
        rv.adapter = mAdapter
        // Opens the detail route and passes the tapped item's id under "PassActivityItemID".
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                ARouter.getInstance().build("/corgi/activitydetail")
                    .withString("PassActivityItemID", mData[position].id)
                    .navigation()
            }
        })
        title_bar.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        getBarsByCity()
        // Refresh resets page to 1, so the callback clears and reloads the whole list.
        srl.setOnRefreshListener { refreshLayout ->
            page = 1
            getBarsByCity()
        }
        // With load-more disabled, only the refresh gesture triggers requests after the first one.
        srl.setEnableLoadMore(false)
    }

    // Applies the same 0.75 ratio floor as the bitmap path, using stored dimensions. Callers pass
    // non-zero width and height, so the division is defined.
    fun setImageWH(width: Float, height: Float, iv: ImageView, singleWidth: Int): Unit {
        var radio: Float = width / height
        radio = if (radio <= 0.75f) 0.75f else radio
        iv.getLayoutParams().height = (singleWidth / radio).toInt();
    }


    // Requests activities for the intent's "bId" extra at the current page and pageSize.
    fun getBarsByCity() {
        HttpHelper.getInstance()
            .getBusActivity(
                intent.getStringExtra("bId"),
                page,
                pageSize,
                object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        // On page 1 the old items are cleared before the new ones are added, so a
                        // refresh does not duplicate entries.
                        if (page == 1) {
                            mData.clear()
                        }
                        mData.addAll(t?.data!!)
                        // For later pages, only the newly added range is announced, starting at the old size: for
                        // example, 20 existing items plus 20 new gives (20, 20).
                        if (page == 1) {
                            // The list was replaced, so the whole adapter is rebound rather than a
                            // range.
                            mAdapter.notifyDataSetChanged()
                        } else if (t.data?.size != 0) {
                            mAdapter.notifyItemRangeInserted(
                                mData.size - t.data!!.size,
                                t.data!!.size
                            )
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Runs after the request completes, on success or failure. It stops the
                        // refresh indicator for page 1 and the load-more indicator for any other
                        // page.
                        if (page == 1) srl?.run { finishRefresh() } else srl?.run { finishLoadMore() }

                    }
                })
    }


}
