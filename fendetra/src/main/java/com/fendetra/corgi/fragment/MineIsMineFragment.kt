/*
 * Shows the signed-in user's own posted activities in a two-column staggered grid, with paging and
 * actions to like, comment, share, view pictures, open details or delete a post. requestData asks
 * for one page. Its callback replaces the list for page 1 or appends for later pages, drops
 * replies for a page that is no longer current, and reports completion through MineRequestEvent.
 * Bus events from publishing, deleting and refreshing reset page to 1 and request again, while
 * MineFragmentEvent can also advance the page. The more-popup keeps the tapped item in mMoreBean,
 * and the delete callback removes it from the adapter.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.event.DelActivityEvent
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.event.MineFragmentEvent
import com.fendetra.commonmodule.event.MineIsMineRequestEvent
import com.fendetra.commonmodule.event.MineRequestEvent
import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.event.PublishImageEvent
import com.fendetra.commonmodule.event.PublishSuccessEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ScrollCalculatorHelper
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ImageCommentActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.activity.ZanListActivity
import com.fendetra.corgi.adapter.CommonStaggerActivityAdapter
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.fendetra.module_discover.activity.AliyunPlayerActivity
import com.fendetra.commonmodule.activity.BaseActivity
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import java.io.File
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_mine_is_mine.*
import org.jetbrains.anko.onClick

class MineIsMineFragment : BaseFragment() {

    companion object {

        /**
         * A single shared fragment, created on first access under a lock, so every caller of
         * instance gets the same object.
         */
        val instance: MineIsMineFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MineIsMineFragment()
        }
    }

    lateinit var manager: StaggeredGridLayoutManager
    lateinit var mAdapterCommonStagger: CommonStaggerActivityAdapter
    lateinit var scrollCalculatorHelper: ScrollCalculatorHelper
    var showRequest: Boolean = false
    /**
     * One-based page number: load-more and MineFragmentEvent raise it, refresh events reset it to
     * 1, and a failed latest request lowers it again.
     */
    var page = 1
    var pageSize = 20
    private var mRootView: View? = null
    //全屏
    var mFull: Boolean = false
    /**
     * Item whose more button was tapped; the popup's delete action reads it and clears it after a
     * successful delete.
     */
    var mMoreBean: ActivityBean? = null
    @JvmField
    var mContext: Context? = null

    /**
     * The first load uses whatever page currently holds, which is 1 unless an event changed it
     * earlier.
     */
    override fun onFragmentFirstVisible() {

        requestData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the layout root's layout_ attributes are not resolved
        // against the container.
        mRootView = inflater?.inflate(R.layout.fragment_mine_is_mine, null)

        // Set to the host activity here; onViewCreated dereferences it with !!, so it must be
        // assigned before that runs.
        mContext = activity
        return mRootView
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapterCommonStagger = CommonStaggerActivityAdapter(mContext!!)
        // User info is read once per view creation; clickComment attaches this same snapshot to
        // the item it opens.
        var me = MyApp.instance().userInfo
        mAdapterCommonStagger.setOnItemClickListener(object : CommonStaggerActivityAdapter.OnItemClickListener {
            override fun clickImageDetail(id: String) {

                startActivity(
                    Intent(mContext, NewActivityDetailActivity::class.java)
                        .putExtra("PassActivityItemID", id)
                )
            }

            override fun clickAvatar(userId: String) {


                startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", userId))
            }

            override fun showMore(bean: ActivityBean) {

                mMoreBean = bean
                showMorePop()
            }

            override fun clickZanList(position: Int) {

                startActivity(
                    Intent(
                        context,
                        ZanListActivity::class.java
                    ).putExtra("aId", mAdapterCommonStagger.getItem(position).id)
                )
            }

            // The item's like state and count change only after the server confirms. The item is
            // looked up again by position when the reply arrives.
            override fun clickLike(position: Int, isChecked: Boolean) {

                if (isChecked) {

                    HttpHelper.getInstance()
                        .postZanSome(
                            mAdapterCommonStagger.getItem(position).id,
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    if (!ActUtils.isDestroy(activity)) {
                                        // For example, a likeCount of 4 becomes 5 and hasLike
                                        // becomes 1.
                                        mAdapterCommonStagger.getItem(position).likeCount =
                                            mAdapterCommonStagger.getItem(position).likeCount + 1
                                        mAdapterCommonStagger.getItem(position).hasLike = 1

                                    }
                                }

                                // A failed like only shows the server message; the item keeps its
                                // old count and flag.
                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    if (!ActUtils.isDestroy(activity)) {
                                        ToastUtil.showToast(mContext, msg)
                                    }

                                }


                            }
                        )

                } else {

                    // Unlike mirrors the like path: on success likeCount drops by one and hasLike
                    // becomes 0.
                    HttpHelper.getInstance()
                        .postDisZanSome(
                            mAdapterCommonStagger.getItem(position).id,
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    if (!ActUtils.isDestroy(activity)) {
                                        mAdapterCommonStagger.getItem(position).likeCount =
                                            mAdapterCommonStagger.getItem(position).likeCount - 1

                                        mAdapterCommonStagger.getItem(position).hasLike = 0
                                    }
                                }

                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    if (!ActUtils.isDestroy(activity)) {
                                        ToastUtil.showToast(mContext, msg)
                                    }

                                }


                            }
                        )
                }

            }

            override fun clickComment(position: Int) {
                var intent = Intent(mContext, ImageCommentActivity::class.java)

                var item = mAdapterCommonStagger.getItem(position)
                // The adapter's own item is changed in place before it is serialized into the
                // intent, so the list item keeps this userDetail too.
                item.userDetail = me
                intent.putExtra("item", item as Serializable)
                startActivity(intent)

            }

            override fun clickShare(position: Int) {

                var item = mAdapterCommonStagger.getItem(position)


                ShareUtil.get().shareFormat(requireActivity(), item)
            }

            // Opens a full-screen viewer at the tapped index. Every page's source view is reset to
            // the tapped view, and ImageLoader supplies the images.
            override fun clickPics(index: Int, view: ImageView, pics: List<PicBean>) {

                XPopup.Builder(mContext)
                    .asImageViewer(
                        view,
                        index,
                        pics,
                        { popupView, position -> popupView.updateSrcView(view) },
                        ImageLoader()
                    )
                    .isShowSaveButton(false)
                    .show()
            }

            override fun clickItem(index: ActivityBean) {


                // Videos open the player by activityId with the current user's id and source type
                // 3; every other category opens the detail screen by id.
                if (index.category == "video") {

                    startActivity(
                        Intent(mContext, AliyunPlayerActivity::class.java)
                            .putExtra("activityId", index.activityId)
                            .putExtra("userId", MyApp.instance().userInfo.userId)
                            .putExtra("videoFromType", 3)
                    )
                } else {

                    startActivity(
                        Intent(
                            context,
                            NewActivityDetailActivity::class.java
                        ).putExtra("PassActivityItemID", index.id)
                    )
                }

            }

        })
        // Two columns laid out vertically; items of different heights fill whichever column is
        // shorter.
        manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.layoutManager = manager

        rv.adapter = mAdapterCommonStagger
        rv.addItemDecoration(RecyclerViewSpacing(mContext, 5, 5))
        mAdapterCommonStagger.apply {

            setNoMore(R.layout.view_no_more)
            // When the load-more footer becomes visible, the page advances and the next page is
            // requested. requestData's stale-reply check depends on this increment happening
            // before the call.
            setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    page++
                    requestData()
                }

                override fun onMoreClick() {
                }
            })

        }
        Bus.observe<MineIsMineRequestEvent>().subscribe {

            showRequest = true
        }.registerInBus(this)

        // This fragment sends type 1 itself after deleting a post locally, so it skips a reload
        // for that type and reloads from page 1 for any other type.
        Bus.observe<DeleteImageEvent>().subscribe {
            if (it.mType != 1) {
                page = 1
                requestData()
            }

        }.registerInBus(this)

        Bus.observe<DelActivityEvent>().subscribe {
            page = 1
            requestData()
        }.registerInBus(this)



        Bus.observe<PublishSuccessEvent>().subscribe {
            page = 1
            requestData()
        }.registerInBus(this)

        Bus.observe<MySelfEvent>().subscribe {
            page = 1
            requestData()
        }.registerInBus(this)

        Bus.observe<PublishImageEvent>().subscribe {
            page = 1
            requestData()
        }.registerInBus(this)
        // The two checks are independent. Type 1 with page 0 loads the next page, so a current
        // page of 3 requests 4. Type 0 reloads from page 1, and type 1 with a nonzero page does
        // nothing.
        Bus.observe<MineFragmentEvent>().subscribe {

            if (it.page == 0 && it.type == 1) {

                page++
                requestData()
            }

            if (it.type == 0) {
                page = 1
                requestData()
            }

        }.registerInBus(this)

        // Sets a band of 180dp above and below the screen's middle. With a 1920px screen and 180dp
        // equal to 540px, top is 420 and bottom is 1500.
        val top = CommonUtil.getScreenHeight(mContext) / 2 - CommonUtil.dip2px(mContext, 180f)
        val bottom = CommonUtil.getScreenHeight(mContext) / 2 + CommonUtil.dip2px(mContext, 180f)
        // The player view id comes from another module's resources, so list items must use that id
        // for the helper to find them.
        scrollCalculatorHelper = ScrollCalculatorHelper(com.fendetra.module_map.R.id.video_item_player, top, bottom)
    }


    /**
     * Casts each uri to PicBean, so the viewer must be given PicBean items; any other type throws
     * a ClassCastException.
     */
    inner class ImageLoader : XPopupImageLoader {

        /**
         * Target.SIZE_ORIGINAL makes Glide decode at the source image's full size instead of the
         * view's size.
         */
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            //按原图尺寸加载
            Glide.with(imageView)
                .load((uri as PicBean).picUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.bg_empty_square)
                        .override(Target.SIZE_ORIGINAL)
                )
                .into(imageView)
        }

        override fun getImageFile(context: Context, uri: Any): File? {
            try {
                // submit().get() blocks the calling thread until the download finishes; any
                // failure is printed and yields null.
                return Glide.with(context).downloadOnly().load((uri as PicBean).picUrl).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }


    /**
     * Builds the pop_more popup. fl_ten always dismisses it. Only when mMoreBean is set are the
     * first two options hidden and tv_zero turned into a delete action.
     */
    fun showMorePop() {
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(view: View) {
                view.findViewById<FrameLayout>(R.id.fl_ten).onClick {
                    popHelper.popupWindow.dismiss()
                }
                mMoreBean?.let { ActivityItem ->
                    view.findViewById<FrameLayout>(R.id.fl_one).visibility = View.GONE
                    view.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_zero).text = "删除"
                    view.findViewById<TextView>(R.id.tv_zero).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            (activity as BaseActivity).showLoading()
                            // The request uses the id captured by let, and the item leaves the
                            // adapter only after the server reports success.
                            HttpHelper.getInstance()
                                .getDelActivity(ActivityItem.id.toString(),
                                    object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                        override fun onLogicSuccess(t: SimpleResponse?) {
                                            super.onLogicSuccess(t)
                                            if (!ActUtils.isDestroy(activity)) {
                                                mAdapterCommonStagger?.remove(mMoreBean!!)
                                                mMoreBean = null
                                                // Broadcasts the deletion with type 1, which this
                                                // fragment's own DeleteImageEvent subscriber
                                                // ignores, so no reload follows.
                                                Bus.send(DeleteImageEvent(1))

                                                // When the last post is removed, the empty view is
                                                // shown without asking the server.
                                                if(mAdapterCommonStagger.count==0){
                                                    requireView().findViewById<LinearLayout>(R.id.empty).visibility =
                                                        View.VISIBLE
                                                    requireView().findViewById<TextView>(R.id.empty_tv).text =
                                                        "赶紧去聚会发点东西吧~"

                                                }
                                            }
                                        }

                                        // Runs after success or failure, so the loading indicator
                                        // is hidden and the popup closed either way, as long as
                                        // the activity is still alive.
                                        override fun onFinish() {
                                            super.onFinish()
                                            if (!ActUtils.isDestroy(activity)) {

                                                (activity as BaseActivity).hideLoading()
                                                popHelper.popupWindow.dismiss()
                                            }

                                        }


                                    })
                        }


                    })
                }
            }

            override fun cancel() {

            }

            override fun confirm(view: View) {

            }
        })

        popHelper.createPop(requireActivity(), R.layout.pop_more)
    }

    /**
     * Unregistering in both onDestroyView and onDestroy means a view recreated later registers its
     * subscriptions only once in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    /**
     * Playback in the shared video manager is paused when the fragment pauses and stopped when it
     * stops.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.instance().pause()
    }

    override fun onStop() {
        super.onStop()
        GSYVideoManager.instance().stop()
    }

    fun setScrollable(b: Boolean) {

    }

    private fun requestData() {
        // Captures the page this call asks for, so the callbacks can tell whether their reply is
        // still the latest one.
        val requestPage = page
        HttpHelper.getInstance().getUserActivity(
            mApplication?.userInfo?.userId,
            "created",
            page,
            pageSize,
            object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                override fun onLogicSuccess(t: ActivityListResponse?) {
                    super.onLogicSuccess(t)

                    // A reply is used only if it answers the current page or is a first-page
                    // reply. For example, if the page-2 reply arrives after load-more has moved
                    // page to 3, it is dropped.
                    if (!ActUtils.isDestroy(activity) && (requestPage == page || requestPage == 1)) {
                        if (requestPage == 1) {
                            // The list is cleared before adding, so a first-page reply replaces
                            // everything instead of appending.
                            mAdapterCommonStagger.clear()

                            // A null response or null data throws here; empty data shows the empty
                            // view.
                            if (t?.data!!.size == 0) {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.VISIBLE
                                view?.findViewById<TextView>(R.id.empty_tv)?.text =
                                    "赶紧去聚会发点东西吧~"
                            } else {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE

                            }
                        } else {

                            // For later pages, the empty state depends on the count before this
                            // page is appended.
                            if (mAdapterCommonStagger.count == 0) {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.VISIBLE

                                view?.findViewById<TextView>(R.id.empty_tv)?.text =
                                    "赶紧去聚会发点东西吧~"
                            } else {

                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                            }
                        }
                        mAdapterCommonStagger.addAll(t?.data!!)

                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // Only the latest request beyond page 1 rolls the page back, so the next
                    // load-more retries it. A failure on page 3 sets page to 2, and the next
                    // onMoreShow asks for 3 again.
                    if (requestPage == page && page > 1) {
                        page--
                    }
                    if (!ActUtils.isDestroy(activity)) {
                        ToastUtil.showToast(mContext, msg)
                    }
                }

                // Sent after success and failure alike: 0 for a first-page request, 1 for any
                // later page.
                override fun onFinish() {
                    super.onFinish()
                    if (requestPage == 1) {
                        Bus.send(MineRequestEvent(0))
                    } else {
                        Bus.send(MineRequestEvent(1))
                    }
                }

            })
    }
}
